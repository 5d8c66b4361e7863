/*
 * Receives TRTCLiveRoom events once set through setDelegate. Anchor events carry a bare user id,
 * and audience events a TRTCLiveUserInfo. onRequestJoinAnchor gives the anchor the requester, the
 * reason and a timeout, which TRTCLiveRoom sends as 60.
 */
package com.telletor.weibo.android.call.model;

/**
 * Events of a TRTCLiveRoom, delivered on the main thread.
 */
public interface TRTCLiveRoomDelegate {

    void onError(int code, String message);

    void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo);

    void onRoomDestroy(String roomId);

    void onDebugLog(String message);

    void onAnchorEnter(String userId);

    void onAnchorExit(String userId);

    void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);

    void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);

    void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout);

    void onKickoutJoinAnchor();

    void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);
}
