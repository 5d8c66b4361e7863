// Stand-in for the SVGA player's parsed movie com.opensource.svgaplayer.SVGAVideoEntity (SVGAPlayer-Android is not
// on Maven Central). Written from its callers: call/CallActivity.java:1253 and call/IMCallActivity.java:1050 get it
// from SVGAParser.ParseCompletion.onComplete and wrap it in an SVGADrawable.
package com.opensource.svgaplayer;

/** An empty movie: no frames, nothing to play. Made only by SVGAParser. */
public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}
