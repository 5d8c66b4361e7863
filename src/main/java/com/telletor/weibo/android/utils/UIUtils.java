/*
 * Crops a bitmap to a circle: it takes the largest centred square of the source, scales it to the
 * requested size and masks it with a circle.
 */
package com.telletor.weibo.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class UIUtils {

    /** A round crop of the source's centre, size pixels across; 0 takes the source's smaller side. */
    public static Bitmap createCircleImage(Bitmap source, int size) {
        int side = Math.min(source.getWidth(), source.getHeight());
        // A size of 0 or below uses the source's shorter side, so the square is not scaled.
        if (size <= 0) {
            size = side;
        }
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The filled circle is drawn first as a mask, and SRC_IN then keeps only the source pixels
        // inside it.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the square crop. For a 400×300 source, side is 300, left is (400−300)/2 = 50 and
        // top is 0, so pixels 50 to 350 across are scaled into a size×size square.
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), paint);
        return target;
    }
}
