/*
 * Plays member 10001 calling 10002, who is logged in, to test the incoming-call screen. ring()
 * first starts MainActivity, which must launch AVCallManager, and creates that service. It then
 * injects an invitation and has open() wait for the IMCallActivity the app starts. The listening
 * flag keeps a second ring() in the same test from starting the service again. The tests accept,
 * reject or cancel through the screen's buttons and V2TIMStandIn, and drive the call with
 * TRTCStandIn commands.
 */
package com.telletor.weibo.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.telletor.weibo.android.StandInTest;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.tencent.trtc.TRTCStandIn;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.widget.GiftFrameLayout;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class IncomingCallTest extends StandInTest {
  /**
   * False in each new test instance, since JUnit creates one instance per test; the first ring()
   * sets it.
   */
  private boolean listening;
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    ChatTest.imLogin(Session.logIn(store, "10002"));
  }

  /** The main screen starts the call service; an invitation from live10001 opens the incoming-call screen. */
  private IMCallActivity ring() throws Exception {
    if (!listening) {
      listening = true;
      Robolectric.buildActivity(MainActivity.class).setup();
      // The test fails here if the first service MainActivity started is anything other than
      // AVCallManager.
      Intent service = shadowOf(app).getNextStartedService();
      assertEquals(AVCallManager.class.getName(), service.getComponent().getClassName());
      Robolectric.buildService(AVCallManager.class, service).create();
    }
    // The invitation names room 10001, and the tests then expect the callee to be in room 10001.
    V2TIMStandIn.injectInvitation("live10001", "{\"call_type\":2,\"room_id\":10001}");
    return open(IMCallActivity.class.getName());
  }

  /** The next screen of that class the app starts (waiting for the stand-in's replies), set up. */
  private IMCallActivity open(String cls) throws Exception {
    Intent screen = null;
    // Polls up to 100 times, settling 50 ms each time, until an intent for cls is found.
    for (int i = 0; i < 100 && screen == null; i++) {
      Session.settle(50);
      // The loop body is empty; the condition both fetches and discards each intent without a
      // component or of another class.
      while ((screen = shadowOf(app).getNextStartedActivity()) != null
          && (screen.getComponent() == null || !cls.equals(screen.getComponent().getClassName()))) {
      }
    }
    IMCallActivity callee = Robolectric.buildActivity(IMCallActivity.class, screen).setup().get();
    Session.settle(300);
    return callee;
  }

  @Test
  public void anIncomingCallRingsIsAcceptedGetsGiftsMutesAndClosesWhenTheCallerLeaves() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    IMCallActivity callee = ring();
    assertEquals(10001, TRTCStandIn.roomId);
    assertEquals("小明", ((android.widget.TextView) callee.findViewById(R.id.tv_nick)).getText().toString());
    // The first custom command the callee sends carries cmd 4; a rejection later sends cmd 5.
    assertTrue(TRTCStandIn.sent.get(0).contains("\"cmd\":\"4\""));

    callee.findViewById(R.id.iv_mute).performClick(); // accept
    Session.settle(100);
    CallTest.enters(callee, "live10001");
    assertEquals(V2TIMStandIn.Invitation.ACCEPTED, V2TIMStandIn.lastInvitation().state);
    assertTrue(TRTCStandIn.remoteViews.containsKey("live10001"));
    // After entering, the callee sends a request action, and the caller's agree:true response
    // makes it publish live10002_stream.
    assertTrue(TRTCStandIn.sent.get(1).contains("\"action\":\"request\""));
    TRTCStandIn.injectCustomCmd("live10001", "{\"action\":\"response\",\"agree\":true}");
    Session.settle(100);
    assertEquals("live10002_stream", TRTCStandIn.publishing);

    // The gift is a JSON string nested inside the message field, so its quotes are escaped twice:
    // once for Java and once for the outer JSON.
    String gift = "{\\\"liwu_id\\\":\\\"1\\\",\\\"liwu_name\\\":\\\"鸡尾酒\\\",\\\"member_truename\\\":\\\"小明\\\","
        + "\\\"hao_member_avatar\\\":\\\"\\\",\\\"liwu_pic\\\":\\\"jiweijiu\\\"}";
    TRTCStandIn.injectCustomCmd("live10001", "{\"action\":\"custom\",\"cmd\":\"6\",\"message\":\"" + gift + "\"}");
    // The same gift twice from the same sender stacks on one banner with the count x2.
    TRTCStandIn.injectCustomCmd("live10001", "{\"action\":\"custom\",\"cmd\":\"6\",\"message\":\"" + gift + "\"}");
    Session.settle(100);
    GiftFrameLayout banner = callee.findViewById(R.id.gift_layout1);
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals("x2", banner.getCountText());

    callee.findViewById(R.id.beauty_btn).performClick();
    assertEquals(View.VISIBLE, callee.findViewById(R.id.beauty_panel).getVisibility());
    // Tapping cl_audience hides the beauty panel again.
    callee.findViewById(R.id.cl_audience).performClick();
    assertEquals(View.GONE, callee.findViewById(R.id.beauty_panel).getVisibility());
    callee.findViewById(R.id.mic_btn).performClick();
    assertTrue(TRTCStandIn.audioMuted);
    boolean front = TRTCStandIn.frontCamera;
    callee.findViewById(R.id.switch_cam).performClick();
    assertEquals(!front, TRTCStandIn.frontCamera);

    // A destroy command from the caller closes the screen and leaves the room.
    TRTCStandIn.injectCustomCmd("live10001", "{\"action\":\"destroy\"}");
    Session.settle(100);
    assertTrue(callee.isFinishing());
    assertEquals(0, TRTCStandIn.roomId);
  }

  @Test
  public void rejectingAndACancelledOrUnknownCallerCloseTheScreen() throws Exception {
    IMCallActivity callee = ring();
    // On the ringing screen iv_handsfree rejects: the invitation becomes REJECTED and the last
    // command sent carries cmd 5.
    callee.findViewById(R.id.iv_handsfree).performClick();
    Session.settle(100);
    assertEquals(V2TIMStandIn.Invitation.REJECTED, V2TIMStandIn.lastInvitation().state);
    assertTrue(TRTCStandIn.sent.get(TRTCStandIn.sent.size() - 1).contains("\"cmd\":\"5\""));
    assertTrue(callee.isFinishing());

    callee = ring();
    // The caller cancelling the invitation closes the ringing screen.
    V2TIMStandIn.injectAnswer(V2TIMStandIn.lastInvitation().id, V2TIMStandIn.Invitation.CANCELLED, null);
    Session.settle(100);
    assertTrue(callee.isFinishing());

    // An invitation from an unknown member with no room_id opens the screen, which then closes
    // itself without joining room 99999.
    V2TIMStandIn.injectInvitation("live99999", "{\"call_type\":2}");
    callee = open(IMCallActivity.class.getName());
    assertTrue(callee.isFinishing());
    assertFalse(TRTCStandIn.roomId == 99999);
  }
}
