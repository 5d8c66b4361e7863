/*
 * Events of ITRTCAVCall's signalling: an incoming invitation, the callee's answer (reject, no
 * response, busy), the caller cancelling, an unanswered incoming call timing out, and the end of a
 * call.
 */
package com.telletor.weibo.android.call.model;

import java.util.List;

/**
 * Events of the call signalling, delivered on the main thread.
 */
public interface TRTCAVCallListener {

    void onError(int code, String msg);

    void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType);

    void onGroupCallInviteeListUpdate(List<String> userIdList);

    void onUserEnter(String userId);

    void onUserLeave(String userId);

    void onReject(String userId);

    void onNoResp(String userId);

    void onLineBusy(String userId);

    void onCallingCancel();

    void onCallingTimeout();

    void onCallEnd();
}
