/*
 * Tests live rooms from both sides: ZhuboActivity as the anchor and LiveActivity as a viewer, with
 * other members acting through the room API. send() posts a command to LiveActivity.ROOM_URL as a
 * given member, signed with that member's stored member_key, and returns the HTTP code. For that
 * reason the tests call store.newSign first for members who send. roomOf() builds the intent a
 * viewer's screen opens with, and lastChat() reads the newest row of a room's chat list.
 * TRTCStandIn records the room, stream, preview and remote views in use, and the tests check that
 * each is cleared when a room ends.
 */
package com.telletor.weibo.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.zhibo.anchor.FinishDetailDialogFragment;
import com.telletor.weibo.android.zhibo.anchor.ZhuboActivity;
import com.telletor.weibo.android.zhibo.audience.LiveActivity;
import com.telletor.weibo.android.zhibo.common.msg.RoomUserListViewAdapter;
import com.telletor.weibo.android.zhibo.common.msg.TCChatEntity;
import com.telletor.weibo.android.zhibo.common.msg.ZhuBoRoomUserListViewAdapter;
import com.tencent.trtc.TRTCStandIn;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LiveRoomTest extends StandInTest {
  /** What another member's app sends to the room commands. */
  private int send(String commend, String memberId, String... more) throws InterruptedException {
    // Extra parameters come as key and value pairs after member_id and sign.
    Map<String, String> params = new HashMap<>();
    params.put("member_id", memberId);
    params.put("sign", store.member(memberId).get("member_key"));
    for (int i = 0; i < more.length; i += 2) {
      params.put(more[i], more[i + 1]);
    }
    AtomicReference<ResponseData> reply = new AtomicReference<>();
    // Only the response code is returned; the body is not checked.
    RemoteDataHandler.asyncLoginPost(LiveActivity.ROOM_URL + commend, params, reply::set);
    Session.settle(300);
    return reply.get().getCode();
  }

  private static Intent roomOf(String anchorId) {
    // pusher_id is "live" plus the anchor's id and group_id is "zblive" plus it; for anchor 10002
    // these are live10002 and zblive10002.
    return new Intent(Intent.ACTION_VIEW).putExtra("pusher_id", "live" + anchorId).putExtra("zhubo_id", anchorId)
        .putExtra("pusher_name", "主播").putExtra("pusher_avatar", "").putExtra("heart_count", "0")
        .putExtra("member_count", "0").putExtra("group_id", "zblive" + anchorId).putExtra("cover_pic", "")
        .putExtra("room_title", "主播");
  }

  private static TCChatEntity lastChat(Activity room) {
    ListView chat = room.findViewById(R.id.im_msg_listview);
    // The last adapter row is the newest chat line.
    return (TCChatEntity) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
  }

  @Test
  public void anAnchorGoesLiveChatsWithAViewerAndSeesTheSummary() throws Exception {
    Session.logIn(store, "10001");
    store.newSign("10002");
    ZhuboActivity anchor = Robolectric.buildActivity(ZhuboActivity.class).setup().get();
    // Building the anchor screen starts a camera preview into video_view before going live.
    assertEquals(anchor.findViewById(R.id.video_view), TRTCStandIn.previewView);
    anchor.findViewById(R.id.btn_live).performClick();
    Session.settle(300);
    assertEquals("结束直播", ((TextView) anchor.findViewById(R.id.btn_live)).getText().toString());
    assertEquals(10001, TRTCStandIn.roomId); // the video room is the anchor's member_id
    assertEquals("live10001_stream", TRTCStandIn.publishing);

    // 10002 enters and praises, which later shows in the summary as 1 member and 1 admire.
    assertEquals(200, send("zhiboenter", "10002", "zhubo_id", "10001"));
    assertEquals(200, send("zhibopraise", "10002", "zhubo_id", "10001"));
    Session.settle(2500);
    assertEquals(View.VISIBLE, anchor.findViewById(R.id.enter_banner).getVisibility());
    // The arrival shows in the enter banner and adds one entry to the user list.
    assertEquals(1, ((GridView) anchor.findViewById(R.id.user_list)).getAdapter().getCount());
    ((EditText) anchor.findViewById(R.id.et_msg)).setText("欢迎");
    anchor.findViewById(R.id.btn_send).performClick();
    Session.settle(300);
    assertEquals("欢迎", lastChat(anchor).getContent());
    // 小明 is the name stored for 10001, the anchor here.
    assertEquals("小明", lastChat(anchor).getSenderName());

    // Pressing btn_live again ends the broadcast, releases the room, stream and preview, and opens
    // the summary dialog under the tag finish_detail.
    anchor.findViewById(R.id.btn_live).performClick();
    Session.settle(300);
    Dialog summary = ((FinishDetailDialogFragment) anchor.getFragmentManager().findFragmentByTag("finish_detail"))
        .getDialog();
    assertEquals("1", ((TextView) summary.findViewById(R.id.tv_members)).getText().toString());
    assertEquals("1", ((TextView) summary.findViewById(R.id.tv_admires)).getText().toString());
    assertEquals(0, TRTCStandIn.roomId);
    assertNull(TRTCStandIn.publishing);
    assertNull(TRTCStandIn.previewView);
    // Back does not dismiss the summary; only its cancel button closes the anchor screen.
    summary.onBackPressed();
    assertTrue(summary.isShowing());
    assertFalse(anchor.isFinishing());
    summary.findViewById(R.id.anchor_btn_cancel).performClick();
    assertTrue(anchor.isFinishing());
    assertEquals(404, send("zhiboenter", "10002", "zhubo_id", "10001")); // the room is closed
  }

  /** A new member named name, of sex "1", "2" or "", enters the anchor's room. */
  private void enters(String name, String sex, String anchorId) throws InterruptedException {
    // addMember returns the new member's record, and its member_id is then given a sign.
    String id = store.addMember(Map.of("member_truename", name, "member_sex", sex)).get("member_id");
    store.newSign(id);
    assertEquals(200, send("zhiboenter", id, "zhubo_id", anchorId));
  }

  @Test
  public void anArrivalsBannerStaysUntilItEndsAndRankBadgesAreOnTheFirstThreeViewersOnly() throws Exception {
    Session.logIn(store, "10001");
    ZhuboActivity anchor = Robolectric.buildActivity(ZhuboActivity.class).setup().get();
    anchor.findViewById(R.id.btn_live).performClick();
    Session.settle(300);
    // Two arrivals in quick succession leave the banner still showing the first name after 2.5 s.
    enters("小红", "2", "10001");
    enters("小刚", "1", "10001");
    Session.settle(2500);
    TextView name = anchor.findViewById(R.id.enter_banner).findViewById(R.id.text_news_membername);
    assertEquals("小红", name.getText().toString());
    // After a further 5 s the first banner has ended, so the next arrival replaces the name.
    Session.settle(5000);
    enters("小亮", "", "10001");
    Session.settle(2500);
    assertEquals("小亮", name.getText().toString());
    // With sex "", the text_member_nv view is hidden.
    assertEquals(View.GONE, anchor.findViewById(R.id.enter_banner).findViewById(R.id.text_member_nv).getVisibility());

    enters("小华", "", "10001");
    Session.settle(2500);
    GridView users = anchor.findViewById(R.id.user_list);
    assertEquals(4, users.getAdapter().getCount());
    View first = users.getAdapter().getView(0, null, users);
    assertNotNull(first.findViewById(R.id.lightpic).getBackground());
    // Row 3 reuses row 0's view as convertView, so the adapter must clear the badge rather than
    // keep the recycled one.
    assertNull(users.getAdapter().getView(3, first, users).findViewById(R.id.lightpic).getBackground());
    // RoomUserListViewAdapter, given the same data, must also clear the badge on a recycled view
    // at row 3.
    RoomUserListViewAdapter viewers = new RoomUserListViewAdapter(anchor); // the viewers' screen shows the same
    viewers.setDatas(((ZhuBoRoomUserListViewAdapter) users.getAdapter()).getDatas());
    first = viewers.getView(0, null, users);
    assertNull(viewers.getView(3, first, users).findViewById(R.id.lightpic).getBackground());
  }

  @Test
  public void aViewerWatchesChatsAndSendsAGiftWithGoldBeans() throws Exception {
    store.newSign("10002");
    assertEquals(200, send("zhibostart", "10002"));
    Session.logIn(store, "10001");
    // A balance of 100 buys exactly one 100-bean gift, leaving 0.
    store.updateMember("10001", Map.of("member_points", "100"));
    ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, roomOf("10002"));
    LiveActivity room = controller.setup().get();
    Session.settle(500);
    assertEquals(10002, TRTCStandIn.roomId);
    assertEquals(View.VISIBLE, room.findViewById(R.id.cover).getVisibility()); // until the anchor's video comes
    TRTCStandIn.injectRemoteVideo("live10002", true);
    Session.settle(50);
    assertEquals(room.findViewById(R.id.video_view), TRTCStandIn.remoteViews.get("live10002"));
    assertEquals(View.GONE, room.findViewById(R.id.cover).getVisibility());
    // Joining adds an enter line to the viewer's own chat and puts the viewer in the user list.
    assertEquals("进入直播间", lastChat(room).getContent());
    assertEquals(1, ((GridView) room.findViewById(R.id.user_list)).getAdapter().getCount());

    ((EditText) room.findViewById(R.id.et_msg)).setText("你好");
    room.findViewById(R.id.btn_send).performClick();
    Session.settle(300);
    assertEquals("你好", lastChat(room).getContent());

    room.findViewById(R.id.btn_gift).performClick();
    GridView gifts = room.findViewById(R.id.gift_grid_view);
    gifts.performItemClick(null, 1, 1); // 鸡尾酒, 100 gold beans
    Session.settle(300);
    assertEquals("0", store.member("10001").get("member_points"));
    assertEquals(6, lastChat(room).getType());
    assertEquals("送出：鸡尾酒", lastChat(room).getContent());

    room.findViewById(R.id.btn_gift).performClick();
    gifts.performItemClick(null, 0, 0); // 10 more than the balance
    Session.settle(300);
    // A dialog appears instead of a gift, and the balance stays at 0.
    assertNotNull(ShadowDialog.getLatestDialog());
    assertEquals("0", store.member("10001").get("member_points"));

    room.findViewById(R.id.btn_close).performClick();
    // The room is checked as left only after the activity is paused, stopped and destroyed below.
    assertEquals(Activity.RESULT_OK, shadowOf(room).getResultCode());
    controller.pause().stop().destroy();
    Session.settle(300);
    assertEquals(0, TRTCStandIn.roomId);
    assertTrue(TRTCStandIn.remoteViews.isEmpty());
    assertEquals(400, send("zhibomsg", "10001", "zhubo_id", "10002", "content", "走了")); // left the room
  }

  @Test
  public void aRoomThatIsNotLiveOrEndsClosesTheViewersScreen() throws Exception {
    Session.logIn(store, "10001");
    // 10002 has not started a broadcast, so the viewer's screen closes at once with the ended
    // toast.
    LiveActivity closed = Robolectric.buildActivity(LiveActivity.class, roomOf("10002")).setup().get();
    Session.settle(300);
    assertTrue(closed.isFinishing());
    assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());

    store.newSign("10002");
    send("zhibostart", "10002");
    LiveActivity room = Robolectric.buildActivity(LiveActivity.class, roomOf("10002")).setup().get();
    Session.settle(300);
    // Stopping the broadcast while a viewer watches closes the viewer's screen with a different
    // toast.
    send("zhibostop", "10002");
    Session.settle(2500);
    assertTrue(room.isFinishing());
    assertEquals("主播已结束直播", ShadowToast.getTextOfLatestToast());
  }
}
