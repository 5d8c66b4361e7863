/*
 * Stacks a video surface, a centered progress bar and a top-end button in one frame.
 * TCVideoViewMgr in the same package writes userId and listener directly, so a click reports
 * whichever user the view is bound to at that moment. startLoading always hides the button, and
 * stopLoading or showKickoutBtn can bring it back only when a listener is set.
 */
package com.telletor.weibo.android.call.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One remote video with a loading indicator and an optional button that kicks its user out.
 */
public class TCVideoView extends FrameLayout {

    public interface OnRoomViewListener {
        /**
         * Receives the userId of the view whose button was tapped.
         */
        void onKickUser(String userId);
    }

    private final TXCloudVideoView mVideoView;
    private final ProgressBar mLoading;
    private final Button mKickout;
    /**
     * Package-private so the pool can bind and free the view; null marks the view as free.
     */
    String userId;
    /**
     * Set by the pool; while it is null the button stays hidden whatever show is passed.
     */
    OnRoomViewListener listener;

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView);
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mKickout = new Button(context);
        mKickout.setText("踢出");
        mKickout.setVisibility(GONE);
        mKickout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a view with no bound user does nothing.
                if (listener != null && userId != null) {
                    listener.onKickUser(userId);
                }
            }
        });
        addView(mKickout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public TXCloudVideoView getPlayerVideo() {
        return mVideoView;
    }

    public void startLoading() {
        mKickout.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
    }

    /** Ends the loading; showKickout shows the kick button if a listener takes it. */
    public void stopLoading(boolean showKickout) {
        mLoading.setVisibility(GONE);
        showKickoutBtn(showKickout);
    }

    public void showKickoutBtn(boolean show) {
        // Reads listener at call time, so a listener set later takes effect only on the next call.
        mKickout.setVisibility(show && listener != null ? VISIBLE : GONE);
    }
}
