// Stand-in for the update-check service com.allenliu.versionchecklib.core.AVersionService of AllenliuGit's
// versionchecklib (not on Maven Central). Written from its callers: activity/DemoxiazaiService.java extends it,
// overrides onBind(Intent) and onResponses(AVersionService, String), and calls
// showVersionDialog(String downloadUrl, String title, String updateMsg).
package com.allenliu.versionchecklib.core;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started with the version-check URL as the Intent's data, it asks that URL (GET) on a background thread and hands
 * the reply body to {@link #onResponses} on the main thread. A failed request is logged and not handed on.
 * showVersionDialog shows a plain dialog with the title and text; nothing is downloaded or installed.
 */
public abstract class AVersionService extends Service {

    private static final String TAG = "AVersionService";

    /** The reply of the version-check URL. */
    public abstract void onResponses(AVersionService service, String response);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri != null) {
            request(uri.toString());
        }
        return START_NOT_STICKY;
    }

    /** Shows a dialog with {@code title} and {@code updateMsg}; {@code downloadUrl} is not fetched. */
    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(updateMsg)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }

    private void request(final String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = get(url);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponses(AVersionService.this, body);
                        }
                    });
                } catch (IOException e) {
                    Log.w(TAG, "version check failed: " + url, e);
                }
            }
        }, TAG).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
