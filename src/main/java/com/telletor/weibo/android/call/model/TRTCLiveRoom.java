/*
 * Wraps the shared TRTCCloud for one room at a time. login and setSelfProfile only store identity;
 * enter passes it to enterRoom with the chosen role, and onEnterRoom reports to the stored
 * callback. send tags JSON with an action and sends it as custom command 1, reliably and in order.
 * onRecvCustomCmdMsg parses it back and either completes a pending join request or forwards it to
 * the delegate. Media calls map onto TRTCCloud and report success at once. login must come before
 * createRoom or enterRoom, and setDelegate before any room events are expected.
 */
package com.telletor.weibo.android.call.model;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A video room of a call over TRTC: the caller creates it as anchor, the callee enters as audience and asks to join
 * as co-anchor. Room messages go to the room as JSON custom data: {"action": "request" | "response" | "kickout" |
 * "custom" | "destroy", ...}. Callbacks and events arrive on the main thread.
 */
public class TRTCLiveRoom {

    /**
     * Every room message uses this command id; the receiving side does not check cmdID.
     */
    private static final int CMD_ID = 1;
    private static TRTCLiveRoom sInstance;

    /**
     * The process-wide TRTCCloud, obtained with the application context through sharedInstance.
     */
    private final TRTCCloud mTRTCCloud;
    /**
     * Identity fields are filled by login and read by enter; entering before login passes zero and
     * nulls to TRTCParams.
     */
    private int mSdkAppId;
    private String mUserId;
    private String mUserSig;
    private String mUserName;
    private String mUserAvatar;
    /**
     * Set on entering and reset to 0 on exit; it is reported as the id of a destroyed room.
     */
    private int mRoomId;
    private TRTCLiveRoomDelegate mDelegate;
    /**
     * One-shot: onEnterRoom takes it and clears it. A second enter before the first result
     * replaces the first callback, which is then never called.
     */
    private TRTCLiveRoomCallback.ActionCallback mEnterCallback;
    /**
     * Set only when a request message was actually sent, and cleared by the response or by
     * exitRoom.
     */
    private TRTCLiveRoomCallback.ActionCallback mJoinAnchorCallback;

    private final TRTCCloudListener mListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            // Read and cleared before calling back, so a callback that calls enter again keeps the
            // callback it installs.
            TRTCLiveRoomCallback.ActionCallback cb = mEnterCallback;
            mEnterCallback = null;
            if (cb != null) {
                // A result above 0 becomes code 0 with "success". A result of 0 or below is passed
                // on as the code, so -1 reports -1 with "enter room failed", and exactly 0 gives
                // code 0 with the failure message.
                cb.onCallback(result > 0 ? 0 : (int) result, result > 0 ? "success" : "enter room failed");
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (mDelegate != null) {
                // Only the user id is filled in; the user info carries no name or avatar.
                mDelegate.onAudienceEnter(user(userId));
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (mDelegate != null) {
                // A leaving user is reported both as an anchor exit and as an audience exit,
                // because roles are not tracked here.
                mDelegate.onAnchorExit(userId);
                mDelegate.onAudienceExit(user(userId));
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (mDelegate == null) {
                return;
            }
            // Anchor presence is derived from video: available gives onAnchorEnter, and
            // unavailable gives onAnchorExit.
            if (available) {
                mDelegate.onAnchorEnter(userId);
            } else {
                mDelegate.onAnchorExit(userId);
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            JSONObject json;
            try {
                // Messages that are not JSON are dropped without notice.
                json = new JSONObject(new String(message, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                return;
            }
            String action = json.optString("action");
            // A response is handled before the delegate check, so a pending requestJoinAnchor
            // completes even with no delegate set. Any response completes it, whatever its userId.
            if ("response".equals(action)) {
                TRTCLiveRoomCallback.ActionCallback cb = mJoinAnchorCallback;
                mJoinAnchorCallback = null;
                if (cb != null) {
                    boolean agree = json.optBoolean("agree");
                    // agree true gives code 0 and an empty message; false or missing gives -1 with
                    // the sender's reason.
                    cb.onCallback(agree ? 0 : -1, agree ? "" : json.optString("reason"));
                }
                return;
            }
            if (mDelegate == null) {
                return;
            }
            if ("request".equals(action)) {
                // The anchor is given 60 as the timeout of the request.
                mDelegate.onRequestJoinAnchor(user(userId), json.optString("reason"), 60);
            } else if ("kickout".equals(action)) {
                // Every room member receives a kickout; only the user whose id matches mUserId
                // reacts to it.
                if (json.optString("userId").equals(mUserId)) {
                    mDelegate.onKickoutJoinAnchor();
                }
            } else if ("custom".equals(action)) {
                mDelegate.onRecvRoomCustomMsg(json.optString("cmd"), json.optString("message"), user(userId));
            } else if ("destroy".equals(action)) {
                // Reports this side's current room id, not one taken from the message.
                mDelegate.onRoomDestroy(String.valueOf(mRoomId));
            }
        }
    };

    private TRTCLiveRoom(Context context) {
        mTRTCCloud = TRTCCloud.sharedInstance(context);
    }

    public static synchronized TRTCLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton holds no activity.
            sInstance = new TRTCLiveRoom(context.getApplicationContext());
        }
        return sInstance;
    }

    private static TRTCLiveRoomDef.TRTCLiveUserInfo user(String userId) {
        TRTCLiveRoomDef.TRTCLiveUserInfo info = new TRTCLiveRoomDef.TRTCLiveUserInfo();
        info.userId = userId;
        return info;
    }

    /**
     * Lets callers pass null for cb.
     */
    private static void done(TRTCLiveRoomCallback.ActionCallback cb, int code, String msg) {
        if (cb != null) {
            cb.onCallback(code, msg);
        }
    }

    public void login(int sdkAppId, String userId, String userSig, TRTCLiveRoomDef.TRTCLiveRoomConfig config,
                      TRTCLiveRoomCallback.ActionCallback cb) {
        mSdkAppId = sdkAppId;
        mUserId = userId;
        mUserSig = userSig;
        // Only presence is checked: an empty or null id or signature gives -1 at once, and the
        // values are stored either way.
        boolean ok = userId != null && !userId.isEmpty() && userSig != null && !userSig.isEmpty();
        done(cb, ok ? 0 : -1, ok ? "success" : "no user id or signature");
    }

    public void setSelfProfile(String userName, String avatarUrl, TRTCLiveRoomCallback.ActionCallback cb) {
        mUserName = userName;
        mUserAvatar = avatarUrl;
        done(cb, 0, "success");
    }

    public void setDelegate(TRTCLiveRoomDelegate delegate) {
        mDelegate = delegate;
    }

    /** Creates roomId and enters it as anchor. */
    public void createRoom(int roomId, TRTCLiveRoomDef.TRTCCreateRoomParam param, TRTCLiveRoomCallback.ActionCallback cb) {
        // Same as enterRoom apart from the anchor role; the result arrives later through
        // onEnterRoom.
        enter(roomId, TRTCCloudDef.TRTCRoleAnchor, cb);
    }

    /** Enters roomId as audience. */
    public void enterRoom(int roomId, TRTCLiveRoomCallback.ActionCallback cb) {
        enter(roomId, TRTCCloudDef.TRTCRoleAudience, cb);
    }

    private void enter(int roomId, int role, TRTCLiveRoomCallback.ActionCallback cb) {
        mRoomId = roomId;
        mEnterCallback = cb;
        // The listener is attached on every enter, so TRTCCloud events reach this class from the
        // first room on.
        mTRTCCloud.setListener(mListener);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(mSdkAppId, mUserId, mUserSig, roomId, "", "");
        params.role = role;
        // Returns at once; the outcome comes through onEnterRoom.
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    /** Tells the room it is closed, then leaves it. */
    public void destroyRoom(TRTCLiveRoomCallback.ActionCallback cb) {
        // Sent before leaving, since a room message can only go out while still in the room; the
        // send result is not checked.
        send("destroy", new JSONObject());
        exitRoom(cb);
    }

    public void exitRoom(TRTCLiveRoomCallback.ActionCallback cb) {
        // The local preview is stopped too, so callers need not call stopCameraPreview first.
        mTRTCCloud.stopLocalPreview();
        mTRTCCloud.exitRoom();
        mRoomId = 0;
        // A join request still waiting is dropped without its callback ever being called.
        mJoinAnchorCallback = null;
        done(cb, 0, "success");
    }

    public void startCameraPreview(boolean frontCamera, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback cb) {
        mTRTCCloud.startLocalPreview(frontCamera, view);
        done(cb, 0, "success");
    }

    public void stopCameraPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    /** Publishes the camera under streamId, as co-anchor when this user entered as audience. */
    public void startPublish(String streamId, TRTCLiveRoomCallback.ActionCallback cb) {
        // Switching to anchor is what lets a user who entered as audience publish.
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        mTRTCCloud.startPublishing(streamId, 0);
        // Success is reported at once; publishing problems are not surfaced here.
        done(cb, 0, "success");
    }

    public void stopPublish(TRTCLiveRoomCallback.ActionCallback cb) {
        mTRTCCloud.stopPublishing();
        done(cb, 0, "success");
    }

    public void startPlay(String userId, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback cb) {
        mTRTCCloud.startRemoteView(userId, view);
        done(cb, 0, "success");
    }

    public void stopPlay(String userId, TRTCLiveRoomCallback.ActionCallback cb) {
        mTRTCCloud.stopRemoteView(userId);
        done(cb, 0, "success");
    }

    /** Asks the anchor to join as co-anchor; cb hears 0 when agreed, -1 and the reason when refused. */
    public void requestJoinAnchor(String reason, TRTCLiveRoomCallback.ActionCallback cb) {
        JSONObject json = new JSONObject();
        put(json, "reason", reason);
        // The callback is stored only if the message went out; otherwise -2 is reported straight
        // away.
        if (send("request", json)) {
            mJoinAnchorCallback = cb;
        } else {
            done(cb, -2, "not in a room");
        }
    }

    /**
     * Takes no callback, so whether the response reached the room is not reported.
     */
    public void responseJoinAnchor(String userId, boolean agree, String reason) {
        JSONObject json = new JSONObject();
        put(json, "userId", userId);
        put(json, "agree", agree);
        put(json, "reason", reason);
        send("response", json);
    }

    public void kickoutJoinAnchor(String userId, TRTCLiveRoomCallback.ActionCallback cb) {
        JSONObject json = new JSONObject();
        put(json, "userId", userId);
        // -2 when the message could not be sent and 0 otherwise; the message is empty in both
        // cases.
        done(cb, send("kickout", json) ? 0 : -2, "");
    }

    public void switchCamera() {
        mTRTCCloud.switchCamera();
    }

    public void muteLocalAudio(boolean mute) {
        mTRTCCloud.muteLocalAudio(mute);
    }

    /** Sends a custom message (cmd, message) to the room. */
    public void sendRoomCustomMsg(String cmd, String message, TRTCLiveRoomCallback.ActionCallback cb) {
        JSONObject json = new JSONObject();
        put(json, "cmd", cmd);
        put(json, "message", message);
        boolean ok = send("custom", json);
        done(cb, ok ? 0 : -2, ok ? "success" : "not in a room");
    }

    public TXBeautyManager getBeautyManager() {
        return mTRTCCloud.getBeautyManager();
    }

    private boolean send(String action, JSONObject json) {
        // Adds the action key to the caller's object, so a request goes out as
        // {"reason":...,"action":"request"} in UTF-8. The two true flags ask for reliable and
        // ordered delivery.
        put(json, "action", action);
        return mTRTCCloud.sendCustomCmdMsg(CMD_ID, json.toString().getBytes(StandardCharsets.UTF_8), true, true);
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a String or boolean always goes in
        }
    }
}
