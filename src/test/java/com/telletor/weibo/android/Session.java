package com.telletor.weibo.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.telletor.weibo.android.stub.Store;
import java.time.Duration;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: a member logged in as the login screen leaves it, and waiting for the stand-in's replies. */
public final class Session {
  private Session() {}

  /** Stores the member in MyApp as a successful login does, with a fresh sign from the store. */
  public static Map<String, String> logIn(Store store, String memberId) {
    Map<String, String> m = store.newSign(memberId);
    MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    app.setMember_id(m.get("member_id"));
    app.setMember_key(m.get("member_key"));
    app.setMember_name(m.get("member_name"));
    app.setMember_truename(m.get("member_truename"));
    app.setMember_avatar(m.get("member_avatar"));
    app.setUsersigtx(m.get("sig"));
    return m;
  }

  /** Lets requests to the stand-in finish and their callbacks run, advancing the clock by ms in all. */
  public static void settle(long ms) throws InterruptedException {
    for (long done = 0; done < ms; done += 50) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    for (int i = 0; i < 20; i++) { // replies still on their way
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
