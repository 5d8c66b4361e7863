/*
 * Shared constants for the app: request codes for permission prompts, string keys for passing a
 * pusher's and room's details, gender codes, and integer message-command types. Every member is a
 * static final int or String with no behaviour, so callers pass or compare the values directly.
 */
package com.telletor.weibo.android.zhibo.common.utils;

/**
 * Module:   ZBTCConstants
 * <p>
 * Function: 公用的常量定义
 */
public class ZBTCConstants {
    /**
     * The three request codes are distinct (1, 2, 3), so a permission result can be matched to the
     * prompt that raised it.
     */
    public static final int LOCATION_PERMISSION_REQ_CODE = 1;
    public static final int WRITE_PERMISSION_REQ_CODE    = 2;
    public static final int CAMERA_PERMISSION_REQ_CODE   = 3;

    public static final String USE_CDN_PLAY   = "use_cdn_play";

    public static final String ACTIVITY_RESULT   = "activity_result";

    /*以下变量用于将主播信息传递给观众*/
    public static final String PUSHER_ID      = "pusher_id";
    public static final String PUSHER_AVATAR  = "pusher_avatar";
    public static final String PUSHER_NAME    = "pusher_name";
    public static final String GROUP_ID       = "group_id";
    public static final String PLAY_URL       = "play_url";
    public static final String FILE_ID        = "file_id";
    public static final String HEART_COUNT    = "heart_count";
    public static final String MEMBER_COUNT   = "member_count";
    public static final String COVER_PIC      = "cover_pic";
    public static final String PLAY_TYPE      = "play_type";
    public static final String TIMESTAMP      = "timestamp";
    public static final String ROOM_TITLE     = "room_title";

    /**
     * Gender is stored as an int, so 0 means MALE and 1 means FEMALE.
     */
    public static final int MALE              = 0;
    public static final int FEMALE            = 1;

    // 发送评论
    public static final int IMCMD_PAILN_TEXT   = 1;
    /**
     * The command codes run from 1 to 9 with no repeats, so each received command value matches at
     * most one constant.
     */
    public static final int IMCMD_ENTER_LIVE   = 2;
    public static final int IMCMD_EXIT_LIVE    = 3;
    public static final int IMCMD_PRAISE       = 4;
    public static final int IMCMD_DANMU        = 5;
    public static final int IMCMD_LIWUS        = 6;
    public static final int IMCMD_ZHUBO_LIVE   = 7;
    public static final int IMCMD_ZHUBO_XING    = 8;
    public static final int IMCMD_ZHUBO_GUAN    = 9;
}
