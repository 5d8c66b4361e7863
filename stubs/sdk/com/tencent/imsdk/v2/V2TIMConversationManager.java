// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMConversationManager (the cloud IM SDK does not run on
// a JVM host), over the in-memory V2TIMStandIn. Written from its caller uikit.modules.conversation.ConversationLayout.
// Results reach the callbacks later, on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class V2TIMConversationManager {

    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    /** The logged-in user's conversations, the latest message first (all at once: nextSeq and count are ignored). */
    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<List<V2TIMConversation>> callback) {
        final String me = V2TIMStandIn.getLoginUser();
        final List<V2TIMConversation> list = me == null ? null : V2TIMStandIn.conversations();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    callback.onError(6014, "not logged in");
                } else {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /** Deletes the conversation and its messages. */
    public void deleteConversation(String conversationID, final V2TIMCallback callback) {
        V2TIMStandIn.deleteConversation(conversationID);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
