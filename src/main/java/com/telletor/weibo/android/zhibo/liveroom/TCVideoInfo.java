package com.telletor.weibo.android.zhibo.liveroom;

/**
 * One live room of the room list: its anchor, IM group and counts.
 */
public class TCVideoInfo {
    public String userid;
    /**
     * groupid is "zblive" followed by the anchor's member_id.
     */
    public String groupid;
    public String title;
    public String viewercount;
    public String likecount;
    public String nickname;
    public String headpic;
    public String frontcover;
}
