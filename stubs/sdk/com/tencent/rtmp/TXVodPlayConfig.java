// Stand-in for Tencent LiteAV's on-demand player configuration com.tencent.rtmp.TXVodPlayConfig (the LiteAV player
// does not run on a JVM host). Written from its callers: ui/FragmentNews.java, ui/news/NewsActivity.java and
// ui/news/NewsDetalisActivity.java create it with no arguments and hand it to TXVodPlayer.setConfig.
package com.tencent.rtmp;

/** Holds no settings: the callers set none. */
public class TXVodPlayConfig {
}
