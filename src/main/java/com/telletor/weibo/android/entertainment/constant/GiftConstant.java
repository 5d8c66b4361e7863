/*
 * Holds eight-entry parallel tables for the gift catalogue. One index picks the same gift in every
 * array: its title, "sent" message, cost label, charm value, id string and drawable.
 */
package com.telletor.weibo.android.entertainment.constant;

import com.telletor.weibo.android.R;

public class GiftConstant {

    public static final String[] titles = new String[]{"小鲜花", "鸡尾酒", "大美元", "热气球", "订婚钻戒", "爱心丘比", "星语星愿", "爱情跑车"};
    public static final String[] duanyu = new String[]{"送出：小鲜花", "送出：鸡尾酒", "送出：大美元", "送出：热气球", "送出：订婚钻戒",
            "送出：爱心丘比", "送出：星语星愿", "送出：爱情跑车"};
    public static final String[] jifens = new String[]{"10金豆", "100金豆", "300金豆", "500金豆", "1000金豆", "3000金豆", "5000金豆", "10000金豆"};
    /**
     * Each charm value equals the number in the cost label at the same index; for example, index 2
     * gives 300 and "300金豆".
     */
    public static final int[] meili = new int[]{10, 100, 300, 500, 1000, 3000, 5000, 10000};
    /**
     * Each id is its own index written as a string.
     */
    public static final String[] ids = new String[]{"0", "1", "2", "3", "4", "5", "6", "7"};
    public static final int[] images = new int[]{R.drawable.w1w, R.drawable.w2w, R.drawable.w3w, R.drawable.w4w, R.drawable.w8w, R.drawable.w9w, R.drawable.w10w, R.drawable.w11w};
}
