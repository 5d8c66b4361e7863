// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which does not run on a JVM host: connection events.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    /** The account logged in on another device; this one is logged out. */
    public void onKickedOffline() {
    }
}
