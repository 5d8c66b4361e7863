// Stand-in for the SVGA player's drawable com.opensource.svgaplayer.SVGADrawable (SVGAPlayer-Android is not on
// Maven Central). Written from its callers: call/CallActivity.java:1254 and call/IMCallActivity.java:1051 create it
// from an SVGAVideoEntity and set it on an SVGAImageView.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Draws nothing: the movie is empty. */
public class SVGADrawable extends Drawable {

    private final SVGAVideoEntity videoItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
