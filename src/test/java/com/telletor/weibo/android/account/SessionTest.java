package com.telletor.weibo.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.telletor.weibo.android.StandInTest;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.activity.SplashActivity;
import com.telletor.weibo.android.call.AVCallManager;
import com.telletor.weibo.android.ui.MainActivity;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends StandInTest {
  private MyApp app;

  @Before
  public void startStub() throws Exception {
    app = (MyApp) RuntimeEnvironment.getApplication();
    Session.logIn(store, "10001");
  }

  private void assertLoggedOutToTheStart() {
    assertEquals("", app.getMember_id());
    assertEquals("", app.getMember_key());
    assertEquals("", app.getMember_name());
    // The next start recorded on the application must be the splash screen, flagged with logout
    // true.
    Intent start = shadowOf((Application) app).getNextStartedActivity();
    assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
    assertTrue(start.getBooleanExtra("logout", false));
    // The stopped service read here must be AVCallManager.
    assertEquals(AVCallManager.class.getName(),
        shadowOf((Application) app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void logOutClearsTheLoginAndGoesBackToTheStart() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.logout();
    // logout also finishes the main screen itself.
    assertTrue(main.isFinishing());
    assertLoggedOutToTheStart();
  }

  @Test
  public void aLoginElsewhereForcesThisOneOffOnce() {
    Robolectric.buildActivity(MainActivity.class).setup();
    // Two main screens each add the kick-off listener, so the test checks that the forced logout
    // still happens once.
    Robolectric.buildActivity(MainActivity.class).setup(); // the listener is added again
    V2TIMStandIn.login("live10001");
    V2TIMStandIn.kickOffline();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowToast.showedToast("您的帐号已在其它终端登录"));
    assertLoggedOutToTheStart();
    // Only one splash start was recorded; a second listener's logout would have left another here.
    assertNull(shadowOf((Application) app).getNextStartedActivity());
  }

  @Test
  public void aLoggedInScreenReportsThePositionAndBeatsUntilARefusal() throws Exception {
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(31.5);
    here.setLongitude(121.25);
    // The fix is stamped with the current time before it becomes the last known GPS location.
    here.setTime(System.currentTimeMillis());
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

    Robolectric.buildActivity(MainActivity.class).setup();
    Session.settle(200);
    assertEquals("31.5", store.member("10001").get("member_lat"));
    assertEquals("31.5", app.getMember_lat());
    // Within 200 ms the position is reported and kept in both store and MyApp, but no heartbeat
    // has been stored yet.
    assertFalse(store.member("10001").containsKey("member_zaixian_time"));

    // Past 5 s settle steps in 1 s, so 120 steps cover two minutes, after which a heartbeat has
    // set member_zaixian_time.
    Session.settle(120_000);
    assertTrue(store.member("10001").containsKey("member_zaixian_time"));

    app.setMember_id("99999"); // a member the server does not know: the beat is refused
    Session.settle(120_000);
    // Drains the requests so far, including the refused beat, so the count below covers only the
    // last ten minutes.
    beats();
    Session.settle(600_000);
    assertEquals(0, beats());
  }

  /** The heartbeats the server received since the last call. */
  private int beats() throws InterruptedException {
    int n = 0;
    // A zero timeout makes takeRequest return null at once when the queue is empty, ending the
    // loop; each request taken is removed.
    for (RecordedRequest r; (r = server.httpProxy.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
      n += r.getRequestLine().contains("commend=cheshimaininfo") ? 1 : 0;
    }
    return n;
  }
}
