// Stand-in for the SVGA player's parser com.opensource.svgaplayer.SVGAParser (SVGAPlayer-Android is not on Maven
// Central). Written from its callers: call/CallActivity.java:1247-1259 and call/IMCallActivity.java:143,1045-1058
// (constructor with a Context, decodeFromURL(URL, ParseCompletion), ParseCompletion.onComplete/onError).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Parses nothing: every URL completes, on the main thread, with an empty movie. The constructor only keeps the
 * context (the call screens build a parser in a field initialiser, before the activity has its base context).
 */
public class SVGAParser {

    /** Told when a movie is parsed or parsing failed. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Completes with an empty movie; nothing is downloaded. */
    public void decodeFromURL(URL url, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity());
            }
        });
    }
}
