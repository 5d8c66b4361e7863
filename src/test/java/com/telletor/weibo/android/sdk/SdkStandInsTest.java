package com.telletor.weibo.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import com.allenliu.versionchecklib.core.AVersionService;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The SDK stand-ins in stubs/sdk and the served utilcode ToastUtils, as the first commit's callers use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkStandInsTest {

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After
  public void resetIm() {
    V2TIMStandIn.reset();
  }

  @Test
  public void toastUtilsShowsTextWithAndroidxCore() {
    Utils.init(RuntimeEnvironment.getApplication());
    assertFalse(SPUtils.getInstance().getBoolean("use_cdn_play", false));
    ToastUtils.showShort("hello");
    idle();
    Toast toast = ShadowToast.getLatestToast();
    assertNotNull(toast);
    TextView text = toast.getView().findViewById(android.R.id.message);
    assertEquals("hello", text.getText().toString());
  }

  @Test
  public void vodPlayerReportsEndOnceAndStopCancels() {
    Context context = RuntimeEnvironment.getApplication();
    final List<Integer> events = new ArrayList<>();
    final TXVodPlayer player = new TXVodPlayer(context);
    player.setPlayerView(new TXCloudVideoView(context));
    player.setVodListener(new ITXVodPlayListener() {
      @Override public void onPlayEvent(TXVodPlayer p, int event, Bundle param) {
        events.add(event);
        if (event == 2006) p.resume();
      }
      @Override public void onNetStatus(TXVodPlayer p, Bundle status) {}
    });
    player.setConfig(new TXVodPlayConfig());
    assertEquals(0, player.startPlay("http://cdn.example/a.mp4"));
    idle();
    assertEquals(1, events.size());
    assertEquals(2006, (int) events.get(0));
    assertEquals(0, player.startPlay("http://cdn.example/b.mp4"));
    player.stopPlay(true);
    idle();
    assertEquals(1, events.size());
    assertTrue(player.startPlay("") != 0);
  }

  @Test
  public void svgaParserCompletesWithEmptyMovie() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    final SVGAVideoEntity[] got = new SVGAVideoEntity[1];
    new SVGAParser(context).decodeFromURL(new URL("https://cdn.example/x.svga"), new SVGAParser.ParseCompletion() {
      @Override public void onComplete(SVGAVideoEntity videoItem) { got[0] = videoItem; }
      @Override public void onError() {}
    });
    idle();
    assertNotNull(got[0]);
    SVGAImageView view = new SVGAImageView(context);
    view.setImageDrawable(new SVGADrawable(got[0]));
    view.startAnimation();
  }

  @Test
  public void locationClientReportsLocationManagerFix() {
    Application app = RuntimeEnvironment.getApplication();
    final List<BDLocation> fixes = new ArrayList<>();
    LocationClient client = new LocationClient(app);
    client.registerLocationListener(new BDLocationListener() {
      @Override public void onReceiveLocation(BDLocation location) { fixes.add(location); }
    });
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    option.setCoorType("gcj02");
    option.setScanSpan(1000);
    option.setIsNeedAddress(true);
    client.setLocOption(option);

    client.start(); // nothing set yet: no fix
    idle();
    assertTrue(fixes.isEmpty());
    client.stop();

    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(31.2);
    here.setLongitude(121.5);
    here.setTime(System.currentTimeMillis());
    shadowOf(manager).simulateLocation(here);

    client.start();
    idle();
    assertEquals(1, fixes.size());
    assertEquals(31.2, fixes.get(0).getLatitude(), 1e-9);
    assertEquals(121.5, fixes.get(0).getLongitude(), 1e-9);
    assertNull(fixes.get(0).getAddrStr());
    client.stop();
  }

  @Test
  public void imStandInHandsInjectedMessagesToListeners() {
    V2TIMStandIn.login("1001");
    final List<V2TIMMessage> received = new ArrayList<>();
    V2TIMStandIn.addMessageListener(new V2TIMStandIn.MessageListener() {
      @Override public void onNewMessage(String conversationID, V2TIMMessage message) { received.add(message); }
    });
    V2TIMStandIn.sendCustomMessage("2002", "{\"version\":1}".getBytes(StandardCharsets.UTF_8));
    V2TIMStandIn.injectCustomMessage("2002", "{\"version\":1,\"text\":\"hi\"}".getBytes(StandardCharsets.UTF_8));
    idle();
    assertEquals(1, received.size());
    V2TIMMessage m = received.get(0);
    assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, m.getElemType());
    assertEquals("{\"version\":1,\"text\":\"hi\"}", new String(m.getCustomElem().getData(), StandardCharsets.UTF_8));
    assertEquals(2, V2TIMStandIn.getMessages(V2TIMStandIn.c2cConversationID("2002")).size());
    assertEquals("1001", V2TIMStandIn.getLoginUser());
  }

  public static class CheckService extends AVersionService {
    static final List<String> replies = new ArrayList<>();
    @Override public IBinder onBind(Intent intent) { return null; }
    @Override public void onResponses(AVersionService service, String response) {
      replies.add(response);
      showVersionDialog("http://cdn.example/app.apk", "New version", response);
    }
  }

  @Test
  public void versionServiceAsksUrlAndShowsDialog() throws Exception {
    try (MockWebServer server = new MockWebServer()) {
      server.enqueue(new MockResponse().setBody("v2 is out"));
      server.start();
      CheckService service = Robolectric.buildService(CheckService.class).create().get();
      Intent start = new Intent().setData(Uri.parse(server.url("/version").toString()));
      service.onStartCommand(start, 0, 1);
      assertEquals("/version", server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath());
      for (int i = 0; i < 100 && CheckService.replies.isEmpty(); i++) {
        Thread.sleep(20);
        idle();
      }
      assertEquals("v2 is out", CheckService.replies.get(0));
      AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
      assertTrue(dialog.isShowing());
      assertEquals("New version", shadowOf(dialog).getTitle().toString());
      assertEquals("v2 is out", shadowOf(dialog).getMessage().toString());
    }
  }
}
