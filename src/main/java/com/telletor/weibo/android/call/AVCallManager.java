/*
 * Adds one listener to the shared call-signalling object for the life of the service and removes
 * it in onDestroy. The only event it acts on is an invitation. For that it looks up the caller's
 * profile asynchronously and then starts the incoming-call screen. If the lookup fails, it falls
 * back to a user that holds only the id. onBind returns null, so clients cannot bind to it.
 */
package com.telletor.weibo.android.call;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telletor.weibo.android.call.login.ProfileManager;
import com.telletor.weibo.android.call.login.UserModel;
import com.telletor.weibo.android.call.model.ITRTCAVCall;
import com.telletor.weibo.android.call.model.TRTCAVCallImpl;
import com.telletor.weibo.android.call.model.TRTCAVCallListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The background service that waits for incoming video calls while the member is logged in, and opens the
 * incoming-call screen for each.
 */
public class AVCallManager extends Service {

    private ITRTCAVCall mITRTCAVCall;

    /**
     * Held in a final field so that removeListener in onDestroy gets the same object that
     * addListener got.
     */
    private final TRTCAVCallListener mListener = new TRTCAVCallListener() {
        @Override
        public void onInvited(final String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
            // The lookup finishes later through RemoteDataHandler's callback, so no screen appears
            // until one of the two branches below runs.
            ProfileManager.getInstance().getUserInfoByUserId(sponsor, new ProfileManager.GetUserInfoCallback() {
                @Override
                public void onSuccess(UserModel data) {
                    // The screen gets an empty list of other invitees, and the invitation's
                    // userIdList and callType are not passed on.
                    IMCallActivity.startBeingCall(AVCallManager.this, data, new ArrayList<UserModel>());
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Without profile data the screen still opens, with userName and userAvatar
                    // left null.
                    UserModel model = new UserModel();
                    model.userId = sponsor;
                    IMCallActivity.startBeingCall(AVCallManager.this, model, new ArrayList<UserModel>());
                }
            });
        }

        // All other signalling events are ignored by this service.
        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
        }

        @Override
        public void onUserEnter(String userId) {
        }

        @Override
        public void onUserLeave(String userId) {
        }

        @Override
        public void onReject(String userId) {
        }

        @Override
        public void onNoResp(String userId) {
        }

        @Override
        public void onLineBusy(String userId) {
        }

        @Override
        public void onCallingCancel() {
        }

        @Override
        public void onCallingTimeout() {
        }

        @Override
        public void onCallEnd() {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The signalling object is a process-wide singleton; the service only adds a listener to
        // it and never owns it.
        mITRTCAVCall = TRTCAVCallImpl.sharedInstance(this);
        mITRTCAVCall.addListener(mListener);
    }

    @Override
    public void onDestroy() {
        mITRTCAVCall.removeListener(mListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
