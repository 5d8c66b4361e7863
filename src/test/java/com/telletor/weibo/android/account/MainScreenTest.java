package com.telletor.weibo.android.account;

import static com.telletor.weibo.android.account.StartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.activity.DemoxiazaiService;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.zhibo.anchor.ZhuboActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends StandInTest {
  @Before
  public void startStub() throws Exception {
    Session.logIn(store, "10001");
  }

  private static PopupWindow quickMenu(MainActivity main) {
    main.findViewById(R.id.tab_more).performClick();
    // The more tab opens the quick menu as the application's latest popup window.
    return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
  }

  @Test
  public void theMainScreenHasFiveTabsAQuickMenuAndChecksForUpdates() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Session.settle(300);
    ViewPager pager = main.findViewById(R.id.viewpager);
    assertEquals(5, pager.getAdapter().getCount());
    main.findViewById(R.id.tab_wode).performClick();
    // A click on the last tab moves the pager to page 4 and marks the tab selected.
    assertEquals(4, pager.getCurrentItem());
    assertEquals(true, main.findViewById(R.id.tab_wode).isSelected());

    // Started services are read in order until the DemoxiazaiService one; any started before it
    // are skipped.
    Intent check = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
    while (!check.getComponent().getClassName().equals(DemoxiazaiService.class.getName())) {
      check = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
    }
    assertEquals("versioninfo", check.getData().getQueryParameter("commend"));
    PackageInfo installed = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
    installed.versionName = "1.0.1"; // the stand-in's latest: no update is offered
    // The service is built and started by hand with the screen's intent, as Robolectric does not
    // run started services by itself.
    Robolectric.buildService(DemoxiazaiService.class, check).create().startCommand(0, 1);
    // The check runs on a thread named AVersionService; once it is gone and the looper idled, a
    // missing dialog means none was posted.
    while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AVersionService"))) {
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    installed.versionName = "1.0";
    Robolectric.buildService(DemoxiazaiService.class, check).create().startCommand(0, 1);
    // With versionName 1.0 the dialog is awaited for up to 200 rounds of 10 ms, about 2 s, idling
    // the looper each time so the posted dialog shows.
    for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
      Thread.sleep(10); // the check asks the server on a thread of its own
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("检测到新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

    // Before member_on is set the live entry is GONE.
    assertEquals(View.GONE, quickMenu(main).getContentView().findViewById(R.id.zhibo).getVisibility());
    ((MyApp) RuntimeEnvironment.getApplication()).setMember_on("1");
    PopupWindow menu = quickMenu(main);
    // With member_on "1" the entry is tapped on a fresh menu and starts the anchor screen.
    menu.getContentView().findViewById(R.id.zhibo).performClick();
    assertEquals(ZhuboActivity.class.getName(), next(main));
  }
}
