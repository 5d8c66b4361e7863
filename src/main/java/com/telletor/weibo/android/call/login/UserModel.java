package com.telletor.weibo.android.call.login;

import java.io.Serializable;

/**
 * A user of the IM and call service: IM id ("live" + member id), name, avatar, signature and phone.
 */
public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;
    /**
     * Serializable because IntentParams carries lists of these in Intent extras.
     */
    public String userSig;
    public String phone;
}
