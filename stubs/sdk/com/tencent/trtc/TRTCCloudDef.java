// Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloudDef (the real-time audio/video SDK does not run on a JVM host).
// Written from its caller call.model.TRTCLiveRoom: the room parameters, the scene and the two roles.
package com.tencent.trtc;

public class TRTCCloudDef {

    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    /** Who enters which room. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role = TRTCRoleAnchor;

        /**
         * privateMapKey and businessInfo are dropped, unlike the real class.
         */
        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
        }
    }
}
