// Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloud (the real-time audio/video SDK does not run on a JVM host).
// Written from its caller call.model.TRTCLiveRoom. Calls succeed at once and report through the listener on the main
// thread; views get nothing rendered. What the local side does is kept in TRTCStandIn, where a test also plays the
// remote users of the room.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {

    private static final TRTCCloud INSTANCE = new TRTCCloud();
    private final TXBeautyManager beautyManager = new TXBeautyManager();

    public static TRTCCloud sharedInstance(Context context) {
        return INSTANCE;
    }

    public void setListener(TRTCCloudListener listener) {
        TRTCStandIn.listener = listener;
    }

    /** Enters params.roomId with params.role; the listener hears onEnterRoom (-3319 for a room id of 0 or no user). */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        // The stub ignores scene, sdkAppId and userSig, where the real SDK refuses entry with a
        // bad userSig.
        TRTCStandIn.enter(params);
    }

    public void exitRoom() {
        TRTCStandIn.exit();
    }

    public void switchRole(int role) {
        TRTCStandIn.role = role;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        TRTCStandIn.frontCamera = frontCamera;
        TRTCStandIn.previewView = view;
    }

    public void stopLocalPreview() {
        TRTCStandIn.previewView = null;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        TRTCStandIn.remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        TRTCStandIn.remoteViews.remove(userId);
    }

    public void muteLocalAudio(boolean mute) {
        TRTCStandIn.audioMuted = mute;
    }

    public void switchCamera() {
        TRTCStandIn.frontCamera = !TRTCStandIn.frontCamera;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /** Publishes the local stream (anchors only) under streamId. */
    public void startPublishing(String streamId, int streamType) {
        TRTCStandIn.publishing = streamId;
    }

    public void stopPublishing() {
        TRTCStandIn.publishing = null;
    }

    /** Sends data to the other users of the room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        // cmdID, reliable and ordered are ignored here.
        return TRTCStandIn.send(data);
    }
}
