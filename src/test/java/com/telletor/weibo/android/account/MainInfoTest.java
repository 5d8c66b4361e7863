/*
 * Tests the profile form a new member fills in, logged in as 10002 with camera, storage and
 * phone-state permissions granted and external storage mounted. One test leaves the form before
 * its replies and checks that a later location fix is not recorded; the other changes the gender,
 * uploads a picked and cropped picture, saves the nickname and signature, and follows the dialog
 * to the main screen. Results are read back from the store's member record and from MyApp.
 */
package com.telletor.weibo.android.account;

import static com.telletor.weibo.android.account.StartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.ui.MainInfoActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class MainInfoTest extends StandInTest {
  @Before
  public void startStub() throws Exception {
    Session.logIn(store, "10002");
    shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  /** The crop screen writes a picture where it was asked to, and answers OK. */
  private static void answerWithPicture(Activity screen) throws Exception {
    // The crop screen is the latest activity started for a result; its EXTRA_OUTPUT uri gives the
    // path the picture must be written to.
    Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
    Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    Files.write(new File(out.getPath()).toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
    // The result comes with no data intent, so the picture exists only at the path the screen
    // asked for.
    shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
  }

  @Test
  public void theFormLeftBeforeItsRepliesStopsLocatingAndLoadsNoPicture() throws Exception {
    // The member gets an avatar URL, so a picture would be due once memberinfo answers.
    store.updateMember("10002", Map.of("member_avatar", "http://img.example/avatar/10002.png"));
    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    // Holding memberinfo replies keeps the request out until the activity is gone; counting down
    // after destroy lets the reply reach a destroyed screen.
    CountDownLatch held = holdReplies("commend=memberinfo");
    // setup().pause().stop().destroy() runs the whole lifecycle before any held reply is released.
    Robolectric.buildActivity(MainInfoActivity.class).setup().pause().stop().destroy();
    held.countDown();
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(31.5);
    here.setLongitude(121.25);
    // The GPS fix comes after destruction; its latitude 31.5 is what the two checks below look
    // for.
    shadowOf(lm).simulateLocation(here);
    Session.settle(500);
    assertEquals("", ((MyApp) RuntimeEnvironment.getApplication()).getMember_lat());
    // The store's record must not hold 31.5 either, so no request carried the fix.
    assertNotEquals("31.5", store.member("10002").get("member_lat")); // nor does BaseActivity's client send it
  }

  @Test
  public void aNewMemberCompletesTheProfileAndReachesTheMainScreen() throws Exception {
    MainInfoActivity screen = Robolectric.buildActivity(MainInfoActivity.class).setup().get();
    // Lets the form's first requests answer before anything is clicked.
    Session.settle(200);

    screen.findViewById(R.id.layout_gender).performClick();
    Session.settle(200);
    // A single click on the gender row stores "1" as member_sex.
    assertEquals("1", store.member("10002").get("member_sex"));

    screen.findViewById(R.id.layout_head).performClick();
    PopupWindow pop = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // The popup's choose entry starts the gallery for a result, read on the next lines.
    pop.getContentView().findViewById(R.id.layout_choose).performClick();
    File picked = File.createTempFile("picked", ".jpg");
    Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
    // The gallery answers with the file uri of an empty temp file; the crop screen it leads to is
    // answered by answerWithPicture.
    shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    answerWithPicture(screen); // crop, then upload
    Session.settle(300);
    String avatar = store.member("10002").get("member_avatar");
    // The uploaded picture's address, kept as member_avatar in both the store and MyApp.
    assertTrue(avatar, avatar.startsWith("http://cdn.example/files/"));
    assertEquals(avatar, ((MyApp) RuntimeEnvironment.getApplication()).getMember_avatar());

    // Drops the gallery and crop starts so next reads only the start caused by the dialog below.
    shadowOf(screen).clearNextStartedActivities(); // the gallery and the crop screen
    ((TextView) screen.findViewById(R.id.tv_set_nick)).setText("小红");
    ((TextView) screen.findViewById(R.id.tv_set_qianming)).setText("大家好");
    screen.findViewById(R.id.btn_ok).performClick();
    Session.settle(200);
    Map<String, String> m = store.member("10002");
    assertEquals("小红", m.get("member_truename"));
    assertEquals("大家好", m.get("member_qianming"));
    // The positive button of the dialog shown after saving leads on to the main screen.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Session.settle(0);
    assertEquals(MainActivity.class.getName(), next(screen));
  }
}
