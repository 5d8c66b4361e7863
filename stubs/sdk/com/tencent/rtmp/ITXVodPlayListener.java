// Stand-in for Tencent LiteAV's on-demand player listener com.tencent.rtmp.ITXVodPlayListener (the LiteAV player
// does not run on a JVM host). Written from its callers: ui/FragmentNews.java, ui/news/NewsActivity.java and
// ui/news/NewsDetalisActivity.java implement both methods and wait for event 2006 (playback reached the end).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    /** A playback event of {@code player}; 2006 means playback reached the end. */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    /** Network statistics; the stand-in sends none. */
    void onNetStatus(TXVodPlayer player, Bundle status);
}
