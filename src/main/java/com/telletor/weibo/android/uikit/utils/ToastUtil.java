/*
 * Shows toasts from any thread by posting them to the main looper and building them with the
 * application instance as the context. The long and short variants differ only in the duration
 * they pass.
 */
package com.telletor.weibo.android.uikit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;

/**
 * Toasts from anywhere, shown on the main thread with the application's context.
 */
public class ToastUtil {

    public static void toastLongMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void toastShortMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    private static void toast(final String message, final int duration) {
        // Posting to the main looper lets SDK callbacks running on worker threads show toasts,
        // which must be created on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApp.instance(), message, duration).show();
            }
        });
    }
}
