// Not a class of Tencent TRTC: the in-memory core of this stand-in for the real-time audio/video service
// (com.tencent.trtc), which does not run on a JVM host. It keeps what the local side does (room, role, preview,
// published stream, microphone, the data it sent) and lets a test or a run play the remote users of the room: their
// entering, video, data and leaving reach the local listener on the main thread. Nothing is rendered.
package com.tencent.trtc;

import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TRTCStandIn {

    static TRTCCloudListener listener;
    /** The room the local user is in, 0 when none. */
    public static volatile int roomId;
    public static volatile String userId;
    public static volatile int role;
    public static volatile boolean frontCamera;
    public static volatile TXCloudVideoView previewView;
    public static volatile String publishing;
    public static volatile boolean audioMuted;
    public static final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    /** The data the local user sent to the room, as UTF-8 text, oldest first. */
    public static final List<String> sent = new ArrayList<>();

    private TRTCStandIn() {
    }

    static void enter(final TRTCCloudDef.TRTCParams params) {
        final boolean ok = params.roomId != 0 && params.userId != null && !params.userId.isEmpty();
        if (ok) {
            roomId = params.roomId;
            userId = params.userId;
            role = params.role;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The real SDK reports the milliseconds entry took, where this stub always
                    // reports 1.
                    listener.onEnterRoom(ok ? 1 : -3319);
                }
            }
        });
    }

    static void exit() {
        roomId = 0;
        publishing = null;
        previewView = null;
        remoteViews.clear();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    static boolean send(byte[] data) {
        if (roomId == 0) {
            return false;
        }
        synchronized (sent) {
            sent.add(new String(data, StandardCharsets.UTF_8));
        }
        return true;
    }

    /** A remote user enters the local user's room. */
    public static void injectRemoteEnter(final String remoteUserId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRemoteUserEnterRoom(remoteUserId);
            }
        });
    }

    /** A remote user starts or stops publishing video. */
    public static void injectRemoteVideo(final String remoteUserId, final boolean available) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUserVideoAvailable(remoteUserId, available);
            }
        });
    }

    /** A remote user sends data (UTF-8 text) to the room. */
    public static void injectCustomCmd(final String remoteUserId, final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRecvCustomCmdMsg(remoteUserId, 1, 0, text.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** A remote user leaves the room. */
    public static void injectRemoteLeave(final String remoteUserId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRemoteUserLeaveRoom(remoteUserId, 0);
            }
        });
    }

    /** Forgets the local state and the listener (between tests). */
    public static void reset() {
        listener = null;
        roomId = 0;
        userId = null;
        role = 0;
        frontCamera = false;
        previewView = null;
        publishing = null;
        audioMuted = false;
        remoteViews.clear();
        synchronized (sent) {
            sent.clear();
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
