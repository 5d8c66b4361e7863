package com.telletor.weibo.android.call.widget.video;

import android.view.View;

import java.util.List;

/**
 * A small pool of video views: each remote user gets a free one while they publish.
 */
public class TCVideoViewMgr {

    private final List<TCVideoView> mViews;

    /**
     * The list is kept, not copied, and every view gets the same listener.
     */
    public TCVideoViewMgr(List<TCVideoView> views, TCVideoView.OnRoomViewListener listener) {
        mViews = views;
        for (TCVideoView v : views) {
            v.listener = listener;
        }
    }

    /** The view of userId, binding a free one when the user has none; null when all are taken. */
    public TCVideoView applyVideoView(String userId) {
        TCVideoView free = null;
        // An existing binding wins over a free view, even when the free view comes earlier in the
        // list.
        for (TCVideoView v : mViews) {
            // userId must not be null.
            if (userId.equals(v.userId)) {
                return v;
            }
            // The first free view in list order is the one taken.
            if (free == null && v.userId == null) {
                free = v;
            }
        }
        if (free != null) {
            free.userId = userId;
            free.setVisibility(View.VISIBLE);
        }
        return free;
    }

    public void recycleVideoView(String userId) {
        for (TCVideoView v : mViews) {
            if (userId.equals(v.userId)) {
                v.userId = null;
                v.stopLoading(false);
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Frees every view at once, hiding each one and its kick button.
     */
    public void recycleVideoView() {
        for (TCVideoView v : mViews) {
            v.userId = null;
            v.stopLoading(false);
            v.setVisibility(View.GONE);
        }
    }
}
