/*
 * Runs a viewer's session in an anchor's room. onCreate fills the header and cover from the
 * launching intent's extras, wires the gift grid, the gift toggle, likes on the video view and the
 * close button, then calls enter. The inRoom flag turns on only after zhiboenter returns 200, at
 * which point this activity becomes the video room's delegate and the room is entered. That flag
 * then gates likes, is reported to the base class through inRoom() and decides in onDestroy
 * whether leaving must be announced and the video released. Of the delegate methods here only
 * onAnchorEnter and onAnchorExit act; the others are empty.
 */
package com.telletor.weibo.android.zhibo.audience;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.call.model.TRTCLiveRoomDef;
import com.telletor.weibo.android.call.model.TRTCLiveRoomDelegate;
import com.telletor.weibo.android.entertainment.adapter.GiftchenAdapter;
import com.telletor.weibo.android.entertainment.constant.GiftConstant;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.GiftDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.RoomUserList;
import com.telletor.weibo.android.view.dialog.DialogTips;
import com.telletor.weibo.android.zhibo.LiveRoomActivity;
import com.telletor.weibo.android.zhibo.common.msg.RoomUserListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A viewer in a live room: the anchor's video, the room (LiveRoomActivity), and sending gifts and likes. The room
 * is the anchor's member_id (extra "zhubo_id"), also the video room it enters; the anchor's stream plays when its
 * video is available, over the cover until then.
 * Leaving always answers RESULT_OK, so the live list reloads.
 */
public class LiveActivity extends LiveRoomActivity implements TRTCLiveRoomDelegate {

    /**
     * The anchor's member id from the "zhubo_id" extra; it is both the server room id and, parsed
     * by Integer.valueOf in enter, the video room number, so it must be numeric.
     */
    private String zhuboId;
    private GridView giftGrid;
    private RoomUserListViewAdapter userAdapter;
    /**
     * Set only when zhiboenter succeeds and never cleared; it gates likes and the cleanup in
     * onDestroy.
     */
    private boolean inRoom = false;
    /**
     * User id of the stream started in onAnchorEnter, kept so onDestroy can stop it; null until an
     * anchor has entered.
     */
    private String playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Set before anything can call finish, so the result is already in place when enter fails
        // and finishes early.
        setResult(RESULT_OK);
        setUpRoom();
        zhuboId = getIntent().getStringExtra("zhubo_id");

        ((TextView) findViewById(R.id.pusher_name)).setText(getIntent().getStringExtra("pusher_name"));
        // The count from the extra is shown as is, followed by a viewer suffix; if the extra is
        // absent, string concatenation shows the text null.
        memberCounts.setText(getIntent().getStringExtra("member_count") + "人在看");
        showPic((ImageView) findViewById(R.id.pusher_avatar), getIntent().getStringExtra("pusher_avatar"));
        // The cover image sits over the video view until onAnchorEnter hides it.
        showPic((ImageView) findViewById(R.id.cover), getIntent().getStringExtra("cover_pic"));

        userAdapter = new RoomUserListViewAdapter(this);
        userAdapter.setDatas(new ArrayList<RoomUserList>());
        ((GridView) findViewById(R.id.user_list)).setAdapter(userAdapter);

        giftGrid = (GridView) findViewById(R.id.gift_grid_view);
        final GiftchenAdapter giftAdapter = new GiftchenAdapter(this, -1);
        giftGrid.setAdapter(giftAdapter);
        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped gift and sends it at once: one tap sends one gift, with no
                // confirmation step.
                giftAdapter.setSeclection(position);
                giftAdapter.notifyDataSetChanged();
                sendGift(position);
            }
        });
        View btnGift = findViewById(R.id.btn_gift);
        btnGift.setVisibility(View.VISIBLE);
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the gift grid; a successful gift also hides it.
                giftGrid.setVisibility(giftGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.video_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video view is a like, which praise ignores until the room has been
                // entered.
                praise();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        enter();
    }

    @Override
    protected String roomId() {
        return zhuboId;
    }

    @Override
    protected boolean inRoom() {
        return inRoom;
    }

    @Override
    protected void showUsers(ArrayList<RoomUserList> list) {
        userAdapter.setDatas(list);
        userAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoomEnded() {
        Toast.makeText(this, "主播已结束直播", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void showPic(ImageView view, String url) {
        // Null, empty and the literal text "null" all count as no picture, and the view is left
        // untouched.
        if (url != null && !url.equals("") && !url.equals("null")) {
            Glide.with(this).load(url).into(view);
        }
    }

    private void enter() {
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhiboenter", signed(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any code other than 200 is treated as the broadcast being over: a toast, then
                // finish, with inRoom still false so onDestroy skips the leave request and video
                // cleanup.
                if (data.getCode() != 200) {
                    Toast.makeText(LiveActivity.this, "直播已结束", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                inRoom = true;
                // The delegate is set before entering so callbacks triggered by the entry can
                // reach this activity.
                liveRoom.setDelegate(LiveActivity.this);
                liveRoom.enterRoom(Integer.valueOf(zhuboId), null);
                loadRoom();
            }
        });
    }

    /** A like for the broadcast (a tap on the video). */
    private void praise() {
        if (!inRoom) {
            return;
        }
        // The reply is ignored, so a failed like makes no sound or sign.
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhibopraise", signed(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
            }
        });
    }

    private void sendGift(final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        // position indexes GiftConstant.ids directly, so the grid's items must line up with that
        // array.
        params.put("liwu_id", GiftConstant.ids[position]);
        params.put("liwu_num", "1");
        params.put("haoyou_id", zhuboId);
        // This request is built by hand rather than by signed(): the member key goes in as sign
        // alongside member_id, the anchor as haoyou_id, and the count as one.
        params.put("sign", myApp.getMember_key());
        params.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncLoginPost("https://api.appserver.example/mobileBetaxv/liwu.php?commend=liwuorderzhibonewcall", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On 200 the reply is read as GiftDetails: its comment is stored on the app, the
                // grid closes, a toast reports the gift name and remaining balance, and loadRoom
                // refreshes the room. Every other code shows the same DialogTips message, whatever
                // the cause.
                if (data.getCode() == 200) {
                    GiftDetails gift = GiftDetails.newInstance(data.getJson());
                    myApp.setComment(gift.getComment());
                    giftGrid.setVisibility(View.GONE);
                    Toast.makeText(LiveActivity.this, "送出" + gift.getLiwu_name() + "，余额" + gift.getMember_points() + "金豆", Toast.LENGTH_SHORT).show();
                    loadRoom();
                } else {
                    new DialogTips(LiveActivity.this, "您的金豆余额不足，请充值后再送礼物！", "确定").show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only a viewer who entered sends zhiboleave; the request carries member_id and zhubo_id
        // instead of signed(), and its reply is ignored because the activity is going away.
        if (inRoom) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("member_id", myApp.getMember_id());
            params.put("zhubo_id", zhuboId);
            RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhiboleave", params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                }
            });
            // The stream stops before the room is exited, and the delegate is cleared last so no
            // callbacks reach the destroyed activity.
            if (playing != null) {
                liveRoom.stopPlay(playing, null);
            }
            liveRoom.exitRoom(null);
            liveRoom.setDelegate(null);
        }
        super.onDestroy();
    }

    /** The anchor's video is available: it plays in the video view. */
    @Override
    public void onAnchorEnter(String userId) {
        // Remembered before playback starts so onDestroy can stop this stream.
        playing = userId;
        findViewById(R.id.cover).setVisibility(View.GONE);
        liveRoom.startPlay(userId, videoView, null);
    }

    @Override
    public void onAnchorExit(String userId) {
        // Stops the stream only; the room stays entered and the cover is not shown again.
        liveRoom.stopPlay(userId, null);
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
    }

    @Override
    public void onRoomDestroy(String roomId) {
    }

    @Override
    public void onDebugLog(String message) {
    }

    @Override
    public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
    }

    @Override
    public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
    }

    @Override
    public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout) {
    }

    @Override
    public void onKickoutJoinAnchor() {
    }

    @Override
    public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
    }
}
