// Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloudListener (the real-time audio/video SDK does not run on a JVM
// host). Written from its caller call.model.TRTCLiveRoom: the room events it acts on, delivered on the main thread.
package com.tencent.trtc;

public abstract class TRTCCloudListener {

    /** result > 0: entered (ms taken); < 0: an error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }
}
