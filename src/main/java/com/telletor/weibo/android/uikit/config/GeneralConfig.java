package com.telletor.weibo.android.uikit.config;

/**
 * The IM kit's general settings: the signature of the logged-in IM user.
 */
public class GeneralConfig {

    /**
     * Starts empty rather than null; setUserSig stores whatever it gets, null included.
     */
    private String userSig = "";

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
