/*
 * Tests RemoteDataHandler's GET, login POST and multipart POST against a StubServer over routes
 * seeded from Store. The server is started and set up in the JVM before each test so the tests'
 * https URLs get its answers, and it is closed after each test. await() runs one call, checks that
 * the callback does not run inside the call and runs on the main thread, then idles the main
 * looper until a result arrives. Tests add routes of their own to shape the response envelope or
 * to make a command throw.
 */
package com.telletor.weibo.android.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.stub.Envelope;
import com.telletor.weibo.android.stub.Routes;
import com.telletor.weibo.android.stub.Store;
import com.telletor.weibo.android.stub.StubServer;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataHandlerTest {

  /**
   * The command is appended after commend=, so DEFAULT + "login" requests the login command.
   */
  private static final String DEFAULT = "https://api.example/mobileBetaxv/default.php?commend=";

  private Routes routes;
  private StubServer server;

  @Before
  public void startStub() throws Exception {
    routes = new Routes(Store.seeded());
    server = new StubServer(routes).start(0, 0);
    server.setProxyProperties();
    server.trustInThisJvm();
  }

  @After
  public void stopStub() throws Exception {
    server.close();
  }

  /** Runs the call, checks that nothing is delivered inside it, then waits for the main thread's callback. */
  static ResponseData await(Consumer<RemoteDataHandler.Callback> call) throws InterruptedException {
    AtomicReference<ResponseData> got = new AtomicReference<>();
    call.accept(data -> {
      assertTrue(Looper.myLooper() == Looper.getMainLooper());
      got.set(data);
    });
    // Still null here proves the handler did not call back synchronously inside the call.
    assertNull(got.get());
    // Polls for up to about 10 s (1000 × 10 ms), idling the main looper each time so posted
    // callbacks run.
    for (int i = 0; i < 1000 && got.get() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull("no callback", got.get());
    return got.get();
  }

  /**
   * Arguments are key and value in turn; a null value is kept as a null entry, and an odd count
   * throws ArrayIndexOutOfBoundsException.
   */
  private static Map<String, String> form(String... pairs) {
    Map<String, String> m = new HashMap<>();
    for (int i = 0; i < pairs.length; i += 2) {
      m.put(pairs[i], pairs[i + 1]);
    }
    return m;
  }

  @Test
  public void loginPostAndHttpsGetReachTheServer() throws Exception {
    // The null-valued unused field must not stop the login from succeeding.
    ResponseData ok = await(cb -> RemoteDataHandler.asyncLoginPost(DEFAULT + "login",
        form("username", "13800000001", "password", "123456", "unused", null), cb));
    assertEquals(200, ok.getCode());
    JSONObject member = new JSONObject(ok.getJson());
    assertEquals("10001", member.getString("member_id"));
    assertFalse(member.getString("sign").isEmpty());

    ResponseData wrong = await(cb -> RemoteDataHandler.asyncLoginPost(DEFAULT + "login",
        form("username", "13800000001", "password", "bad"), cb));
    // A wrong password is reported as member_id "0" in the JSON.
    assertEquals("0", new JSONObject(wrong.getJson()).getString("member_id"));

    ResponseData welcome = await(cb -> RemoteDataHandler.asyncGet2(
        "https://backend.example/mobileBetaxv/default.php?commend=welcomeinfo&member_id=10001", cb));
    assertEquals(200, welcome.getCode());
    assertEquals("live10001", new JSONObject(welcome.getJson()).getString("member_name"));
  }

  @Test
  public void envelopeGivesObjectArrayScalarHasMoreAndZong() throws Exception {
    // This page has one row, more pages and a total of 12, which the handler exposes through
    // getJson, isHasMore and getZong.
    routes.on("video.php", "page", r -> Envelope.page(List.of(Map.of("id", "7")), true, 12));
    // An empty page with no total reads back as "[]", no more pages and a zong of "0".
    routes.on("video.php", "empty", r -> Envelope.page(List.of(), false));
    // echo returns the text field and the number of multipart parts; one text field plus one file
    // gives 2.
    routes.on("default.php", "echo", r -> Envelope.ok(r.param("text") + "/" + r.parts.size()));

    ResponseData page = await(cb -> RemoteDataHandler.asyncGet(
        "https://news-api.example/mobileBetaxv/video.php?commend=page&pagenumber=1", cb));
    assertEquals("7", new JSONArray(page.getJson()).getJSONObject(0).getString("id"));
    assertTrue(page.isHasMore());
    assertEquals("12", page.getZong());

    ResponseData empty = await(cb -> RemoteDataHandler.asyncGet(
        "https://api.example/mobileBetaxv/video.php?commend=empty", cb));
    assertEquals("[]", empty.getJson());
    assertFalse(empty.isHasMore());
    assertEquals("0", empty.getZong());

    File photo = File.createTempFile("photo", ".jpg");
    Files.write(photo.toPath(), new byte[] {1, 2, 3});
    Map<String, File> files = new HashMap<>();
    files.put("pic", photo);
    ResponseData echo = await(cb -> RemoteDataHandler.asyncMultipartPost(DEFAULT + "echo",
        form("text", "评论 ok"), files, cb));
    assertEquals(200, echo.getCode());
    assertEquals("评论 ok/2", echo.getJson());
  }

  @Test
  public void failuresAreCodesOtherThan200() throws Exception {
    // An unrouted command gives 404, a throwing route gives 500, and a closed server gives some
    // code other than 200 through the same callback.
    assertEquals(404, await(cb -> RemoteDataHandler.asyncGet(DEFAULT + "nosuch", cb)).getCode());

    routes.on("default.php", "broken", r -> { throw new IllegalStateException("bug"); });
    ResponseData broken = await(cb -> RemoteDataHandler.asyncGet(DEFAULT + "broken", cb));
    assertEquals(500, broken.getCode());

    server.close();
    ResponseData down = await(cb -> RemoteDataHandler.asyncGet2(DEFAULT + "welcomeinfo&member_id=10001", cb));
    assertNotEquals(200, down.getCode());
  }
}
