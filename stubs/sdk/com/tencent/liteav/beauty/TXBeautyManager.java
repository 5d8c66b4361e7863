// Stand-in for Tencent LiteAV/TRTC's beauty filter controller com.tencent.liteav.beauty.TXBeautyManager (the camera
// and renderer do not run on a JVM host). Written from its callers: call/IMCallActivity.java:760-763 calls the four
// setters on the manager that the app's TRTCLiveRoom hands out, with the int fields of BeautyParams.
package com.tencent.liteav.beauty;

/** Accepts the settings; there is no camera image to filter. */
public class TXBeautyManager {

    public TXBeautyManager() {
    }

    public void setBeautyStyle(int style) {
    }

    public void setBeautyLevel(float level) {
    }

    public void setWhitenessLevel(float level) {
    }

    public void setRuddyLevel(float level) {
    }
}
