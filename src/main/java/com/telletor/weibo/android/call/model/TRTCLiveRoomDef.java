/*
 * Plain holders with public fields and no logic: a login configuration, create-room parameters,
 * room status and a user, of which TRTCLiveRoom fills only userId.
 */
package com.telletor.weibo.android.call.model;

/**
 * The data types of TRTCLiveRoom.
 */
public class TRTCLiveRoomDef {

    public static class TRTCLiveRoomConfig {
        public boolean useCDNFirst;
        public String cdnPlayDomain;

        public TRTCLiveRoomConfig(boolean useCDNFirst, String cdnPlayDomain) {
            this.useCDNFirst = useCDNFirst;
            this.cdnPlayDomain = cdnPlayDomain;
        }
    }

    public static class TRTCCreateRoomParam {
        public String roomName;
        public String coverUrl;
    }

    public static class TRTCLiveRoomInfo {
        public int roomStatus;
    }

    public static class TRTCLiveUserInfo {
        public String userId;
    }
}
