// Stand-in for the SVGA player's view com.opensource.svgaplayer.SVGAImageView (SVGAPlayer-Android is not on Maven
// Central). Written from its callers: call/CallActivity.java:242,296,1255-1256 and call/IMCallActivity.java:331,407,
// 1052-1053 (constructor with a Context, layout view, setImageDrawable, startAnimation()).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose animation plays nothing. */
public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the animation of the drawable; an empty movie has no frames to show. */
    public void startAnimation() {
    }
}
