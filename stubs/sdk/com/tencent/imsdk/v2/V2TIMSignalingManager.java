// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMSignalingManager (the cloud IM SDK does not run on a JVM
// host), over the in-memory V2TIMStandIn. Written from its caller call.model.TRTCAVCallImpl. invite takes no offline
// push info (the caller sends none). The other side of an invitation is played by a test through V2TIMStandIn.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

public class V2TIMSignalingManager {

    static final V2TIMSignalingManager INSTANCE = new V2TIMSignalingManager();

    /** Invites invitee; without a reply within timeout seconds the listeners hear onInvitationTimeout. */
    public String invite(String invitee, String data, int timeout, V2TIMCallback callback) {
        String id = V2TIMStandIn.invite(invitee, data, timeout);
        done(callback, id != null);
        return id;
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        done(callback, V2TIMStandIn.answer(inviteID, V2TIMStandIn.Invitation.CANCELLED, data));
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        done(callback, V2TIMStandIn.answer(inviteID, V2TIMStandIn.Invitation.ACCEPTED, data));
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        done(callback, V2TIMStandIn.answer(inviteID, V2TIMStandIn.Invitation.REJECTED, data));
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        V2TIMStandIn.addSignalingListener(listener);
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        V2TIMStandIn.removeSignalingListener(listener);
    }

    private static void done(final V2TIMCallback callback, final boolean ok) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(8010, "invitation is not pending");
                }
            }
        });
    }
}
