// Stand-in for com.tencent.liteav.demo.beauty.IBeautyKit of Tencent's beauty demo module (source, shipped in no
// binary). Written from its callers: call/CallActivity.java and call/IMCallActivity.java pass the app's
// LiveRoomBeautyKit to BeautyPanelm/BeautyPanelx.setProxy (gaps report call.md, 2.6). No member is called yet.
package com.tencent.liteav.demo.beauty;

/** What a beauty panel drives; members come when the app's LiveRoomBeautyKit is written. */
public interface IBeautyKit {
}
