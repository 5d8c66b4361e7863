package com.telletor.weibo.android.zhibo.audience;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.entertainment.adapter.GiftchenAdapter;
import com.telletor.weibo.android.entertainment.constant.GiftConstant;
import com.telletor.weibo.android.entertainment.helper.GiftAnimation;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.GiftDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.RoomUserList;
import com.telletor.weibo.android.view.dialog.DialogTips;
import com.telletor.weibo.android.zhibo.common.msg.RoomUserListViewAdapter;
import com.telletor.weibo.android.zhibo.common.msg.TCChatEntity;
import com.telletor.weibo.android.zhibo.common.msg.TCChatMsgListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A viewer in a live room: the anchor's video, the viewers, the chat, the arrival banner, and sending gifts. The
 * room is the anchor's member_id (extra "zhubo_id"); its state is asked of the server every two seconds.
 * Leaving always answers RESULT_OK, so the live list reloads.
 */
public class LiveActivity extends BaseActivity {

    public static final String ROOM_URL = "http://api.appserver.example/mobileBetaxv/zhibolist.php?commend=";
    private static final int POLL_MS = 2000;

    private MyApp myApp;
    private String zhuboId;
    private TextView memberCounts;
    private EditText etMsg;
    private GridView giftGrid;
    private final ArrayList<TCChatEntity> chats = new ArrayList<TCChatEntity>();
    private TCChatMsgListAdapter chatAdapter;
    private RoomUserListViewAdapter userAdapter;
    private GiftAnimation banner;
    private final HashMap<String, JSONObject> users = new HashMap<String, JSONObject>();
    private int msgStart = 0;
    private boolean inRoom = false;
    private final Handler handler = new Handler();
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            loadRoom();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        setResult(RESULT_OK);
        myApp = (MyApp) getApplication();
        zhuboId = getIntent().getStringExtra("zhubo_id");

        ((TextView) findViewById(R.id.pusher_name)).setText(getIntent().getStringExtra("pusher_name"));
        memberCounts = (TextView) findViewById(R.id.member_counts);
        memberCounts.setText(getIntent().getStringExtra("member_count") + "人在看");
        showPic((ImageView) findViewById(R.id.pusher_avatar), getIntent().getStringExtra("pusher_avatar"));
        showPic((ImageView) findViewById(R.id.cover), getIntent().getStringExtra("cover_pic"));

        ListView listView = (ListView) findViewById(R.id.im_msg_listview);
        chatAdapter = new TCChatMsgListAdapter(this, listView, chats);
        listView.setAdapter(chatAdapter);
        userAdapter = new RoomUserListViewAdapter(this);
        userAdapter.setDatas(new ArrayList<RoomUserList>());
        ((GridView) findViewById(R.id.user_list)).setAdapter(userAdapter);
        banner = new GiftAnimation(this, (ViewGroup) findViewById(R.id.enter_banner), null, null);

        etMsg = (EditText) findViewById(R.id.et_msg);
        giftGrid = (GridView) findViewById(R.id.gift_grid_view);
        final GiftchenAdapter giftAdapter = new GiftchenAdapter(this, -1);
        giftGrid.setAdapter(giftAdapter);
        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                giftGrid.setVisibility(giftGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });
        findViewById(R.id.video_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    private void showPic(ImageView view, String url) {
        if (url != null && !url.equals("") && !url.equals("null")) {
            Glide.with(this).load(url).into(view);
        }
    }

    private HashMap<String, String> signed() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("zhubo_id", zhuboId);
        return params;
    }

    private void enter() {
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhiboenter", signed(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    Toast.makeText(LiveActivity.this, "直播已结束", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                inRoom = true;
                findViewById(R.id.cover).setVisibility(View.GONE);
                loadRoom();
            }
        });
    }

    private void loadRoom() {
        handler.removeCallbacks(poll);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("zhubo_id", zhuboId);
        params.put("msgstart", String.valueOf(msgStart));
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhiboroom", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (isFinishing()) {
                    return;
                }
                if (data.getCode() == 200) {
                    try {
                        JSONObject room = new JSONObject(data.getJson());
                        if (!room.optString("zhibo").equals("1")) {
                            Toast.makeText(LiveActivity.this, "主播已结束直播", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        showRoom(room);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler.postDelayed(poll, POLL_MS);
            }
        });
    }

    private void showRoom(JSONObject room) throws JSONException {
        memberCounts.setText(room.optString("zhibo_look") + "人在看");
        JSONArray list = room.getJSONArray("users");
        users.clear();
        for (int i = 0; i < list.length(); i++) {
            users.put(list.getJSONObject(i).optString("member_id"), list.getJSONObject(i));
        }
        userAdapter.setDatas(RoomUserList.newInstanceList(list.toString()));
        userAdapter.notifyDataSetChanged();
        JSONArray messages = room.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.getJSONObject(i);
            chats.add(chatEntity(msg));
            if (msg.optInt("type") == 2 && !msg.optString("member_id").equals(myApp.getMember_id())) {
                banner.showGiftAnimation(msg.optString("member_truename"), msg.toString());
            }
        }
        msgStart = room.optInt("msgnext", msgStart);
        chatAdapter.notifyDataSetChanged();
    }

    /** A chat row of a room message; the member fields are never null. */
    public static TCChatEntity chatEntity(JSONObject msg) {
        TCChatEntity entity = new TCChatEntity();
        entity.setType(msg.optInt("type"));
        entity.setContent(msg.optString("content"));
        entity.setSenderName(msg.optString("member_truename"));
        entity.setMember_id(msg.optString("member_id"));
        entity.setMember_sex(msg.optString("member_sex"));
        entity.setMember_exppoints(msg.optString("member_exppoints", "0"));
        entity.setMember_vip(msg.optString("member_vip", "0"));
        entity.setMember_svip(msg.optString("member_svip", "0"));
        return entity;
    }

    private void sendMsg() {
        String content = etMsg.getText().toString().trim();
        if (content.equals("") || !inRoom) {
            return;
        }
        HashMap<String, String> params = signed();
        params.put("content", content);
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhibomsg", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    etMsg.setText("");
                    loadRoom();
                } else {
                    Toast.makeText(LiveActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** A like for the broadcast (a tap on the video). */
    private void praise() {
        if (!inRoom) {
            return;
        }
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhibopraise", signed(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
            }
        });
    }

    private void sendGift(final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("liwu_id", GiftConstant.ids[position]);
        params.put("liwu_num", "1");
        params.put("haoyou_id", zhuboId);
        params.put("sign", myApp.getMember_key());
        params.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncLoginPost("http://api.appserver.example/mobileBetaxv/liwu.php?commend=liwuorderzhibonewcall", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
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

    /** A viewer's card, from the ranking: name and level. */
    public void onMessageClick(String memberId) {
        JSONObject user = users.get(memberId);
        if (user != null) {
            new DialogTips(this, user.optString("member_truename"), "Lv." + user.optString("member_exppoints"), "确定", false, true).show();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(poll);
        if (inRoom) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("member_id", myApp.getMember_id());
            params.put("zhubo_id", zhuboId);
            RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhiboleave", params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                }
            });
        }
        super.onDestroy();
    }
}
