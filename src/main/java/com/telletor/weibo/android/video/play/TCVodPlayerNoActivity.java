package com.telletor.weibo.android.video.play;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;

/**
 * One video full screen, with sound, looping; extras video_url and video_title.
 */
public class TCVodPlayerNoActivity extends BaseActivity implements ITXVodPlayListener {
    private TXVodPlayer mTXVodPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_player_no);
        TXCloudVideoView videoView = findViewById(R.id.video_view);
        ((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("video_title"));
        ((ImageView) findViewById(R.id.btn_back_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTXVodPlayer = new TXVodPlayer(this);
        mTXVodPlayer.setPlayerView(videoView);
        mTXVodPlayer.setVodListener(this);
        mTXVodPlayer.setRenderRotation(0);
        mTXVodPlayer.setRenderMode(1);
        mTXVodPlayer.setConfig(new TXVodPlayConfig());
        mTXVodPlayer.startPlay(getIntent().getStringExtra("video_url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTXVodPlayer.setVodListener(null);
        mTXVodPlayer.stopPlay(true);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // 2006: the end of the video; play it again
        if (event == 2006) {
            mTXVodPlayer.resume();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }
}
