/*
 * Keeps at most one outgoing and one incoming invitation id and turns IM signalling callbacks into
 * TRTCAVCallListener events. call stores the outgoing id. hangup cancels that id or, when there is
 * none, rejects the incoming one; accept and reject act on the incoming id. Callbacks about an
 * existing invitation compare its id with the stored one, drop events for any other invitation,
 * and clear the id once the invitation is settled. The end of a connected call travels as a new
 * invitation that carries call_end, not as a cancel.
 */
package com.telletor.weibo.android.call.model;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One-to-one call signalling over IM invitations. The invitation's data is JSON: {"call_type", "room_id"} for a call,
 * {"call_end": seconds} when a connected call ends; a refusal with {"line_busy": ""} means the callee is busy. Media go through
 * TRTCLiveRoom.
 */
public class TRTCAVCallImpl implements ITRTCAVCall {

    /**
     * Created lazily in sharedInstance under the class lock.
     */
    private static TRTCAVCallImpl sInstance;

    /**
     * Copy-on-write lets listeners be added or removed while an event loop is iterating, without
     * ConcurrentModificationException.
     */
    private final List<TRTCAVCallListener> mListeners = new CopyOnWriteArrayList<>();
    /** The pending invitation this user sent, or null. */
    private String mOutgoingId;
    /** The invitation this user got and has not refused, or null. */
    private String mIncomingId;

    private final V2TIMSignalingListener mSignalingListener = new V2TIMSignalingListener() {
        @Override
        public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
            JSONObject json = parse(data);
            // A call_end message is not a new call: it clears any pending incoming id and reports
            // onCallEnd instead of onInvited.
            if (json.has("call_end")) {
                mIncomingId = null;
                for (TRTCAVCallListener l : mListeners) {
                    l.onCallEnd();
                }
                return;
            }
            // A new invitation overwrites any earlier incoming id, so only the latest one can be
            // accepted or rejected.
            mIncomingId = inviteID;
            for (TRTCAVCallListener l : mListeners) {
                // A non-null groupID marks a group invitation. call_type defaults to 2 (video)
                // when it is missing or the data is not JSON.
                l.onInvited(inviter, inviteeList, groupID != null, json.optInt("call_type", 2));
            }
        }

        @Override
        public void onInviteeAccepted(String inviteID, String invitee, String data) {
            // Acceptance only clears the outgoing id; no listener event is fired.
            if (inviteID.equals(mOutgoingId)) {
                mOutgoingId = null;
            }
        }

        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            if (!inviteID.equals(mOutgoingId)) {
                return;
            }
            mOutgoingId = null;
            // The callee's refusal data decides the event: a line_busy key gives onLineBusy, and
            // anything else, including null or invalid JSON, gives onReject.
            boolean busy = parse(data).has("line_busy");
            for (TRTCAVCallListener l : mListeners) {
                if (busy) {
                    l.onLineBusy(invitee);
                } else {
                    l.onReject(invitee);
                }
            }
        }

        @Override
        public void onInvitationCancelled(String inviteID, String inviter, String data) {
            // Only a cancel of the invitation this user is still being offered counts; a stale or
            // foreign id is ignored.
            if (inviteID.equals(mIncomingId)) {
                mIncomingId = null;
                for (TRTCAVCallListener l : mListeners) {
                    l.onCallingCancel();
                }
            }
        }

        @Override
        public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
            if (inviteID.equals(mOutgoingId)) {
                mOutgoingId = null;
                for (TRTCAVCallListener l : mListeners) {
                    // Only the first invitee is reported, which matches call inviting a single
                    // user.
                    l.onNoResp(inviteeList.get(0));
                }
            } else if (inviteID.equals(mIncomingId)) {
                mIncomingId = null;
                for (TRTCAVCallListener l : mListeners) {
                    l.onCallingTimeout();
                }
            }
        }
    };

    private TRTCAVCallImpl() {
    }

    public static synchronized TRTCAVCallImpl sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCAVCallImpl();
        }
        return sInstance;
    }

    /**
     * Never throws and never returns null: null data parses as {} and invalid JSON gives an empty
     * object, so callers can use has and opt directly.
     */
    private static JSONObject parse(String data) {
        try {
            return new JSONObject(data == null ? "{}" : data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public void addListener(TRTCAVCallListener listener) {
        // The signalling listener is registered here, so no SDK events reach this object before
        // the first addListener.
        V2TIMManager.getSignalingManager().addSignalingListener(mSignalingListener);
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(TRTCAVCallListener listener) {
        // Removing the last listener leaves the signalling listener registered: events still
        // update the ids but reach no one.
        mListeners.remove(listener);
    }

    @Override
    public void call(String userId, int roomId, int callType) {
        // Builds data such as {"call_type":2,"room_id":1234}, which the callee's
        // onReceiveNewInvitation reads back.
        JSONObject data = new JSONObject();
        try {
            data.put("call_type", callType);
            data.put("room_id", roomId);
        } catch (JSONException e) {
            // numbers always go in
        }
        // no time-out of its own: the caller's screen gives up after its own wait
        mOutgoingId = V2TIMManager.getSignalingManager().invite(userId, data.toString(), 0, null);
    }

    @Override
    public void hangup() {
        // The outgoing invitation takes precedence: when both ids are set, only the outgoing one
        // is cancelled.
        if (mOutgoingId != null) {
            V2TIMManager.getSignalingManager().cancel(mOutgoingId, null, null);
            mOutgoingId = null;
        } else {
            reject();
        }
    }

    @Override
    public void accept() {
        if (mIncomingId != null) {
            // The id is cleared after accepting, so a later hangup or reject no longer touches
            // this invitation, and onInvitationCancelled for it is ignored.
            V2TIMManager.getSignalingManager().accept(mIncomingId, null, null);
            mIncomingId = null;
        }
    }

    @Override
    public void reject() {
        if (mIncomingId != null) {
            V2TIMManager.getSignalingManager().reject(mIncomingId, null, null);
            mIncomingId = null;
        }
    }

    @Override
    public void stopRemoteView(String userId, long seconds) {
        // Sent as a new invitation so that the peer's onReceiveNewInvitation sees call_end; for 75
        // seconds the data is {"call_end":75}. The returned id is not kept, so this invitation is
        // never cancelled or tracked.
        V2TIMManager.getSignalingManager().invite(userId, "{\"call_end\":" + seconds + "}", 0, null);
    }
}
