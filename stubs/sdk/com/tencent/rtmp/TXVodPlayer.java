// Stand-in for Tencent LiteAV's on-demand video player com.tencent.rtmp.TXVodPlayer (the LiteAV player does not run
// on a JVM host). Written from its callers: ui/FragmentNews.java, ui/news/NewsActivity.java,
// ui/news/NewsDetalisActivity.java (and the field in video/play/PlayerInfo.java).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays every URL as an empty movie: startPlay succeeds and the listener then gets event 2006 (end of playback) on
 * the main thread. Nothing is downloaded or rendered. resume() after the end has nothing left to play, so a caller
 * that resumes on 2006 to loop gets no further events.
 */
public class TXVodPlayer {

    /** The event sent when playback reaches the end. */
    static final int EVENT_PLAY_END = 2006;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private Runnable pendingEnd;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    /** 0 when playback starts, -1 for an empty URL. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        cancelPending();
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                // This is cleared before the listener runs. A startPlay called from onPlayEvent
                // then keeps its new pending end, which stopPlay can still cancel.
                pendingEnd = null;
                ITXVodPlayListener l = listener;
                if (l != null) {
                    l.onPlayEvent(TXVodPlayer.this, EVENT_PLAY_END, new Bundle());
                }
            }
        };
        mainHandler.post(pendingEnd);
        return 0;
    }

    /** Stops playback; no event of the stopped playback is sent afterwards. */
    public void stopPlay(boolean clearLastFrame) {
        cancelPending();
        if (clearLastFrame && playerView != null) {
            playerView.invalidate();
        }
    }

    /** Nothing is paused and an empty movie has nothing left to play: no event follows. */
    public void resume() {
    }

    private void cancelPending() {
        if (pendingEnd != null) {
            mainHandler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
    }
}
