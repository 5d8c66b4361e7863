/*
 * Logs each extra of an intent as key=value lines under the tag "IMUtils". A null intent or one
 * without extras logs "no extras" instead.
 */
package com.telletor.weibo.android.utils;

import android.content.Intent;
import android.os.Bundle;

public class IMUtils {

    private static final String TAG = "IMUtils";

    /** Logs the extras of an intent. */
    public static void printBundle(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            DemoLog.i(TAG, "no extras");
            return;
        }
        for (String key : extras.keySet()) {
            DemoLog.i(TAG, key + "=" + extras.get(key));
        }
    }
}
