package com.telletor.weibo.android;

import static org.junit.Assert.assertFalse;

import android.widget.AbsListView;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.tencent.trtc.TRTCStandIn;
import com.telletor.weibo.android.stub.Routes;
import com.telletor.weibo.android.stub.Store;
import com.telletor.weibo.android.stub.StubDispatcher;
import com.telletor.weibo.android.stub.StubServer;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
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
    store = Store.seeded();
    server = StubServer.startInThisJvm(store);
  }

  /** While down, the backend answers every https request with a 503 after a second, as when it fails. */
  protected void backendDown(boolean down) {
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

  @After
  public void stopStandIns() throws Exception {
    for (RecordedRequest r; (r = server.httpProxy.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
      assertFalse("in the clear: " + r.getRequestLine(), r.getRequestLine().contains(Routes.DIR));
    }
    server.close();
    V2TIMStandIn.reset();
    TRTCStandIn.reset();
  }
}
