package com.telletor.weibo.android.call.model;

/**
 * Results of TRTCLiveRoom's calls.
 */
public class TRTCLiveRoomCallback {

    /** code 0 = success. */
    public interface ActionCallback {
        /**
         * -1 and -2 are TRTCLiveRoom's own failures. Other negative codes come from TRTC.
         */
        void onCallback(int code, String msg);
    }
}
