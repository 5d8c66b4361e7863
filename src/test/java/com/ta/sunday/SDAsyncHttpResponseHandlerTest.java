/*
 * Checks, under Robolectric, how a response handler splits a reply into request-thread and
 * main-thread callbacks, and how a proxy runs hooks around each callback. Every handler callback
 * and every hook call appends to the shared calls list, so each test asserts the exact order of
 * that list. Main-thread callbacks run only once the main looper is idled, which is why the tests
 * idle it before checking main-thread entries.
 */
package com.ta.sunday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;
import com.ta.sunday.proxy.ISDAsyncHttpResponseHandlerProxy;
import com.ta.sunday.proxy.impl.SDAsyncHttpResponseHandlerProxy;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDAsyncHttpResponseHandlerTest {

  private final List<String> calls = new ArrayList<>();

  /**
   * A dynamic proxy for the hook interface that records each invoked method's name and returns
   * null, so hook order can be asserted without a real implementation.
   */
  private final ISDAsyncHttpResponseHandlerProxy hooks =
      (ISDAsyncHttpResponseHandlerProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
          new Class<?>[] {ISDAsyncHttpResponseHandlerProxy.class},
          (p, m, args) -> { calls.add(m.getName()); return null; });

  private final SDAsyncHttpResponseHandler handler = new SDAsyncHttpResponseHandler() {
    // Returns a fixed "parsed" object so the tests can see the request-thread result handed on to
    // onSuccessInMainThread.
    @Override public Object onSuccessInRequestThread(int status, Header[] headers, String body) {
      calls.add("success:" + body);
      return "parsed";
    }

    @Override public void onSuccessInMainThread(int status, Header[] headers, String body, Object result) {
      // Appends " on main" only when running on the main looper, so the assertion also proves
      // which thread delivered the call.
      calls.add("main success:" + result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
    }

    @Override public Object onFailureInRequestThread(Throwable error, String content) {
      calls.add("failure:" + error.getClass().getSimpleName() + ":" + content);
      return null;
    }

    @Override public void onFailureInMainThread(Throwable error, String content, Object result) {
      // HTTP status failures are recorded by status code, and other errors by class name.
      calls.add("main failure:" + (error instanceof HttpResponseException
          ? ((HttpResponseException) error).getStatusCode() : error.getClass().getSimpleName()));
    }
  };

  /**
   * The proxy under test wraps the same handler, so hooks and callbacks write into one list.
   */
  private final SDAsyncHttpResponseHandlerProxy proxy = new SDAsyncHttpResponseHandlerProxy(hooks, handler);

  private static BasicHttpResponse response(int status, String body) throws Exception {
    BasicHttpResponse r = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "reason");
    r.setEntity(new StringEntity(body, "UTF-8"));
    return r;
  }

  @Test
  public void hooksRunAroundTheHandlerAndTheResultReachesTheMainThreadLater() throws Exception {
    // Sent from a separate thread so the request-thread callbacks really run off the main thread;
    // join makes all of them visible before the first assertion.
    Thread request = new Thread(() -> {
      try {
        proxy.sendResponseMessage(response(200, "你好"));
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    request.start();
    request.join();
    // Before idling, only the three request-thread entries exist, because the main-thread part has
    // been posted but not run.
    assertEquals(List.of("beforeOnSuccessInRequestThread", "success:你好", "afterOnSuccessInRequestThread"), calls);

    shadowOf(Looper.getMainLooper()).idle();
    // subList(3, ...) skips the request-thread entries already checked.
    assertEquals(List.of("beforeOnSuccessInMainThread", "main success:parsed on main", "afterOnSuccessInMainThread"),
        calls.subList(3, calls.size()));
  }

  @Test
  public void statusFrom300IsAFailureWithTheBody() throws Exception {
    // 302 fails with an HttpResponseException carrying the body, while 299 still succeeds, placing
    // the boundary between them.
    handler.sendResponseMessage(response(302, "moved"));
    handler.sendResponseMessage(response(299, "ok"));
    shadowOf(Looper.getMainLooper()).idle();
    // Both request-thread callbacks run during the send calls, before any main-thread callback;
    // the main-thread ones then keep send order once the looper idles.
    assertEquals(List.of("failure:HttpResponseException:moved", "success:ok", "main failure:302",
        "main success:parsed on main"), calls);
  }

  @Test
  public void aBodyReadErrorIsOneFailureAndASocketErrorIsThrown() throws Exception {
    BasicHttpResponse broken = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
    // A body stream whose every read throws; length -1 marks the length as unknown.
    broken.setEntity(new InputStreamEntity(new InputStream() {
      @Override public int read() throws IOException { throw new IOException("broken body"); }
    }, -1));
    handler.sendResponseMessage(broken);
    shadowOf(Looper.getMainLooper()).idle();
    // The IOException is reported once on each thread as a failure with null content, and nothing
    // is thrown to the caller.
    assertEquals(List.of("failure:IOException:null", "main failure:IOException"), calls);

    broken.setEntity(new InputStreamEntity(new InputStream() {
      @Override public int read() throws IOException { throw new SocketException("reset"); }
    }, -1));
    try {
      // A SocketException from the body is instead rethrown from sendResponseMessage with no
      // callback, leaving calls at its two earlier entries.
      handler.sendResponseMessage(broken);
      throw new AssertionError("expected SocketException");
    } catch (SocketException expected) {
      assertTrue(calls.size() == 2);
    }
  }
}
