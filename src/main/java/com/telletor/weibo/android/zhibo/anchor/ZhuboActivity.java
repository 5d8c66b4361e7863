package com.telletor.weibo.android.zhibo.anchor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.telletor.weibo.android.entertainment.helper.GiftAnimation;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.RoomUserList;
import com.telletor.weibo.android.view.dialog.DialogTips;
import com.telletor.weibo.android.zhibo.audience.LiveActivity;
import com.telletor.weibo.android.zhibo.common.msg.TCChatEntity;
import com.telletor.weibo.android.zhibo.common.msg.TCChatMsgListAdapter;
import com.telletor.weibo.android.zhibo.common.msg.ZhuBoRoomUserListViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The anchor's live room: the camera (the video view), going live and ending it, the viewers, the chat with the
 * arrivals and gifts, and the summary at the end. The room is the anchor's member_id; its state is asked of the
 * server every two seconds while live.
 */
public class ZhuboActivity extends BaseActivity {

    private static final int POLL_MS = 2000;

    private MyApp myApp;
    private Button btnLive;
    private TextView memberCounts;
    private EditText etMsg;
    private final ArrayList<TCChatEntity> chats = new ArrayList<TCChatEntity>();
    private TCChatMsgListAdapter chatAdapter;
    private ZhuBoRoomUserListViewAdapter userAdapter;
    private GiftAnimation banner;
    private final HashMap<String, JSONObject> users = new HashMap<String, JSONObject>();
    private int msgStart = 0;
    private boolean live = false;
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
        myApp = (MyApp) getApplication();
        findViewById(R.id.cover).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.pusher_name)).setText(myApp.getMember_truename());
        String avatar = myApp.getMember_avatar();
        if (!avatar.equals("") && !avatar.equals("null")) {
            Glide.with(this).load(avatar).into((ImageView) findViewById(R.id.pusher_avatar));
        }
        memberCounts = (TextView) findViewById(R.id.member_counts);

        ListView listView = (ListView) findViewById(R.id.im_msg_listview);
        chatAdapter = new TCChatMsgListAdapter(this, listView, chats);
        listView.setAdapter(chatAdapter);
        userAdapter = new ZhuBoRoomUserListViewAdapter(this);
        userAdapter.setDatas(new ArrayList<RoomUserList>());
        ((GridView) findViewById(R.id.user_list)).setAdapter(userAdapter);
        banner = new GiftAnimation(this, (ViewGroup) findViewById(R.id.enter_banner), null, null);

        etMsg = (EditText) findViewById(R.id.et_msg);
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
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (live) {
                    stopLive();
                } else {
                    finish();
                }
            }
        });
    }

    private HashMap<String, String> signed() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        return params;
    }

    private void startLive() {
        RemoteDataHandler.asyncLoginPost(LiveActivity.ROOM_URL + "zhibostart", signed(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    Toast.makeText(ZhuboActivity.this, "开启直播失败，请重新登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                live = true;
                btnLive.setText("结束直播");
                loadRoom();
            }
        });
    }

    private void stopLive() {
        handler.removeCallbacks(poll);
        RemoteDataHandler.asyncLoginPost(LiveActivity.ROOM_URL + "zhibostop", signed(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                live = false;
                if (data.getCode() != 200) {
                    finish();
                    return;
                }
                try {
                    JSONObject summary = new JSONObject(data.getJson());
                    long s = summary.optLong("time");
                    Bundle args = new Bundle();
                    args.putString("time", String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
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

    private void loadRoom() {
        handler.removeCallbacks(poll);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("zhubo_id", myApp.getMember_id());
        params.put("msgstart", String.valueOf(msgStart));
        RemoteDataHandler.asyncLoginPost(LiveActivity.ROOM_URL + "zhiboroom", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (!live || isFinishing()) {
                    return;
                }
                if (data.getCode() == 200) {
                    try {
                        showRoom(new JSONObject(data.getJson()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler.postDelayed(poll, POLL_MS);
            }
        });
    }

    private void showRoom(JSONObject room) throws JSONException {
        if (!room.optString("zhibo").equals("1")) {
            return;
        }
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
            chats.add(LiveActivity.chatEntity(msg));
            if (msg.optInt("type") == 2) {
                banner.showGiftAnimation(msg.optString("member_truename"), msg.toString());
            }
        }
        msgStart = room.optInt("msgnext", msgStart);
        chatAdapter.notifyDataSetChanged();
    }

    private void sendMsg() {
        String content = etMsg.getText().toString().trim();
        if (content.equals("") || !live) {
            return;
        }
        HashMap<String, String> params = signed();
        params.put("zhubo_id", myApp.getMember_id());
        params.put("content", content);
        RemoteDataHandler.asyncLoginPost(LiveActivity.ROOM_URL + "zhibomsg", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    etMsg.setText("");
                    loadRoom();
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
        if (live) {
            RemoteDataHandler.asyncLoginPost(LiveActivity.ROOM_URL + "zhibostop", signed(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                }
            });
        }
        super.onDestroy();
    }
}
