package com.telletor.weibo.android.call.model;

/**
 * The signalling of one-to-one calls: inviting, answering and ending.
 */
public interface ITRTCAVCall {

    void addListener(TRTCAVCallListener listener);

    void removeListener(TRTCAVCallListener listener);

    /** Invites userId to the call in roomId; callType 2 is a video call. */
    void call(String userId, int roomId, int callType);

    /** Cancels the outgoing invitation, or rejects the incoming one. */
    void hangup();

    /**
     * Answers the pending incoming invitation. It does nothing when none is pending.
     */
    void accept();

    /**
     * Refuses the pending incoming invitation, or does nothing.
     */
    void reject();

    /** Tells userId that the connected call ended after seconds. */
    void stopRemoteView(String userId, long seconds);
}
