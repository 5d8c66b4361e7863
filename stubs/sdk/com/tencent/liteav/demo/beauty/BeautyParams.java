// Stand-in for com.tencent.liteav.demo.beauty.BeautyParams of Tencent's beauty demo module (source, shipped in no
// binary). Written from its callers: call/IMCallActivity.java:759-763 creates it and reads the four int fields.
package com.tencent.liteav.demo.beauty;

/** Beauty settings; all off (0) by default. */
public class BeautyParams {
    public int mBeautyStyle;
    public int mBeautyLevel;
    public int mWhiteLevel;
    public int mRuddyLevel;
}
