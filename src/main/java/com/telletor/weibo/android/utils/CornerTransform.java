package com.telletor.weibo.android.utils;

import android.content.Context;

/**
 * Glide transformation: rounded corners of the given radius in dp.
 */
public class CornerTransform extends GlideRoundTransform {

    public CornerTransform(Context context, float radius) {
        // The radius is rounded to whole dp first, so 4.4 gives 4 dp and 4.6 gives 5 dp.
        super(Math.round(radius));
    }
}
