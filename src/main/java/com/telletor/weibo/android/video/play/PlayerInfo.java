/*
 * Pairs a video-on-demand player with its display view and playback data, held as public fields
 * without behavior.
 */
package com.telletor.weibo.android.video.play;

import android.view.View;

import com.tencent.rtmp.TXVodPlayer;

public class PlayerInfo {
    public TXVodPlayer vodPlayer;                      //视频播放器组件
    public View        playerView;                     //视频显示视图
    /**
     * Starts false on each new instance.
     */
    public boolean     isBegin = false;
    public String playURL;
    public int reviewstatus;
    public int pos;
}
