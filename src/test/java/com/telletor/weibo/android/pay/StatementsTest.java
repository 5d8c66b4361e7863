/*
 * Seeds the store with 25 gifts of 10 points each, sent now from 10001 to 10002, and one call row
 * from 10002 to 10001 three days back. The tests then check the two-tab spending and income lists
 * of FenActivity (all time) and NowFenActivity (today). Each tab is a fragment that also acts as
 * its list's scroll listener. A test reaches the list end by calling onScroll and then
 * onScrollStateChanged with SCROLL_STATE_IDLE, which asks for the next page. Pages hold 20 rows,
 * so 25 rows arrive as 20 and then 5.
 */
package com.telletor.weibo.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.ui.pay.FenActivity;
import com.telletor.weibo.android.ui.pay.NowFenActivity;
import com.telletor.weibo.android.ui.pay.PayMoneyActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The 金豆 spending and income lists, all time and today, with their totals and more pages. */
public class StatementsTest extends StandInTest {
  @Before
  public void start() throws Exception {
    Session.logIn(store, "10001");
    long now = System.currentTimeMillis() / 1000;
    // 25 rows of 10 make the 250 spending total and fill one 20-row page plus five.
    for (int i = 0; i < 25; i++) { // 10001 sends 10002 gifts now
      store.logPoints(Map.of("member_id", "10001", "to_id", "10002", "pl_stage", "liwu", "pl_points", "10",
          "pl_liwushu", "1", "member_team", "0", "member_xing", "0", "pl_time", Long.toString(now)));
    }
    // Dated three days ago, this income row counts in the all-time list but never in today's.
    store.logPoints(Map.of("member_id", "10002", "to_id", "10001", "pl_stage", "duibo", "pl_points", "40",
        "pl_liwushu", "2", "member_team", "22", "member_xing", "5", "pl_time", Long.toString(now - 3 * 86400)));
  }

  /**
   * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the fragment
   * at position i is found without going through the adapter.
   */
  private static Fragment page(FragmentActivity a, int i) {
    return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i);
  }

  private static String text(Fragment f, int id) {
    return ((TextView) f.getView().findViewById(id)).getText().toString();
  }

  private static ListView list(Fragment f) {
    return f.getView().findViewById(R.id.list);
  }

  @Test
  public void allTimeListsPageOnAndTotal() throws Exception {
    PayMoneyActivity wallet = Robolectric.buildActivity(PayMoneyActivity.class).setup().get();
    Session.settle(1500);
    wallet.findViewById(R.id.lay_out_222).performClick();
    FenActivity fen = RechargeAndVipTest.next(wallet, FenActivity.class);

    Fragment spent = page(fen, 0);
    assertEquals("合计总支出 250 金豆", text(spent, R.id.zongtextView));
    ListView rows = list(spent);
    assertEquals(20, rows.getAdapter().getCount());
    AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) spent;
    // First visible 15 plus 5 visible equals the 20 rows held, which the fragment takes as
    // reaching the end.
    scroll.onScroll(rows, 15, 5, 20); // the user reaches the end
    scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    Session.settle(1500);
    // The second page brings the remaining five rows.
    assertEquals(25, rows.getAdapter().getCount());

    fen.findViewById(R.id.tv_tab_2).performClick();
    assertEquals(1, ((ViewPager) fen.findViewById(R.id.vPager)).getCurrentItem());
    Fragment earned = page(fen, 1);
    // The income tab holds only the older call row, and its total text contains ￥2.0. The actual
    // text is also the failure message, so a mismatch shows what the screen held.
    assertTrue(text(earned, R.id.zongtextView), text(earned, R.id.zongtextView).contains("￥2.0"));
    assertEquals(1, list(earned).getAdapter().getCount());
  }

  @Test
  public void todaysListsLeaveOutOlderRowsAndShowACallsMinutesAndGifts() throws Exception {
    // 10001 sets its member_duibo switch on at 30 per minute, and 10002 gets a balance of 100
    // points.
    store.updateMember("10001", Map.of("member_duibo", "1", "member_duibo_points", "30"));
    store.updateMember("10002", Map.of("member_points", "100"));
    Map<String, String> call = Map.of("member_id", "10002", "duifan_id", "live10001", "zhuboid", "live10001",
        "haoyou_id", "live10001", "liwu_id", "0", "sign", store.newSign("10002").get("member_key"));
    // The four posts go out in the order the call screens use, with a short wait after each so
    // every request reaches the store before the next. This leaves rows for 10001 dated now.
    for (String c : List.of("call.php?commend=callbegin", "call.php?commend=editduibozhong",
        "call.php?commend=baoyangupp", "liwu.php?commend=liwuorderzhibonewcall")) { // as the call screens post
      RemoteDataHandler.asyncLoginPost("https://api.host.example/mobileBetaxv/" + c, call, d -> {});
      Session.settle(100);
    }
    NowFenActivity now = Robolectric.buildActivity(NowFenActivity.class).setup().get();
    Session.settle(1500);
    // Today's spending still totals 250, since all 25 gifts are dated now.
    assertTrue(text(page(now, 0), R.id.zongtextView).contains("250"));
    ((ViewPager) now.findViewById(R.id.vPager)).setCurrentItem(1); // swipe
    Session.settle(1500);
    ListView earned = list(page(now, 1));
    List<String> kinds = new ArrayList<>();
    for (int i = 0; i < earned.getAdapter().getCount(); i++) {
      kinds.add(((TextView) earned.getAdapter().getView(i, null, earned).findViewById(R.id.lg_desc)).getText() + "");
    }
    // Only the two rows from the call appear, the gift first; the three-day-old row is left out.
    assertEquals(List.of("视频互动获赠礼物", "视频互动计时收入"), kinds);
  }

  @Test
  @SuppressWarnings("unchecked")
  public void aPageThatFailsIsAskedForAgainAndAScrollWhileItLoadsAsksForNoMore() throws Exception {
    // Indices 0 to 19 are spent by 10001 and 20 to 64 received, so spending reaches 45 rows and
    // income 46 in all time (45 today).
    for (int i = 0; i < 65; i++) { // 20 more spent now (45), and 45 received now (46 in all)
      boolean spent = i < 20;
      store.logPoints(Map.of("member_id", spent ? "10001" : "10002", "to_id", spent ? "10002" : "10001", "pl_stage",
          "liwu", "pl_points", "10", "pl_liwushu", "1", "member_team", "0", "member_xing", "0",
          "pl_time", Long.toString(System.currentTimeMillis() / 1000)));
    }
    // Each case is the screen, the tab and the final row count: 45 spent on either screen, 46
    // received in all time, 45 received today.
    for (Object[] c : new Object[][] {{FenActivity.class, 0, 45}, {FenActivity.class, 1, 46},
        {NowFenActivity.class, 0, 45}, {NowFenActivity.class, 1, 45}}) {
      FragmentActivity a = Robolectric.buildActivity((Class<FragmentActivity>) c[0]).setup().get();
      Session.settle(1500);
      Fragment f = page(a, (int) c[1]);
      ListView rows = list(f);
      AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f;
      scroll.onScroll(rows, 15, 5, 20);
      scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
      // A second end reached before the page arrives must not ask again, or the count would pass
      // 40.
      Session.reachEnd(scroll, rows, 20); // again while it loads
      // Two full pages of 20.
      assertEquals(40, rows.getAdapter().getCount());
      // The third page's request fails once and is asked for again, and the list ends with all its
      // rows.
      reachEndFailingOnce(scroll, rows, 40, 40);
      assertEquals(c[2], rows.getAdapter().getCount());
    }
  }

  @Test
  public void aFirstPageThatFailsStopsTheSpinnerAndALeftScreenIgnoresItsReply() throws Exception {
    // Every first page fails in this test.
    backendDown(true);
    for (Class<? extends FragmentActivity> c : List.of(FenActivity.class, NowFenActivity.class)) {
      // This screen is destroyed before its reply arrives; the late reply must not touch it or
      // throw, or the rest of the test would not run.
      Robolectric.buildActivity(c).setup().pause().stop().destroy(); // left before the reply comes
      FragmentActivity a = Robolectric.buildActivity(c).setup().get();
      Session.settle(1500);
      for (int i = 0; i < 2; i++) {
        // After the failure both tabs hide the spinner and show the list area rather than spinning
        // forever.
        assertEquals(View.GONE, page(a, i).getView().findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, page(a, i).getView().findViewById(R.id.rl_list).getVisibility());
      }
    }
  }
}
