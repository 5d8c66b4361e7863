/*
 * Follows the app's own start-up chain under Robolectric. The launcher intent names the first
 * activity; each activity is built and set up, and the next intent it starts decides the following
 * screen. Each screen's view tree is printed through Screens.dump.
 */
package com.telletor.weibo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.telletor.weibo.android.stub.Store;
import com.telletor.weibo.android.stub.StubServer;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher with the stand-in server running, follows the screens it opens by itself,
 * prints each one and saves the last as a PNG (-Dappstart.png=FILE). It runs the app; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  /**
   * Runs launch through JUnitCore so the Robolectric runner sets up the Android environment,
   * prints each failure trace and exits with 0 only on success.
   */
  public static void main(String[] args) {
    Result r = new JUnitCore().run(AppStart.class);
    for (Failure f : r.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    // The server lives only for the walk; try-with-resources closes it even when a screen throws.
    try (StubServer server = StubServer.startInThisJvm(Store.seeded())) {
      Context ctx = RuntimeEnvironment.getApplication();
      Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
      System.out.println("application: " + ctx.getClass().getName());
      System.out.println("launch intent: " + intent);
      Activity activity = null;
      // The loop stops after five screens or once a screen starts nothing, so screens that keep
      // launching others cannot loop forever.
      for (int screen = 0; screen < 5 && intent != null; screen++) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Waits up to 50 rounds for the screen to start another activity, each round running
        // main-looper tasks due in the next 100 ms of simulated time; the intent found, or null,
        // drives the outer loop.
        for (int i = 0; i < 50 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
          Thread.sleep(20); // replies of the stand-in server
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("started: " + activity.getClass().getName());
        System.out.println(Screens.dump(activity.getWindow().getDecorView()));
      }
      // The shot is of the last screen built, and nothing is saved when the property is unset.
      String shot = System.getProperty("appstart.png");
      if (shot != null && activity != null) {
        Screens.savePng(activity.getWindow().getDecorView(), new File(shot));
        System.out.println("saved " + shot);
      }
    }
  }
}
