// Not a class of the Tencent IM SDK: the in-memory core of this stand-in for the cloud IM service (com.tencent.imsdk,
// com.tencent.imsdk.v2), which does not run on a JVM host. It keeps the logged-in user and the messages of each
// conversation, and hands new messages from other users to the registered listeners. Messages from another user
// arrive only when a test or a run injects them here. The SDK entry points that the app's own IM classes call
// (login, send, listeners) are to be added on top of this when those classes are written.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stand-in's in-memory IM service: one logged-in user, one message list per conversation. */
public final class V2TIMStandIn {

    /** Gets each new message that arrives for the logged-in user, on the main thread. */
    public interface MessageListener {
        void onNewMessage(String conversationID, V2TIMMessage message);
    }

    private static final Object LOCK = new Object();
    private static final Map<String, List<V2TIMMessage>> CONVERSATIONS = new HashMap<>();
    private static final List<MessageListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static String loginUser;
    private static V2TIMSDKListener sdkListener;

    private V2TIMStandIn() {
    }

    /** The conversation id of the one-to-one conversation with {@code userID}. */
    public static String c2cConversationID(String userID) {
        return "c2c_" + userID;
    }

    public static void login(String userID) {
        if (userID == null || userID.isEmpty()) {
            throw new IllegalArgumentException("userID is empty");
        }
        synchronized (LOCK) {
            loginUser = userID;
        }
    }

    public static void logout() {
        synchronized (LOCK) {
            loginUser = null;
        }
    }

    /** The logged-in user, or null. */
    public static String getLoginUser() {
        synchronized (LOCK) {
            return loginUser;
        }
    }

    public static void addMessageListener(MessageListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeMessageListener(MessageListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * The logged-in user sends a custom message to {@code toUserID}: it is stored in their conversation; the
     * listeners are not called for one's own messages.
     */
    public static V2TIMMessage sendCustomMessage(String toUserID, byte[] data) {
        synchronized (LOCK) {
            String me = requireLogin();
            String conversationID = c2cConversationID(toUserID);
            V2TIMMessage message = new V2TIMMessage(me, conversationID, new V2TIMCustomElem(data));
            store(message);
            return message;
        }
    }

    /**
     * A custom message from {@code fromUserID} to the logged-in user arrives: it is stored in the conversation with
     * that user and posted to each listener on the main thread.
     */
    public static V2TIMMessage injectCustomMessage(String fromUserID, byte[] data) {
        final V2TIMMessage message;
        synchronized (LOCK) {
            requireLogin();
            message = new V2TIMMessage(fromUserID, c2cConversationID(fromUserID), new V2TIMCustomElem(data));
            store(message);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : LISTENERS) {
                    listener.onNewMessage(message.conversationID, message);
                }
            }
        });
        return message;
    }

    static void setSDKListener(V2TIMSDKListener listener) {
        synchronized (LOCK) {
            sdkListener = listener;
        }
    }

    /**
     * The logged-in account logs in on another device: this one is logged out, and the SDK listener hears it on the
     * main thread. Only a test or a run calls this.
     */
    public static void kickOffline() {
        final V2TIMSDKListener listener;
        synchronized (LOCK) {
            requireLogin();
            loginUser = null;
            listener = sdkListener;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onKickedOffline();
                }
            });
        }
    }

    /** A copy of the messages of a conversation, oldest first; empty when there are none. */
    public static List<V2TIMMessage> getMessages(String conversationID) {
        synchronized (LOCK) {
            List<V2TIMMessage> list = CONVERSATIONS.get(conversationID);
            return list == null ? new ArrayList<V2TIMMessage>() : new ArrayList<>(list);
        }
    }

    /** Forgets the user, the messages and the listeners (between tests). */
    public static void reset() {
        synchronized (LOCK) {
            loginUser = null;
            CONVERSATIONS.clear();
        }
        LISTENERS.clear();
    }

    private static String requireLogin() {
        if (loginUser == null) {
            throw new IllegalStateException("no user is logged in");
        }
        return loginUser;
    }

    private static void store(V2TIMMessage message) {
        List<V2TIMMessage> list = CONVERSATIONS.get(message.conversationID);
        if (list == null) {
            list = new ArrayList<>();
            CONVERSATIONS.put(message.conversationID, list);
        }
        list.add(message);
    }
}
