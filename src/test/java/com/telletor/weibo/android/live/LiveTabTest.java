/*
 * Drives the live tab, the rankings screen and the rankings' row adapter as member 10001.
 * startStub lets 10002 sign requests and logs 10001 in before each test. A test then changes state
 * either in the store directly or through send, which posts a signed request as a given member.
 * Screens are read only after Session.settle. The live tab is found by fragment class name, and
 * grid positions 0 and 1 belong to its header, so rooms start at position 2.
 */
package com.telletor.weibo.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.adapter.MallMemberListViewAdapter;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.UsersList;
import com.telletor.weibo.android.modle.ZhiboList;
import com.telletor.weibo.android.ui.FragmentZhibos;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.ui.TopActivity;
import com.telletor.weibo.android.zhibo.anchor.ZhuboActivity;
import com.telletor.weibo.android.zhibo.audience.LiveActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The live tab and the rankings. ui.FragmentZhibos and ui.TopActivity reach ui.SetMyInfoActivity (through the
 * rankings' row adapter), which joins the build with the profile and call screens; until then MainActivity shows
 * no live tab and these tests are skipped.
 */
public class LiveTabTest extends StandInTest {
  @Before
  public void startStub() throws Exception {
    // newSign must come before any send as 10002, because send reads the member_key the store
    // holds for that member; the third member below gets its own newSign for the same reason.
    store.newSign("10002");
    Session.logIn(store, "10001");
  }

  /**
   * Posts one command as memberId, signed with that member's stored member_key, and fails inside
   * the callback unless the reply code is 200. more holds extra parameters as name and value
   * pairs: ("haoyou_id", "10002", "liwu_id", "1") adds two entries. An odd count throws
   * ArrayIndexOutOfBoundsException on the last name. Later keys overwrite earlier ones, member_id
   * and sign included.
   */
  private void send(String script, String commend, String memberId, String... more) throws InterruptedException {
    Map<String, String> params = new HashMap<>();
    params.put("member_id", memberId);
    params.put("sign", store.member(memberId).get("member_key"));
    for (int i = 0; i < more.length; i += 2) {
      params.put(more[i], more[i + 1]);
    }
    RemoteDataHandler.asyncLoginPost("https://api.appserver.example/mobileBetaxv/" + script + "?commend=" + commend,
        params, (ResponseData data) -> assertEquals(200, data.getCode()));
    // The post is asynchronous; settling before returning lets callers read its effects straight
    // away.
    Session.settle(300);
  }

  /**
   * Returns the view of the first fragment whose simple class name is FragmentZhibos, or null if
   * there is none. A null makes the caller's next findViewById throw NullPointerException.
   */
  private static View liveTab(MainActivity main) {
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f.getClass().getSimpleName().equals("FragmentZhibos")) {
        return f.getView();
      }
    }
    return null;
  }

  @Test
  public void theLiveTabListsRoomsOpensThemAndReloadsAfterARoom() throws Exception {
    send("zhibolist.php", "zhibostart", "10002");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.tab_zhibos).performClick();
    Session.settle(500);
    View tab = liveTab(main);
    GridView grid = tab.findViewById(R.id.gridview);
    // Two header positions plus the one room 10002 started gives 2 + 1 = 3, with no item at
    // position 0.
    assertEquals(2 + 1, grid.getCount());
    assertNull(grid.getItemAtPosition(0));
    assertEquals("10002", ((ZhiboList) grid.getItemAtPosition(2)).getMember_id());

    // Position 2 is the first room. Tapping it opens the audience screen with the anchor's id as
    // zhubo_id and "zblive" plus that id as group_id.
    grid.performItemClick(null, 2, 2);
    Intent watch = shadowOf(main).getNextStartedActivity();
    assertEquals(LiveActivity.class.getName(), watch.getComponent().getClassName());
    assertEquals("10002", watch.getStringExtra("zhubo_id"));
    assertEquals("zblive10002", watch.getStringExtra("group_id"));

    // A third member starts a room while the audience screen is open. Returning RESULT_OK from
    // that screen reloads the grid, which grows from 3 to 2 + 2 = 4.
    Map<String, String> third = store.addMember(Map.of("member_truename", "小红"));
    store.newSign(third.get("member_id"));
    send("zhibolist.php", "zhibostart", third.get("member_id"));
    shadowOf(main).receiveResult(watch, Activity.RESULT_OK, null);
    Session.settle(500);
    assertEquals(2 + 2, grid.getCount());

    // The header's two buttons open the anchor screen and the rankings; the rankings are matched
    // by class name string.
    tab.findViewById(R.id.top_btn).performClick();
    assertEquals(ZhuboActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    tab.findViewById(R.id.jin_btn).performClick();
    assertEquals("com.telletor.weibo.android.ui.TopActivity",
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aCategoryTappedWhileTheFirstPageComesShowsItsOwnRoomsOnce() throws Exception {
    send("zhibolist.php", "zhibostart", "10002");
    send("zhibolist.php", "zhibostart", "10001");
    // Both rooms are live, and a category switch during the first load must still list each room
    // once: 2 + 2 positions. 10001, started last, takes the first room position.
    GridView grid = otherCategoryBeforeTheFirstPage(FragmentZhibos.class);
    assertEquals(2 + 2, grid.getCount());
    assertEquals("10001", ((ZhiboList) grid.getItemAtPosition(2)).getMember_id()); // newest first
  }

  @Test
  public void theRankingsShowWhoSpentAndWhoReceivedGifts() throws Exception {
    // With 500 points set, 10001 sends gift 1 once to 10002, and send checks for a 200 reply.
    store.updateMember("10001", Map.of("member_points", "500"));
    send("liwu.php", "liwuorderzhibonewcall", "10001", "haoyou_id", "10002", "liwu_id", "1", "liwu_num", "1");
    Activity rankings = Robolectric.buildActivity(TopActivity.class).setup().get();
    Session.settle(500);
    // After that single gift the three summary fields read 1, 100 and 100.
    assertEquals("1", ((TextView) rankings.findViewById(R.id.text_member_11)).getText().toString());
    assertEquals("100", ((TextView) rankings.findViewById(R.id.text_member_22)).getText().toString());
    assertEquals("100", ((TextView) rankings.findViewById(R.id.text_member_33)).getText().toString());
    ListView list = rankings.findViewById(R.id.listview);
    // On the default ranking, position 1 holds the sender 10001.
    assertEquals("10001", ((UsersList) list.getItemAtPosition(1)).getMember_id());

    // lay_out_222 switches the ranking. After the reload, position 1 holds the receiver 10002 with
    // 100 points.
    rankings.findViewById(R.id.lay_out_222).performClick();
    Session.settle(500);
    assertEquals("10002", ((UsersList) list.getItemAtPosition(1)).getMember_id());
    assertEquals("100", ((UsersList) list.getItemAtPosition(1)).getMember_points());

    // The adapter is built outside any screen to check row binding. The first member has
    // member_zhibo 1, so its live badge must show.
    MyApp.instance().setMember_on("1");
    MallMemberListViewAdapter board = new MallMemberListViewAdapter(rankings); // a live member without a watch count
    board.setDatas(UsersList.newInstanceList("[{\"member_id\":\"10002\",\"zhibo_type\":\"2\",\"member_zhibo\":\"1\","
        + "\"member_sex\":\"1\"},{\"member_id\":\"10003\",\"zhibo_type\":\"2\"}]"));
    View live = board.getView(0, null, list);
    assertEquals(View.VISIBLE, live.findViewById(R.id.member_zhibo).getVisibility());
    // The second member is bound into the first member's view. 10003 has no member_sex, so the
    // reused row must hide text_member_nan rather than keep it from 10002.
    assertEquals(View.GONE, board.getView(1, live, list).findViewById(R.id.text_member_nan).getVisibility());
  }
}
