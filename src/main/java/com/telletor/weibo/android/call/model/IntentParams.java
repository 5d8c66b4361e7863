package com.telletor.weibo.android.call.model;

import com.telletor.weibo.android.call.login.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * The users of a call, as an Intent extra.
 */
public class IntentParams implements Serializable {
    public List<UserModel> mUserModels;

    /**
     * The list is kept, not copied. Each UserModel in it must stay Serializable.
     */
    public IntentParams(List<UserModel> userModels) {
        mUserModels = userModels;
    }
}
