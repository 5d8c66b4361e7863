package com.telletor.weibo.android.video.play;

/**
 * Plays the single video of a post (the extras, no "video_list") full screen.
 */
public class TCVodPlayerNoActivity extends TCVodPlayerActivity {
}
