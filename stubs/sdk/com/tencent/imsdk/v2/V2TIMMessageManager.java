// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMMessageManager (the cloud IM SDK does not run on a JVM
// host), over the in-memory V2TIMStandIn. Written from its callers in the app's chat kit (uikit.modules.chat.ChatLayout,
// uikit.modules.message.MessageInfoUtil). sendMessage takes the receiver and the callback only (no group, priority or
// offline push, which the callers do not use). Results reach the callbacks later, on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class V2TIMMessageManager {

    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(null, null, null, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, null, new V2TIMCustomElem(data));
    }

    /** Sends a message made by createXxxMessage to the user receiver; refused with 6014 when nobody is logged in. */
    public void sendMessage(final V2TIMMessage message, String receiver, final V2TIMValueCallback<V2TIMMessage> callback) {
        final boolean ok = V2TIMStandIn.getLoginUser() != null;
        if (ok) {
            V2TIMStandIn.send(receiver, message);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(6014, "not logged in");
                }
            }
        });
    }

    /** The messages with userID, oldest first (all of them: count and lastMsg are ignored). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        final List<V2TIMMessage> list = V2TIMStandIn.getMessages(V2TIMStandIn.c2cConversationID(userID));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMStandIn.addAdvancedMsgListener(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMStandIn.removeAdvancedMsgListener(listener);
    }
}
