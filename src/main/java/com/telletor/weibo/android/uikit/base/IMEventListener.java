package com.telletor.weibo.android.uikit.base;

/**
 * Events of the IM connection; override those of interest.
 */
public abstract class IMEventListener {

    /** The account logged in on another device. */
    public void onForceOffline() {
    }
}
