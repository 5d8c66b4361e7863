package com.telletor.weibo.android.call.login;

import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;

/**
 * Holds the logged-in user of the call service and looks other users up.
 */
public class ProfileManager {

    public interface GetUserInfoCallback {
        void onSuccess(UserModel data);

        void onFailed(int code, String msg);
    }

    /**
     * Created eagerly. mUserModel is shared, process-wide state.
     */
    private static final ProfileManager INSTANCE = new ProfileManager();
    private UserModel mUserModel;

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user, or null before the IM login. */
    public UserModel getUserModel() {
        return mUserModel;
    }

    public void setUserModel(UserModel userModel) {
        mUserModel = userModel;
    }

    /** Looks up the name and avatar of the user with IM id userId (indexstoreinfovido). */
    public void getUserInfoByUserId(final String userId, final GetUserInfoCallback callback) {
        RemoteDataHandler.asyncGet2("https://api.appserver.example/mobileBetaxv/default.php?commend=indexstoreinfovido&member_id="
                + userId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only a 200 code is parsed. Any other code, or a body that newInstance turns into
                // null, goes to onFailed with the raw code and body.
                MemberStoreDetails details = data.getCode() == 200 ? MemberStoreDetails.newInstance(data.getJson()) : null;
                if (details == null) {
                    callback.onFailed(data.getCode(), data.getJson());
                    return;
                }
                UserModel model = new UserModel();
                // The id passed in is used, not one from the response, so the model matches the
                // user the caller asked about.
                model.userId = userId;
                model.userName = details.getMember_truename();
                model.userAvatar = details.getMember_avatar();
                callback.onSuccess(model);
            }
        });
    }
}
