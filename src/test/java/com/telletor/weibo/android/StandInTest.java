package com.telletor.weibo.android;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.GridView;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.tencent.trtc.TRTCStandIn;
import com.telletor.weibo.android.stub.Routes;
import com.telletor.weibo.android.stub.Store;
import com.telletor.weibo.android.stub.StubDispatcher;
import com.telletor.weibo.android.stub.StubServer;
import com.telletor.weibo.android.ui.MainActivity;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A Robolectric test with the stand-in server running over the seed data, and the SDK stand-ins reset after. No
 * backend request may have come in the clear.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
  protected Store store;
  protected StubServer server;
  private Dispatcher up;

  @Before
  public void startStandIns() throws Exception {
    // The store is seeded afresh for each test, so changes one test makes to members never reach
    // the next.
    store = Store.seeded();
    server = StubServer.startInThisJvm(store);
  }

  /** While down, the backend answers every https request with a 503 after a second, as when it fails. */
  protected void backendDown(boolean down) {
    // The dispatcher is saved only at the first call, so calling backendDown(true) twice still
    // restores the original. A changeReplies made after that first call is dropped by
    // backendDown(false).
    if (up == null) up = server.httpsProxy.getDispatcher();
    server.httpsProxy.setDispatcher(down ? new StubDispatcher(true,
        r -> new MockResponse().setResponseCode(503).setHeadersDelay(1, TimeUnit.SECONDS)) : up);
  }

  /** The user reaches the end of list (count rows) while the backend is down, then again (countAfter rows). */
  protected void reachEndFailingOnce(AbsListView.OnScrollListener screen, AbsListView list, int count, int countAfter)
      throws InterruptedException {
    backendDown(true);
    Session.reachEnd(screen, list, count);
    backendDown(false);
    Session.reachEnd(screen, list, countAfter);
  }

  /** From now on the backend's reply to each request whose line or form holds part goes through change first. */
  protected void changeReplies(String part, UnaryOperator<MockResponse> change) {
    // This wraps whatever dispatcher is current, so successive calls stack, and the newest change
    // runs last.
    Dispatcher real = server.httpsProxy.getDispatcher();
    server.httpsProxy.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse peek() {
        return real.peek();
      }

      @Override
      public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
        // The body is cloned so that reading it here leaves the request body unread for the real
        // dispatcher.
        boolean hit = (r.getRequestLine() + r.getBody().clone().readUtf8()).contains(part);
        // The real dispatcher always runs first, so the store takes the request's effect even when
        // the reply is changed or held.
        MockResponse reply = real.dispatch(r);
        return hit ? change.apply(reply) : reply;
      }
    });
  }

  /** Holds back the replies to the requests whose line or form holds part until the latch returned is counted down. */
  protected CountDownLatch holdReplies(String part) {
    // One latch serves every matching request. After countDown, all later matches pass through at
    // once.
    CountDownLatch held = new CountDownLatch(1);
    changeReplies(part, reply -> {
      try {
        // If the latch is never counted down, the reply still goes after 10 s instead of blocking
        // the server thread forever.
        held.await(10, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        // The interrupt flag is kept, and the reply is sent at once.
        Thread.currentThread().interrupt();
      }
      return reply;
    });
    return held;
  }

  /**
   * Opens the main screen with the first page of each list (class_name 1) held back; before it comes, taps the tab's
   * second category and lets the list rest at its end twice; the held page then comes last. Returns the list.
   */
  protected GridView otherCategoryBeforeTheFirstPage(Class<? extends Fragment> page) throws InterruptedException {
    CountDownLatch held = holdReplies("class_name=1");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // This lets the first requests go out. Their replies stay held.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    AbsListView.OnScrollListener screen = (AbsListView.OnScrollListener) Session.page(main, page);
    GridView list = Session.tab(main, page).findViewById(R.id.gridview);
    Session.tab(main, page).findViewById(R.id.lay_out_222).performClick();
    for (int i = 0; i < 2; i++) {
      // With first row 0 and visible equal to total, the whole list shows, so the list is at its
      // end even while it is empty.
      screen.onScroll(list, 0, list.getCount(), list.getCount());
      screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
    // The reply arrives on other threads, so real time must pass, not looper time.
    Thread.sleep(500); // the second category's page comes
    held.countDown();
    Session.settle(500);
    return list;
  }

  @After
  public void stopStandIns() throws Exception {
    // A zero timeout returns null once the queue is empty, so this drains every plain-http request
    // the test made.
    for (RecordedRequest r; (r = server.httpProxy.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
      assertFalse("in the clear: " + r.getRequestLine(), r.getRequestLine().contains(Routes.DIR));
    }
    server.close();
    V2TIMStandIn.reset();
    TRTCStandIn.reset();
  }
}
