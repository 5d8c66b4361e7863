/*
 * Drives the outgoing paid video call screen end to end. call() writes the caller's balance and
 * the callee's price and busy mark into the shared store, starts CallActivity through
 * startCallSomeone and builds the screen from the intent that call fires. The tests then play the
 * callee by injecting room entry, invitation answers and custom commands through TRTCStandIn and
 * V2TIMStandIn. They advance the main looper with later() so per-minute charging and timeouts run,
 * and confirm dialogs with confirm(). Balances are read back from the store to check what each
 * minute and each gift moved between the two members.
 */
package com.telletor.weibo.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import com.telletor.weibo.android.StandInTest;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.tencent.trtc.TRTCStandIn;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.call.login.UserModel;
import com.telletor.weibo.android.call.model.TRTCAVCallListener;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.ui.pay.PayActivity;
import com.telletor.weibo.android.widget.GiftFrameLayout;
import com.telletor.weibo.android.zhibo.audience.LiveActivity;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class CallTest extends StandInTest {
  @Before
  public void setUp() throws Exception {
    // Every media source the screen plays reports a one-hour duration (3,600,000 ms) with no
    // preparation delay, which is longer than any clock advance these tests make.
    ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    // Each test starts with 10001 logged in to both the app session and the IM layer, because the
    // caller is always 10001.
    ChatTest.imLogin(Session.logIn(store, "10001"));
  }

  /** Member 10001 with a balance calls 10002, who takes calls at a price, from the profile's call control. */
  private CallActivity call(String balance, String price, String busy) throws Exception {
    // member_points is the caller's balance; for example, call("1000", "100", ...) leaves 900
    // after one charged minute.
    store.updateMember("10001", Map.of("member_points", balance));
    // The price goes in member_duibo_points and the busy mark in member_duibo_zhong, which the
    // paid test expects to be "1" once connected and "" after hang-up.
    store.updateMember("10002", Map.of("member_duibo", "1", "member_duibo_points", price, "member_duibo_zhong", busy));
    UserModel callee = new UserModel();
    callee.userId = "live10002";
    CallActivity.startCallSomeone(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(callee)), "live10002");
    // startCallSomeone only fires an intent, so the activity is built from that intent to receive
    // the same extras the app passes.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    CallActivity caller = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    Session.settle(600);
    return caller;
  }

  /** The call signalling reports that userId entered the call of screen (a CallActivity or IMCallActivity). */
  static void enters(Object screen, String userId) throws Exception {
    // The listener is a private field with this name on both screen classes and is read
    // reflectively, so a rename there makes getDeclaredField throw NoSuchFieldException.
    Field listener = screen.getClass().getDeclaredField("mTRTCAVCallListener");
    listener.setAccessible(true);
    ((TRTCAVCallListener) listener.get(screen)).onUserEnter(userId);
    Session.settle(100);
  }

  private static void later(long ms) throws Exception {
    // Moves the main looper's clock forward, firing every timer due within ms, such as the
    // per-minute charge; the settle afterwards lets the requests those timers started complete.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    Session.settle(300);
  }

  private static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the main-thread work that the click queued.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String points(String id) {
    return store.member(id).get("member_points");
  }

  @Test
  public void aPaidCallRingsConnectsChargesEachMinuteTakesAGiftAndEnds() throws Exception {
    // With a balance of 1000 and a price of 100, each charged minute moves 100 from 10001 to
    // 10002.
    CallActivity caller = call("1000", "100", "");
    assertEquals("100金豆/分钟", ((TextView) caller.findViewById(R.id.tv_telletor)).getText().toString());
    // The caller opens a room numbered by its own member id.
    assertEquals(10001, TRTCStandIn.roomId);
    V2TIMStandIn.Invitation invitation = V2TIMStandIn.lastInvitation();
    assertEquals("live10002", invitation.invitee);

    // the callee (played here) enters the room, accepts, asks to join and publishes
    TRTCStandIn.injectRemoteEnter("live10002");
    enters(caller, "live10002");
    V2TIMStandIn.injectAnswer(invitation.id, V2TIMStandIn.Invitation.ACCEPTED, null);
    TRTCStandIn.injectCustomCmd("live10002", "{\"action\":\"request\",\"reason\":\"\"}");
    TRTCStandIn.injectRemoteVideo("live10002", true);
    Session.settle(300);
    // The caller's most recent custom message must be its reply to the request, carrying
    // agree:true.
    assertTrue(TRTCStandIn.sent.get(TRTCStandIn.sent.size() - 1).contains("\"agree\":true"));
    assertTrue(TRTCStandIn.remoteViews.containsKey("live10002"));
    assertEquals("1", store.member("10002").get("member_duibo_zhong"));

    // After one minute of call time the caller has 1000 - 100 = 900 and the callee has 0 + 100 =
    // 100.
    later(60_000);
    assertEquals("900", points("10001"));
    assertEquals("100", points("10002"));

    caller.findViewById(R.id.sharezhubo).performClick();
    GridView gifts = caller.findViewById(R.id.gift_grid_view);
    // Position 1 is the gift priced at 100, so the caller's shown balance falls from 900 to 800,
    // the callee's rises to 200, and the last custom message names that gift.
    gifts.performItemClick(null, 1, 1);
    caller.findViewById(R.id.send_gift_btn).performClick();
    later(600);
    assertEquals("800", ((TextView) caller.findViewById(R.id.toolbox_tv_num)).getText().toString());
    assertEquals("200", points("10002"));
    assertEquals(android.view.View.VISIBLE, ((GiftFrameLayout) caller.findViewById(R.id.gift_layout1)).getVisibility());
    assertTrue(TRTCStandIn.sent.get(TRTCStandIn.sent.size() - 1).contains("鸡尾酒"));

    boolean front = TRTCStandIn.frontCamera;
    caller.findViewById(R.id.switch_cam).performClick();
    assertEquals(!front, TRTCStandIn.frontCamera);

    // Hanging up asks for confirmation; after it, the room is left (roomId 0), the busy mark is
    // cleared, and a call_end message goes out through the invitation channel.
    caller.findViewById(R.id.btn_close).performClick();
    confirm();
    Session.settle(300);
    assertTrue(caller.isFinishing());
    assertEquals(0, TRTCStandIn.roomId);
    assertEquals("", store.member("10002").get("member_duibo_zhong"));
    assertTrue(V2TIMStandIn.lastInvitation().data.contains("call_end"));
  }

  @Test
  public void aCallIsRefusedForLowBalanceUnavailableOrBusyCalleeAndEndsWithoutAnswerOrMoney() throws Exception {
    // A balance of 50 is below the price of 100, so a dialog appears whose confirm opens
    // PayActivity and closes the call.
    CallActivity caller = call("50", "100", "");
    confirm();
    assertEquals(PayActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    assertTrue(caller.isFinishing());

    // A callee marked busy gets a dialog instead of a room, and roomId stays 0.
    caller = call("1000", "100", "1");
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    confirm();
    assertTrue(caller.isFinishing());
    assertEquals(0, TRTCStandIn.roomId);

    caller = call("1000", "100", "");
    assertEquals(10001, TRTCStandIn.roomId);
    // Three advances totalling 79 s with nobody answering end the call unanswered, and the balance
    // stays at 1000.
    later(25_000);
    later(50_000);
    later(4_000);
    assertTrue(caller.isFinishing());
    assertEquals("1000", points("10001"));

    // A balance of 100 covers exactly one minute: after the first minute it is 0, and at the
    // second the low-balance toast shows and the screen closes.
    caller = call("100", "100", "");
    TRTCStandIn.injectCustomCmd("live10002", "{\"action\":\"request\",\"reason\":\"\"}");
    Session.settle(300);
    later(60_000);
    assertEquals("0", points("10001"));
    later(60_000);
    assertEquals("金豆余额不足", ShadowToast.getTextOfLatestToast());
    assertTrue(caller.isFinishing());
  }

  @Test
  public void aCallToAMemberWhoIsLiveOffersTheirRoom() throws Exception {
    // 10002 goes live through the room API with its own sign, as its app would.
    String sign = store.newSign("10002").get("member_key");
    RemoteDataHandler.asyncLoginPost(LiveActivity.ROOM_URL + "zhibostart", Map.of("member_id", "10002", "sign", sign),
        d -> {});
    Session.settle(300);
    CallActivity caller = call("1000", "100", "");
    confirm(); // 亲！对方正在直播中…
    Session.settle(300);
    // Confirming the live-now dialog opens the callee's live room instead of a call, and building
    // that room joins room 10002.
    Intent room = shadowOf(caller).getNextStartedActivity();
    assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
    Robolectric.buildActivity(LiveActivity.class, room).setup();
    Session.settle(300);
    assertEquals(10002, TRTCStandIn.roomId);
  }
}
