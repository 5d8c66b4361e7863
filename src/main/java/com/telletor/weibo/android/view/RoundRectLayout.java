/*
 * Clips everything the children draw to a rectangle the size of the view, with rounded corners.
 * The corner radius is fixed at construction. The clip path is rebuilt on every draw, so size
 * changes need no extra handling.
 */
package com.telletor.weibo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children are clipped to a rectangle with rounded corners.
 */
public class RoundRectLayout extends RelativeLayout {

    private final Path clip = new Path();
    private final float radius;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts 6 dp to pixels: on a screen of density 2.0 the radius is 12 px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
