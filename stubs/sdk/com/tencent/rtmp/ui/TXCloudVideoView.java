// Stand-in for Tencent LiteAV's video view com.tencent.rtmp.ui.TXCloudVideoView (the LiteAV player and renderer do
// not run on a JVM host). Written from its callers: ui/FragmentNews.java, ui/news/NewsActivity.java,
// ui/news/NewsDetalisActivity.java (layout view, setVisibility, handed to TXVodPlayer.setPlayerView) and
// call/CallActivity.java, call/IMCallActivity.java (layout view, setLogMargin, getId).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain surface: nothing is ever rendered into it. */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Margins of the debug log overlay; the stand-in shows no overlay. */
    public void setLogMargin(float left, float right, float top, float bottom) {
    }
}
