package com.telletor.weibo.android.call.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * Helpers of the call screens.
 */
public class TCUtils {

    /** Loads url into view, or shows defaultResId when url is empty. */
    public static void showPicWithUrl(Context context, ImageView view, String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultResId);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }

    /** seconds as "HH:mm:ss". */
    public static String formattedTime(long seconds) {
        // Days are not split off and the hours field can exceed two digits. For example, 90061
        // seconds gives "25:01:01".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** True when camera and microphone are granted; otherwise asks for them (request code 100). */
    public static boolean checkRecordPermission(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                // Asks for both permissions even if only one is missing. The answer arrives in
                // onRequestPermissionsResult with request code 100.
                ActivityCompat.requestPermissions(activity, permissions, 100);
                return false;
            }
        }
        return true;
    }
}
