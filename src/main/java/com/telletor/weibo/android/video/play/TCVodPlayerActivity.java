/*
 * Plays videos full screen with the Tencent VOD player, one item of a list at a time. onCreate
 * takes the list from the "video_list" extra or builds a one-item list from the single-video
 * extras. It then wires the prev, next and back buttons and starts at "info_position". play is the
 * only place that switches videos: it updates the title, like count and pictures, shows the cover,
 * sets which navigation buttons are visible and restarts the player. Player events hide the cover
 * once playback begins and resume playback at the end, so each video loops. onDestroy stops the
 * player.
 */
package com.telletor.weibo.android.video.play;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.modle.VideoList;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

/**
 * Plays a video full screen, looping, and moves to the previous or next one of "video_list" (from
 * "info_position"). Without a list it plays the single video of the extras.
 */
public class TCVodPlayerActivity extends BaseActivity implements ITXVodPlayListener {

    /**
     * Event codes from the player that onPlayEvent compares against: playback has begun, and
     * playback has ended.
     */
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_END = 2006;

    private ArrayList<VideoList> videos;
    /**
     * Holds the shared playback state: the player and its view, the current list index, the URL
     * being played and whether playback has begun.
     */
    private final PlayerInfo player = new PlayerInfo();
    private ImageView cover;
    private View btnPrev, btnNext;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_player);
        videos = (ArrayList<VideoList>) getIntent().getSerializableExtra("video_list");
        // Without a usable list, the screen falls back to a one-item list built from the
        // single-video extras.
        if (videos == null || videos.isEmpty()) {
            videos = new ArrayList<VideoList>();
            videos.add(new VideoList(getIntent().getStringExtra("member_id"), getIntent().getStringExtra("video_url"),
                    getIntent().getStringExtra("video_playid"), getIntent().getStringExtra("video_avatar"), "", "", "",
                    getIntent().getStringExtra("video_title"), ""));
        }
        cover = (ImageView) findViewById(R.id.cover);
        player.playerView = findViewById(R.id.video_view);
        player.vodPlayer = new TXVodPlayer(this);
        player.vodPlayer.setPlayerView((TXCloudVideoView) player.playerView);
        player.vodPlayer.setVodListener(this);
        btnPrev = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(player.pos - 1);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(player.pos + 1);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int position = getIntent().getIntExtra("info_position", 0);
        // An out-of-range starting index falls back to the first video instead of being rejected.
        play(position < 0 || position >= videos.size() ? 0 : position);
    }

    /** Shows and plays the video at pos of the list. */
    private void play(int pos) {
        // Out-of-range indexes are ignored, so a prev or next call past either end does nothing.
        if (pos < 0 || pos >= videos.size()) {
            return;
        }
        VideoList video = videos.get(pos);
        player.pos = pos;
        player.playURL = video.getVideo_url();
        player.isBegin = false;
        ((TextView) findViewById(R.id.video_title)).setText(video.getVideo_title());
        ((TextView) findViewById(R.id.video_like)).setText(video.getVideo_like());
        showPic(cover, video.getVideo_avatar(), R.drawable.baby_crying);
        showPic((ImageView) findViewById(R.id.btn_image), video.getMember_avatar(), R.drawable.baby_crying);
        // The cover stays visible until onPlayEvent reports that playback has begun.
        cover.setVisibility(View.VISIBLE);
        // Prev is hidden on the first video and next on the last. For a list of 3, index 0 shows
        // only next and index 2 only prev.
        btnPrev.setVisibility(pos > 0 ? View.VISIBLE : View.GONE);
        btnNext.setVisibility(pos < videos.size() - 1 ? View.VISIBLE : View.GONE);
        // The previous video is stopped before the new URL is started.
        player.vodPlayer.stopPlay(true);
        player.vodPlayer.startPlay(player.playURL);
    }

    private void showPic(ImageView view, String url, int none) {
        // A null, empty or literal "null" URL shows the fallback drawable instead of loading
        // through Glide.
        if (url == null || url.equals("") || url.equals("null")) {
            view.setImageResource(none);
        } else {
            Glide.with(this).load(url).into(view);
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        if (event == PLAY_EVT_PLAY_BEGIN || event == PLAY_EVT_PLAY_END) {
            player.isBegin = true;
            cover.setVisibility(View.GONE);
        }
        // When playback ends, resuming it plays the same video again, which makes it loop.
        if (event == PLAY_EVT_PLAY_END) {
            txVodPlayer.resume();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    @Override
    protected void onDestroy() {
        // Stops the player so playback does not go on after the activity is destroyed.
        player.vodPlayer.stopPlay(true);
        super.onDestroy();
    }
}
