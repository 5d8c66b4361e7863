// Not a class of the Tencent IM SDK: the in-memory core of this stand-in for the cloud IM service (com.tencent.imsdk,
// com.tencent.imsdk.v2), which does not run on a JVM host. It keeps the logged-in user, the messages of each
// conversation and the call invitations, and hands new messages and invitations from other users to the registered
// listeners. Another user's messages and answers arrive only when a test or a run injects them here (one process:
// the test plays the other side).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stand-in's in-memory IM service: one logged-in user, one message list per conversation. */
public final class V2TIMStandIn {

    /** A call invitation and its state. */
    public static final class Invitation {
        public static final String PENDING = "pending", ACCEPTED = "accepted", REJECTED = "rejected",
                CANCELLED = "cancelled", TIMEOUT = "timeout";
        public final String id;
        public final String inviter;
        public final String invitee;
        public final String data;
        public volatile String state = PENDING;

        Invitation(String id, String inviter, String invitee, String data) {
            this.id = id;
            this.inviter = inviter;
            this.invitee = invitee;
            this.data = data;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, List<V2TIMMessage>> CONVERSATIONS = new LinkedHashMap<>();
    private static final Map<String, Invitation> INVITATIONS = new LinkedHashMap<>();
    private static final List<V2TIMAdvancedMsgListener> MSG_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<V2TIMSignalingListener> SIGNALING_LISTENERS = new CopyOnWriteArrayList<>();
    private static String loginUser;
    private static V2TIMSDKListener sdkListener;
    private static int nextInvite = 1;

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

    static void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !MSG_LISTENERS.contains(listener)) {
            MSG_LISTENERS.add(listener);
        }
    }

    static void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        MSG_LISTENERS.remove(listener);
    }

    static void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !SIGNALING_LISTENERS.contains(listener)) {
            SIGNALING_LISTENERS.add(listener);
        }
    }

    static void removeSignalingListener(V2TIMSignalingListener listener) {
        SIGNALING_LISTENERS.remove(listener);
    }

    /** The logged-in user sends message to toUserID: it is stored in their conversation. */
    static void send(String toUserID, V2TIMMessage message) {
        synchronized (LOCK) {
            message.sender = requireLogin();
            message.conversationID = c2cConversationID(toUserID);
            store(message);
        }
    }

    /**
     * A custom message from {@code fromUserID} to the logged-in user arrives: it is stored in the conversation with
     * that user and posted to each listener on the main thread.
     */
    public static V2TIMMessage injectCustomMessage(String fromUserID, byte[] data) {
        return arrive(new V2TIMMessage(fromUserID, c2cConversationID(fromUserID), new V2TIMCustomElem(data)));
    }

    /** A text message from {@code fromUserID} to the logged-in user arrives, as injectCustomMessage. */
    public static V2TIMMessage injectTextMessage(String fromUserID, String text) {
        return arrive(new V2TIMMessage(fromUserID, c2cConversationID(fromUserID), null, new V2TIMTextElem(text)));
    }

    private static V2TIMMessage arrive(final V2TIMMessage message) {
        synchronized (LOCK) {
            requireLogin();
            store(message);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMAdvancedMsgListener listener : MSG_LISTENERS) {
                    listener.onRecvNewMessage(message);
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
            // The listener is taken under the lock, so a later setSDKListener does not change who
            // hears this kick.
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

    /** The conversations, the one with the latest message first. */
    static List<V2TIMConversation> conversations() {
        synchronized (LOCK) {
            List<V2TIMConversation> list = new ArrayList<>();
            for (Map.Entry<String, List<V2TIMMessage>> e : CONVERSATIONS.entrySet()) {
                List<V2TIMMessage> messages = e.getValue();
                // store always adds a message, so every list here holds at least one and size() -
                // 1 is a valid index. Every key comes from c2cConversationID, so it starts with
                // "c2c_".
                list.add(new V2TIMConversation(e.getKey(), e.getKey().substring("c2c_".length()),
                        messages.get(messages.size() - 1)));
            }
            // store keeps the map in order from the oldest to the latest conversation, so
            // reversing it puts the latest first.
            Collections.reverse(list);
            return list;
        }
    }

    static void deleteConversation(String conversationID) {
        synchronized (LOCK) {
            CONVERSATIONS.remove(conversationID);
        }
    }

    // call invitations

    /** The logged-in user invites invitee; null when nobody is logged in. */
    static String invite(String invitee, String data, int timeoutSeconds) {
        final Invitation inv;
        synchronized (LOCK) {
            if (loginUser == null) {
                return null;
            }
            inv = new Invitation("invite" + nextInvite++, loginUser, invitee, data);
            INVITATIONS.put(inv.id, inv);
        }
        if (timeoutSeconds > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The invitation may have been answered in the meantime, so only a
                    // still-pending one times out. Once it is TIMEOUT, answer returns false for it
                    // and injectAnswer throws.
                    if (Invitation.PENDING.equals(inv.state)) {
                        inv.state = Invitation.TIMEOUT;
                        for (V2TIMSignalingListener l : SIGNALING_LISTENERS) {
                            l.onInvitationTimeout(inv.id, Collections.singletonList(inv.invitee));
                        }
                    }
                }
            }, timeoutSeconds * 1000L);
        }
        return inv.id;
    }

    /** The logged-in user answers (or, as inviter, cancels) a pending invitation; false when it is not pending. */
    static boolean answer(String inviteID, String state, String data) {
        synchronized (LOCK) {
            Invitation inv = INVITATIONS.get(inviteID);
            if (inv == null || !Invitation.PENDING.equals(inv.state)) {
                return false;
            }
            inv.state = state;
            return true;
        }
    }

    /** The latest invitation the logged-in user sent or got, or null. */
    public static Invitation lastInvitation() {
        synchronized (LOCK) {
            Invitation last = null;
            for (Invitation inv : INVITATIONS.values()) {
                last = inv;
            }
            return last;
        }
    }

    /** Another user invites the logged-in user to a call: the signalling listeners hear it on the main thread. */
    public static String injectInvitation(String fromUserID, final String data) {
        final Invitation inv;
        synchronized (LOCK) {
            inv = new Invitation("invite" + nextInvite++, fromUserID, requireLogin(), data);
            INVITATIONS.put(inv.id, inv);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMSignalingListener l : SIGNALING_LISTENERS) {
                    l.onReceiveNewInvitation(inv.id, inv.inviter, null, Collections.singletonList(inv.invitee), data);
                }
            }
        });
        return inv.id;
    }

    /**
     * The other side of a pending invitation answers: the invitee accepts or rejects the logged-in user's
     * invitation (state ACCEPTED or REJECTED), or the inviter cancels one the logged-in user got (CANCELLED).
     */
    public static void injectAnswer(String inviteID, final String state, final String data) {
        final Invitation inv;
        synchronized (LOCK) {
            inv = INVITATIONS.get(inviteID);
            if (inv == null || !Invitation.PENDING.equals(inv.state)) {
                throw new IllegalStateException("invitation is not pending: " + inviteID);
            }
            inv.state = state;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMSignalingListener l : SIGNALING_LISTENERS) {
                    if (Invitation.ACCEPTED.equals(state)) {
                        l.onInviteeAccepted(inv.id, inv.invitee, data);
                    } else if (Invitation.REJECTED.equals(state)) {
                        l.onInviteeRejected(inv.id, inv.invitee, data);
                    } else {
                        l.onInvitationCancelled(inv.id, inv.inviter, data);
                    }
                }
            }
        });
    }

    /** Forgets the user, the messages, the invitations and the listeners (between tests). */
    public static void reset() {
        synchronized (LOCK) {
            loginUser = null;
            CONVERSATIONS.clear();
            INVITATIONS.clear();
        }
        MSG_LISTENERS.clear();
        SIGNALING_LISTENERS.clear();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String requireLogin() {
        if (loginUser == null) {
            throw new IllegalStateException("no user is logged in");
        }
        return loginUser;
    }

    private static void store(V2TIMMessage message) {
        List<V2TIMMessage> list = CONVERSATIONS.remove(message.conversationID);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(message);
        // kept last, so the map runs from the oldest to the latest conversation
        CONVERSATIONS.put(message.conversationID, list);
    }
}
