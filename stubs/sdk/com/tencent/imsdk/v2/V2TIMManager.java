// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which does not run on a JVM host: set-up and login and the
// message, conversation and signalling managers, over the in-memory V2TIMStandIn. Results reach the callbacks later,
// on the main thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class V2TIMManager {

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Sets the service up; the listener hears the connection events. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKListener listener) {
        V2TIMStandIn.setSDKListener(listener);
        return true;
    }

    /** Logs the user in; an empty user id or signature is refused with code 6017. */
    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        final boolean ok = userID != null && !userID.isEmpty() && userSig != null && !userSig.isEmpty();
        if (ok) {
            V2TIMStandIn.login(userID);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(6017, "invalid userID or userSig");
                }
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        V2TIMStandIn.logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return V2TIMSignalingManager.INSTANCE;
    }

    /** The logged-in user, or null. */
    public String getLoginUser() {
        return V2TIMStandIn.getLoginUser();
    }
}
