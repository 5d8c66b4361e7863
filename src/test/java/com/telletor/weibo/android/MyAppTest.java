/*
 * Checks that MyApp keeps the login fields across a new instance on the same base context, and
 * that unset or null fields read back as empty strings.
 */
package com.telletor.weibo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

  @Test
  public void aLoginSurvivesARestartAndUnsetIsEmpty() {
    MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    // Before any login the member key reads as an empty string, not null.
    assertEquals("", app.getMember_key());
    app.setMember_id("10001");
    app.setMember_key("k1");
    app.setMember_name("live10001");
    app.setMember_avatar(null);

    // A second MyApp attached to the first one's base context plays the restarted app; its
    // onCreate must make it the object MyApp.instance() returns.
    MyApp restarted = new MyApp() {
      {
        attachBaseContext(app.getBaseContext());
      }
    };
    restarted.onCreate();
    assertSame(restarted, MyApp.instance());
    assertEquals("10001", restarted.getMember_id());
    assertEquals("k1", restarted.getMember_key());
    assertEquals("live10001", restarted.getMember_name());
    // An avatar set to null comes back as an empty string, and so does the vip field, which was
    // never set.
    assertEquals("", restarted.getMember_avatar());
    assertEquals("", restarted.getMember_vip());
  }
}
