// Stand-in for com.tencent.liteav.demo.beauty.BeautyPanelx of Tencent's beauty demo module (source with local
// changes, shipped in no binary). Written from its callers: call/CallActivity.java and call/IMCallActivity.java find
// it as a layout view, call setProxy(IBeautyKit), clear() and the View methods (gaps report call.md, 2.6).
package com.tencent.liteav.demo.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain, empty panel: it has no controls, so it never changes the settings of its kit. */
public class BeautyPanelx extends FrameLayout {

    private IBeautyKit proxy;

    public BeautyPanelx(Context context) {
        super(context);
    }

    public BeautyPanelx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kit that the panel's controls would drive. */
    public void setProxy(IBeautyKit proxy) {
        this.proxy = proxy;
    }

    /** Resets the panel's selections; an empty panel has none. */
    public void clear() {
    }
}
