package com.telletor.weibo.android.zhibo;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.call.login.ProfileManager;
import com.telletor.weibo.android.call.login.UserModel;
import com.telletor.weibo.android.uikit.config.TUIKitConfigs;
import com.telletor.weibo.android.zhibo.common.net.TCHTTPMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's session with the IM and live service.
 */
public class TCxUserMgr {

    /**
     * Created when the class loads, so there is one session for the whole process.
     */
    private static final TCxUserMgr INSTANCE = new TCxUserMgr();

    /**
     * Empty until a login succeeds; a failed login keeps whatever values were there before.
     */
    private String userId = "";
    private String userSig = "";

    public static TCxUserMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in to the IM service; the callback always runs, on the main thread. On success the IM kit and the call
     * service (ProfileManager) hold the member.
     */
    public void login(final String userId, final String userSig, final TCHTTPMgr.Callback callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The fields are set only on success, before the IM kit, ProfileManager and the
                // caller are told.
                TCxUserMgr.this.userId = userId;
                TCxUserMgr.this.userSig = userSig;
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(userSig);
                UserModel self = new UserModel();
                self.userId = userId;
                self.userSig = userSig;
                // The name and avatar come from MyApp as they are at login, not from the IM
                // service.
                self.userName = MyApp.instance().getMember_truename();
                self.userAvatar = MyApp.instance().getMember_avatar();
                ProfileManager.getInstance().setUserModel(self);
                JSONObject data = new JSONObject();
                try {
                    // The caller receives the logged-in id as {"userId": id}.
                    data.put("userId", userId);
                } catch (JSONException e) {
                    // a String value always goes in
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(int code, String desc) {
                // code and desc are passed on exactly as the IM service gives them; the fields
                // stay unchanged.
                callback.onFailure(code, desc);
            }
        });
    }

    public String getUserId() {
        return userId;
    }
}
