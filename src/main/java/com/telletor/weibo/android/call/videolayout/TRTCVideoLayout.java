package com.telletor.weibo.android.call.videolayout;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One user's video with their name below it.
 */
public class TRTCVideoLayout extends FrameLayout {

    private final TXCloudVideoView mVideoView;
    private final TextView mUserNameTv;

    public TRTCVideoLayout(Context context) {
        super(context);
        // Added first, so the name added next is drawn over the video.
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView);
        mUserNameTv = new TextView(context);
        addView(mUserNameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM));
    }

    /**
     * Callers set the name's text and style through this view directly.
     */
    public TextView getUserNameTv() {
        return mUserNameTv;
    }

    /** Shows the video, or hides it when the user has none. */
    public void setVideoAvailable(boolean available) {
        // Only the video is hidden; the name stays shown either way.
        mVideoView.setVisibility(available ? VISIBLE : GONE);
    }
}
