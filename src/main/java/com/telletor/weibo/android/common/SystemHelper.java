package com.telletor.weibo.android.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times given as a String of Unix seconds, as the server sends them. Input that is not a number
 * gives "".
 */
public class SystemHelper {

    private static long seconds(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String format(String s, String pattern) {
        long t = seconds(s);
        // Seconds times 1000 gives the milliseconds Date expects, e.g. 1500000000 becomes
        // 1500000000000.
        return t < 0 ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t * 1000));
    }

    /** How long ago: 刚刚, n分钟前, n小时前, n天前, then the date. */
    public static String getStandardDate(String s) {
        long t = seconds(s);
        if (t < 0) {
            return "";
        }
        // A time in the future counts as 0 seconds ago.
        long ago = Math.max(0, System.currentTimeMillis() / 1000 - t);
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        } else if (ago < 30 * 86400L) {
            return ago / 86400 + "天前";
        }
        return getTimeStr3(s);
    }

    /** Date and time, e.g. 2020-05-01 13:45. */
    public static String getTimeStr(String s) {
        return format(s, "yyyy-MM-dd HH:mm");
    }

    /** Date only, e.g. 2020-05-01. */
    public static String getTimeStr3(String s) {
        return format(s, "yyyy-MM-dd");
    }
}
