package com.telletor.weibo.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import com.telletor.weibo.android.stub.Store;
import java.time.Duration;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: a member logged in as the login screen leaves it, and waiting for the stand-in's replies. */
public final class Session {
  private Session() {}

  /** The view of the main screen's tab that shows a fragment of this class. */
  public static View tab(FragmentActivity main, Class<? extends Fragment> page) {
    return page(main, page).getView();
  }

  /** The main screen's tab fragment of this class. */
  public static Fragment page(FragmentActivity main, Class<? extends Fragment> page) {
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (page.isInstance(f)) return f;
    }
    throw new AssertionError("no tab " + page.getSimpleName());
  }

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

  /** The user stops scrolling at the last of the count rows of list, then the replies come. */
  public static void reachEnd(AbsListView.OnScrollListener screen, AbsListView list, int count)
      throws InterruptedException {
    // The last visible row is count - 1: for count 20, rows 15 to 19 show out of 20. Count should
    // be at least 5, or the first visible row goes below zero.
    screen.onScroll(list, count - 5, 5, count);
    // The screen is told the position first and then that scrolling stopped, as a real scroll
    // reports them.
    screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    settle(500);
  }

  /**
   * Advances the clock by ms in steps (50 ms, or 1 s past 5 s); before each step and at the end it waits until no
   * request of RemoteDataHandler is on its way, so that each reply's callback runs at the step it arrives.
   */
  public static void settle(long ms) throws InterruptedException {
    // Short waits move in 50 ms steps and long ones in 1 s steps. settle(500) takes 10 steps and
    // settle(120_000) takes 120. A remainder rounds up: settle(5500) advances 6 s. settle(0) takes
    // no step and only waits once.
    long step = ms > 5000 ? 1000 : 50;
    for (long done = 0; done < ms; done += step) {
      awaitRequests();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
    }
    awaitRequests();
  }

  private static void awaitRequests() throws InterruptedException {
    Thread.sleep(15); // a request just handed to the pool is picked up
    // This waits at most 1000 × 10 ms, about 10 s, then goes on without failing.
    for (int i = 0; i < 1000 && requestsInFlight(); i++) {
      Thread.sleep(10);
    }
    // Runs the callbacks the replies posted, without moving the clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Whether a worker thread of the default factory (RemoteDataHandler's pool) is running a task. */
  private static boolean requestsInFlight() {
    for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
      // Threads from Executors' default factory are named "pool-N-thread-M". Any such pool counts,
      // not only RemoteDataHandler's.
      if (!t.getKey().getName().startsWith("pool-")) continue;
      boolean running = false;
      for (StackTraceElement e : t.getValue()) {
        // Frames run from the top of the stack down. An idle worker shows getTask above runWorker,
        // so it is not counted. A runWorker with no getTask above it is running a task.
        if (e.getMethodName().equals("getTask")) {
          running = false;
          break;
        }
        running |= e.getMethodName().equals("runWorker");
      }
      if (running) return true;
    }
    return false;
  }
}
