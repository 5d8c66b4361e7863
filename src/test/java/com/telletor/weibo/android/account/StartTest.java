/*
 * Tests the start of the app: the splash screen's timed move to the landing for a guest, the
 * landing's two buttons, the landing and login screen finishing each other, and a saved login that
 * the splash screen checks with the server. next is shared with the other account tests and reads
 * the class of the activity a screen last started.
 */
package com.telletor.weibo.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.telletor.weibo.android.StandInTest;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.activity.SplashActivity;
import com.telletor.weibo.android.ui.IndexActivity;
import com.telletor.weibo.android.ui.LoginActivity;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.ui.MainInfoActivity;
import com.telletor.weibo.android.ui.my.RegActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends StandInTest {
  /**
   * Pops the oldest recorded start of a, returning null when there is none, so each call consumes
   * one start.
   */
  static String next(Activity a) {
    Intent i = shadowOf(a).getNextStartedActivity();
    return i == null ? null : i.getComponent().getClassName();
  }

  @Test
  public void aGuestReachesTheLandingAfterThreeSecondsAndItsWaysIn() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // At 2900 ms nothing has started; 200 ms more, 3100 in all, brings the landing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
    assertNull(next(splash));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(IndexActivity.class.getName(), next(splash));

    IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    index.findViewById(R.id.btn_login).performClick();
    // Each button's start is read right after its click, so the two checks do not mix.
    assertEquals(LoginActivity.class.getName(), next(index));
    index.findViewById(R.id.btn_reg).performClick();
    assertEquals(RegActivity.class.getName(), next(index));
  }

  @Test
  public void theLandingAndTheLoginScreenCloseEachOther() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // Opening the landing finishes a login screen already open.
    assertTrue(login.isFinishing());

    // The login screen's success broadcast in turn finishes the landing.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("login.success.finish"));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(index.isFinishing());
  }

  @Test
  public void aSavedLoginSignsInAndOpensTheMainScreenOrTheProfileForm() throws Exception {
    Session.logIn(store, "10001");
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Session.settle(500);
    assertEquals(MainActivity.class.getName(), next(splash));
    assertEquals("live10001", V2TIMStandIn.getLoginUser());

    Session.logIn(store, "10002");
    splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Session.settle(500);
    // Member 10002, in the same test, goes to the profile form instead.
    assertEquals(MainInfoActivity.class.getName(), next(splash));
  }

  @Test
  public void aSavedLoginTheServerDoesNotKnowGoesToTheLanding() throws Exception {
    MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    // Member 99999 is in MyApp but not in the store, so the splash screen's check is refused.
    app.setMember_id("99999");
    app.setMember_name("live99999");
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // 3500 ms covers the splash screen's 3 s wait as well as the refused reply.
    Session.settle(3500);
    assertEquals(IndexActivity.class.getName(), next(splash));
  }
}
