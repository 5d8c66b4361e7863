/*
 * A base activity for a live room: a subclass calls setUpRoom() after setting the layout, then
 * loadRoom() to start polling. Each poll sends the room id and a message cursor. The reply updates
 * the viewer count and the viewer list, which is kept by member_id for onMessageClick. It also
 * appends new chat messages and shows a banner for gifts from other members. Polling repeats every
 * two seconds until the member leaves, the activity finishes, the room stops being live or the
 * activity is destroyed.
 */
package com.telletor.weibo.android.zhibo;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.call.model.TRTCLiveRoom;
import com.telletor.weibo.android.call.model.TRTCLiveRoomDef;
import com.telletor.weibo.android.entertainment.helper.GiftAnimation;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.RoomUserList;
import com.telletor.weibo.android.view.dialog.DialogTips;
import com.telletor.weibo.android.zhibo.common.msg.TCChatEntity;
import com.telletor.weibo.android.zhibo.common.msg.TCChatMsgListAdapter;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A live room, seen by its anchor or a viewer (layout activity_live): the viewers, the chat with the arrivals and
 * gifts, and the banner. The room is its anchor's member_id; its state is asked of the server every two seconds.
 * Its video goes through the video room (TRTCLiveRoom) of the same id, logged in as the member's IM id.
 */
public abstract class LiveRoomActivity extends BaseActivity {

    /**
     * Each request appends its command, zhiboroom or zhibomsg.
     */
    public static final String ROOM_URL = "https://api.appserver.example/mobileBetaxv/zhibolist.php?commend=";
    private static final int POLL_MS = 2000;

    protected MyApp myApp;
    protected TextView memberCounts;
    protected TRTCLiveRoom liveRoom;
    protected TXCloudVideoView videoView;
    private EditText etMsg;
    private final ArrayList<TCChatEntity> chats = new ArrayList<TCChatEntity>();
    private TCChatMsgListAdapter chatAdapter;
    private GiftAnimation banner;
    /**
     * The latest viewers by member_id, rebuilt on each poll and read by onMessageClick.
     */
    private final HashMap<String, JSONObject> users = new HashMap<String, JSONObject>();
    /**
     * The message cursor is sent as msgstart and replaced by the server's msgnext, so the next
     * poll asks from where the last reply ended.
     */
    private int msgStart = 0;
    /**
     * Created while the activity is being built, so the poll runs on the main thread.
     */
    protected final Handler handler = new Handler();
    protected final Runnable poll = new Runnable() {
        @Override
        public void run() {
            loadRoom();
        }
    };

    /** The room: its anchor's member_id. */
    protected abstract String roomId();

    /** Whether this member is in the room now. */
    protected abstract boolean inRoom();

    /** Shows the viewers. */
    protected abstract void showUsers(ArrayList<RoomUserList> list);

    /** The room is no longer live. */
    protected abstract void onRoomEnded();

    /** The chat, the banner, the message box and the video room's login; after setContentView(R.layout.activity_live). */
    protected void setUpRoom() {
        myApp = (MyApp) getApplication();
        memberCounts = (TextView) findViewById(R.id.member_counts);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        liveRoom = TRTCLiveRoom.sharedInstance(this);
        // SDKAppID 0: a placeholder, as in the call screens
        liveRoom.login(0, myApp.getMember_name(), myApp.getUsersigtx(), new TRTCLiveRoomDef.TRTCLiveRoomConfig(false, ""), null);
        ListView listView = (ListView) findViewById(R.id.im_msg_listview);
        // The adapter holds the chats list, so appending to it and notifying the adapter refreshes
        // the chat.
        chatAdapter = new TCChatMsgListAdapter(this, listView, chats);
        listView.setAdapter(chatAdapter);
        banner = new GiftAnimation(this, (ViewGroup) findViewById(R.id.enter_banner), null, null);
        etMsg = (EditText) findViewById(R.id.et_msg);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });
    }

    /** The member's id and sign, and the room. */
    protected HashMap<String, String> signed() {
        // A fresh map on each call, so callers may add their own fields, as sendMsg adds content.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("zhubo_id", roomId());
        return params;
    }

    protected void loadRoom() {
        // Drops a queued poll, so a poll started by hand, as after sending, doesn't leave a second
        // timed one.
        handler.removeCallbacks(poll);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("zhubo_id", roomId());
        params.put("msgstart", String.valueOf(msgStart));
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhiboroom", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A reply that arrives after the member has left, or while the activity is
                // finishing, is dropped and no poll is scheduled, which ends the polling.
                if (!inRoom() || isFinishing()) {
                    return;
                }
                if (data.getCode() == 200) {
                    try {
                        JSONObject room = new JSONObject(data.getJson());
                        // Any value other than "1", including a missing field, counts as ended,
                        // and polling stops here too.
                        if (!room.optString("zhibo").equals("1")) {
                            onRoomEnded();
                            return;
                        }
                        showRoom(room);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Also reached after a failed request or a reply that can't be parsed, so polling
                // retries in two seconds.
                handler.postDelayed(poll, POLL_MS);
            }
        });
    }

    private void showRoom(JSONObject room) throws JSONException {
        memberCounts.setText(room.optString("zhibo_look") + "人在看");
        // A missing users or messages array throws to loadRoom's catch before msgStart moves, so
        // the same messages are asked for again.
        JSONArray list = room.getJSONArray("users");
        users.clear();
        for (int i = 0; i < list.length(); i++) {
            users.put(list.getJSONObject(i).optString("member_id"), list.getJSONObject(i));
        }
        showUsers(RoomUserList.newInstanceList(list.toString()));
        JSONArray messages = room.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.getJSONObject(i);
            chats.add(chatEntity(msg));
            // Type 2 messages get a banner unless this member sent them; the whole message JSON
            // goes to the banner.
            if (msg.optInt("type") == 2 && !msg.optString("member_id").equals(myApp.getMember_id())) {
                banner.showGiftAnimation(msg.optString("member_truename"), msg.toString());
            }
        }
        // Without msgnext the cursor stays where it was.
        msgStart = room.optInt("msgnext", msgStart);
        chatAdapter.notifyDataSetChanged();
    }

    /** A chat row of a room message; the member fields are never null. */
    private static TCChatEntity chatEntity(JSONObject msg) {
        TCChatEntity entity = new TCChatEntity();
        entity.setType(msg.optInt("type"));
        entity.setContent(msg.optString("content"));
        entity.setSenderName(msg.optString("member_truename"));
        entity.setMember_id(msg.optString("member_id"));
        entity.setMember_sex(msg.optString("member_sex"));
        // The level and VIP fields default to "0" when absent, and optString gives "" for the
        // other fields.
        entity.setMember_exppoints(msg.optString("member_exppoints", "0"));
        entity.setMember_vip(msg.optString("member_vip", "0"));
        entity.setMember_svip(msg.optString("member_svip", "0"));
        return entity;
    }

    private void sendMsg() {
        String content = etMsg.getText().toString().trim();
        // Empty or whitespace-only text, or a member who is not in the room, sends nothing.
        if (content.equals("") || !inRoom()) {
            return;
        }
        HashMap<String, String> params = signed();
        params.put("content", content);
        RemoteDataHandler.asyncLoginPost(ROOM_URL + "zhibomsg", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    etMsg.setText("");
                    // Polls at once so the sent message shows without waiting for the timer.
                    loadRoom();
                } else {
                    Toast.makeText(LiveRoomActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** A viewer's card, from the ranking: name and level. */
    public void onMessageClick(String memberId) {
        // Only members in the latest poll's viewer list have a card; clicks on others are ignored.
        JSONObject user = users.get(memberId);
        if (user != null) {
            new DialogTips(this, user.optString("member_truename"), "Lv." + user.optString("member_exppoints"), "确定", false, true).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queued poll so the timer starts no further request.
        handler.removeCallbacks(poll);
        super.onDestroy();
    }
}
