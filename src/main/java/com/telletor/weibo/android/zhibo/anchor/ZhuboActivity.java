/*
 * Drives the anchor's broadcast around one live flag. onCreate shows the camera preview and an
 * empty viewer grid, and the live and close buttons both branch on that flag. startLive sets the
 * flag only after the server accepts zhibostart, then creates the numbered video room and
 * publishes into it once creation reports code 0. stopLive tears the video down first, clears the
 * flag when the zhibostop reply arrives and turns that reply into the end-of-broadcast summary
 * dialog. onDestroy uses the same flag to choose between ending a broadcast and ending just the
 * preview.
 */
package com.telletor.weibo.android.zhibo.anchor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.call.model.TRTCLiveRoomCallback;
import com.telletor.weibo.android.call.model.TRTCLiveRoomDef;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.RoomUserList;
import com.telletor.weibo.android.zhibo.LiveRoomActivity;
import com.telletor.weibo.android.zhibo.common.msg.ZhuBoRoomUserListViewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The anchor's live room: the camera (the video view), going live and ending it, the room (LiveRoomActivity) while
 * live, and the summary at the end. The room is the anchor's member_id; while live the camera is published into
 * the video room of that id.
 */
public class ZhuboActivity extends LiveRoomActivity {

    private Button btnLive;
    private ZhuBoRoomUserListViewAdapter userAdapter;
    /**
     * True from an accepted zhibostart until the zhibostop reply arrives; inRoom() reports it to
     * the base class, and both buttons and onDestroy branch on it.
     */
    private boolean live = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        setUpRoom();
        findViewById(R.id.cover).setVisibility(View.GONE);
        // The preview starts before any room exists, so the anchor sees the camera while not yet
        // live; onDestroy stops it if the broadcast never started.
        liveRoom.startCameraPreview(true, videoView, null);
        ((TextView) findViewById(R.id.pusher_name)).setText(myApp.getMember_truename());
        String avatar = myApp.getMember_avatar();
        // Both the empty string and the literal text "null" count as no avatar, and nothing is
        // loaded into the avatar view.
        if (!avatar.equals("") && !avatar.equals("null")) {
            Glide.with(this).load(avatar).into((ImageView) findViewById(R.id.pusher_avatar));
        }
        userAdapter = new ZhuBoRoomUserListViewAdapter(this);
        // Starts with an empty list so the grid has an adapter before the first showUsers call
        // fills it.
        userAdapter.setDatas(new ArrayList<RoomUserList>());
        ((GridView) findViewById(R.id.user_list)).setAdapter(userAdapter);

        btnLive = (Button) findViewById(R.id.btn_live);
        btnLive.setVisibility(View.VISIBLE);
        btnLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (live) {
                    stopLive();
                } else {
                    startLive();
                }
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing while live ends the broadcast instead of finishing, so the summary can
                // be shown; stopLive finishes the activity itself only on a failed reply or an
                // unreadable summary.
                if (live) {
                    stopLive();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected String roomId() {
        // The anchor's own member id names the room, and startLive parses it with Integer.valueOf,
        // so a non-numeric id throws NumberFormatException there.
        return myApp.getMember_id();
    }

    @Override
    protected boolean inRoom() {
        return live;
    }

    @Override
    protected void showUsers(ArrayList<RoomUserList> list) {
        userAdapter.setDatas(list);
        userAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoomEnded() {
    }

    private void startLive() {
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhibostart", signed(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any code other than 200 leaves live false and the button text unchanged, so
                // another tap retries zhibostart.
                if (data.getCode() != 200) {
                    Toast.makeText(ZhuboActivity.this, "开启直播失败，请重新登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                live = true;
                btnLive.setText("结束直播");
                // The video room number is the parsed member id, with a default
                // TRTCCreateRoomParam; publishing waits for creation code 0 and uses the member
                // name plus "_stream" as the stream id.
                liveRoom.createRoom(Integer.valueOf(roomId()), new TRTCLiveRoomDef.TRTCCreateRoomParam(), new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code == 0) {
                            liveRoom.startPublish(myApp.getMember_name() + "_stream", null);
                        }
                    }
                });
                // loadRoom runs right after the creation call is issued, without waiting for its
                // callback.
                loadRoom();
            }
        });
    }

    /** Stops publishing and destroys the video room, which also ends the camera preview. */
    private void stopVideo() {
        liveRoom.stopPublish(null);
        liveRoom.destroyRoom(null);
    }

    private void stopLive() {
        // Pending runs of poll are dropped from handler first, so none fires while the broadcast
        // is being torn down.
        handler.removeCallbacks(poll);
        // The video stops before zhibostop is sent, so the stream ends whatever the request's
        // outcome.
        stopVideo();
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhibostop", signed(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared whatever the reply, so onDestroy will not send zhibostop again after
                // this point.
                live = false;
                if (data.getCode() != 200) {
                    finish();
                    return;
                }
                try {
                    JSONObject summary = new JSONObject(data.getJson());
                    long s = summary.optLong("time");
                    Bundle args = new Bundle();
                    // time is a count of seconds split into hours, minutes and seconds: 3725 gives
                    // 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, shown as 01:02:05; optLong
                    // yields 0 for an absent key, giving 00:00:00.
                    args.putString("time", String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
                    // optString passes the counts on as text, an empty string when a key is
                    // absent.
                    args.putString("heartCount", summary.optString("heartCount"));
                    args.putString("totalMemberCount", summary.optString("totalMemberCount"));
                    FinishDetailDialogFragment dialog = new FinishDetailDialogFragment();
                    dialog.setArguments(args);
                    dialog.show(getFragmentManager(), "finish_detail");
                } catch (JSONException e) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Still live means stopLive never ran or its reply has not cleared the flag yet, so the
        // stop is sent with its reply ignored and the video is torn down; otherwise only the
        // camera preview needs stopping.
        if (live) {
            RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhibostop", signed(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                }
            });
            stopVideo();
        } else {
            liveRoom.stopCameraPreview();
        }
        super.onDestroy();
    }
}
