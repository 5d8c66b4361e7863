/*
 * Checks the me tab, profiles, the member centre and the visitor, follow, fan and invitee lists
 * against the store, mostly through helpers from ProfileScreensTest. Relations are set up by
 * logging in as one member and acting on another's profile with view, and then logging in as the
 * member whose screen is checked. Each list is emptied through a long press and a confirmed
 * dialog, and paging is checked with one-row pages. Other tests hold or rewrite replies to cover
 * screens destroyed before their replies come back and replies with an empty field.
 */
package com.telletor.weibo.android.profile;

import static com.telletor.weibo.android.profile.ProfileScreensTest.next;
import static com.telletor.weibo.android.profile.ProfileScreensTest.open;
import static com.telletor.weibo.android.profile.ProfileScreensTest.pagesOfOneRow;
import static com.telletor.weibo.android.profile.ProfileScreensTest.pagesOn;
import static com.telletor.weibo.android.profile.ProfileScreensTest.rows;
import static com.telletor.weibo.android.profile.ProfileScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.activity.SplashActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.ui.FragmentWode;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.ui.MainInfoActivity;
import com.telletor.weibo.android.ui.SetIMMyInfoActivity;
import com.telletor.weibo.android.ui.SetMemberInfoActivity;
import com.telletor.weibo.android.ui.SetMemberLookActivity;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.ui.home.HomeVipPayActivity;
import com.telletor.weibo.android.ui.my.AboutActivity;
import com.telletor.weibo.android.ui.my.GuanzhuMeActivity;
import com.telletor.weibo.android.ui.my.MyGuanzhuActivity;
import com.telletor.weibo.android.ui.my.MyJifenActivity;
import com.telletor.weibo.android.ui.my.MyLookActivity;
import com.telletor.weibo.android.ui.my.MyMemberJifenActivity;
import com.telletor.weibo.android.ui.my.MyXiaActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab, member profiles, the member centre and the lists of visitors, follows, fans and invitees. */
public class MemberScreensTest extends StandInTest {
  /**
   * Presses the positive button of the most recent AlertDialog, so it must come right after the
   * action that showed the dialog.
   */
  static void confirm() {
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /**
   * Adapter positions count header views, so the row index is shifted by the header count. The row
   * view is then built and handed to the list's long-click listener with that position as both
   * position and id.
   */
  static void longClickRow(ListView list, int position) throws InterruptedException {
    position += list.getHeaderViewsCount();
    View row = list.getAdapter().getView(position, null, list);
    list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
  }

  /** member viewed the profile of other, as the profile screen reports it. */
  private SetMyInfoActivity view(String member, String other) throws InterruptedException {
    Session.logIn(store, member);
    return open(SetMyInfoActivity.class, new Intent().putExtra("username", other));
  }

  @Test
  public void theMeTabShowsMoneyAndLevelSignsInOnceADayAndLogsOut() throws Exception {
    // 30 points shows V1 with 10 still needed; the sign-in adds 10, and the tab shows V2 after it
    // resumes.
    store.updateMember("10001", Map.of("available_predeposit", "12.50", "member_points", "30",
        "freeze_predeposit", "290", "member_on", "1"));
    Session.logIn(store, "10001");
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    Session.settle(800);
    MainActivity main = c.get();
    View me = Session.tab(main, FragmentWode.class);
    assertEquals("12.50", text(me, R.id.text_store_money));
    assertEquals("30", text(me, R.id.text_member_points));
    assertEquals("V1", text(me, R.id.member_dengji));
    assertEquals("还需：10", text(me, R.id.member_points_sheng));
    assertEquals("1", MyApp.instance().getMember_on());

    me.findViewById(R.id.lay_out_333).performClick();
    Session.settle(500);
    // A second sign-in on the same day is refused.
    assertEquals("签到成功，获得10个财富值", ShadowToast.getTextOfLatestToast());
    me.findViewById(R.id.lay_out_333).performClick();
    Session.settle(500);
    assertEquals("您今日已签到，明天再签吧", ShadowToast.getTextOfLatestToast());
    // The level is read again when the activity resumes, so pause and resume come before the V2
    // check.
    c.pause().resume();
    Session.settle(500);
    assertEquals("V2", text(me, R.id.member_dengji));

    me.findViewById(R.id.text_btu_08).performClick();
    next(main, AboutActivity.class);
    me.findViewById(R.id.text_btu_13).performClick();
    next(main, SetMemberInfoActivity.class);
    me.findViewById(R.id.text_btu_11).performClick();
    next(main, MyXiaActivity.class);
    me.findViewById(R.id.text_btu_09).performClick();
    // Log-out asks first; once confirmed, the member id is cleared and the splash screen is
    // started.
    confirm();
    Session.settle(100);
    assertEquals("", MyApp.instance().getMember_id());
    assertEquals(SplashActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aProfileShowsTheMemberAndOffersFollowChatAndForAnAdminTheListSwitches() throws Exception {
    store.updateMember("10002", Map.of("member_truename", "小红", "member_sex", "2", "member_age", "20"));
    // As an admin, 10001 gets the member_zhibo switch on the profile.
    store.updateMember("10001", Map.of("member_admin", "1"));
    SetMyInfoActivity profile = view("10001", "10002");
    assertEquals("小红", text(profile, R.id.tv_set_nick));
    assertEquals("20", text(profile, R.id.text_member_nv));
    assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_add_friend).getVisibility());
    profile.findViewById(R.id.btn_add_friend).performClick();
    Session.settle(300);
    profile.findViewById(R.id.member_zhibo).performClick();
    Session.settle(500);
    // The switch sets member_zhibo_top to "1" for the viewed member, not for the admin.
    assertEquals("1", store.member("10002").get("member_zhibo_top"));

    SetMyInfoActivity again = view("10001", "10002");
    // After the follow, a reopened profile hides the follow button.
    assertEquals(View.GONE, again.findViewById(R.id.btn_add_friend).getVisibility());
    again.findViewById(R.id.btn_chatadmin).performClick();
    Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("com.telletor.weibo.android.ui.ChatActivity", chat.getComponent().getClassName());
    // Opening the chat also finishes the profile.
    assertTrue(again.isFinishing());

    // A member id the store does not know closes the profile at once.
    assertTrue(view("10001", "99999").isFinishing());
  }

  @Test
  public void aProfileWithoutALastVisitShowsAndARefusedFollowSaysSo() throws Exception {
    // The profile reply's last-online time is changed from "0" to empty; both profile screens must
    // still show.
    changeReplies("commend=memberstore", reply -> reply.setBody(reply.getBody().readUtf8()
        .replace("\"member_zaixian_time\":\"0\"", "\"member_zaixian_time\":\"\""))); // never online
    for (Activity profile : new Activity[] {view("10001", "10002"),
        open(SetIMMyInfoActivity.class, new Intent().putExtra("username", "live10002"))}) {
      // A new sign makes the one the app holds stale, so the follow is refused, the toast reports
      // it, and the button stays for another try.
      store.newSign("10001"); // a login elsewhere: this sign is refused
      profile.findViewById(R.id.btn_add_friend).performClick();
      Session.settle(300);
      assertEquals("关注失败，请稍后重试", ShadowToast.getTextOfLatestToast());
      assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_add_friend).getVisibility());
    }
  }

  @Test
  public void screensLeftBeforeTheirRepliesComeBackQuietly() throws Exception {
    store.updateMember("10002", Map.of("member_avatar", "http://img.example/avatar/10002.png"));
    Session.logIn(store, "10001");
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    Session.settle(800);
    // Replies are held from here until countDown, so every screen below is destroyed before its
    // reply comes back.
    CountDownLatch held = holdReplies("commend=");
    Session.tab(c.get(), FragmentWode.class).findViewById(R.id.lay_out_333).performClick(); // sign in today
    c.pause().stop().destroy();
    Robolectric.buildActivity(SetMemberInfoActivity.class).setup().pause().stop().destroy();
    Robolectric.buildActivity(SetMemberLookActivity.class).setup().pause().stop().destroy();
    Robolectric.buildActivity(SetMyInfoActivity.class, new Intent().putExtra("username", "10002")).setup().pause()
        .stop().destroy();
    Robolectric.buildActivity(SetIMMyInfoActivity.class, new Intent().putExtra("username", "live10002")).setup()
        .pause().stop().destroy();
    held.countDown();
    Session.settle(500);
    // The sign-in's effect on the store is in place once the held replies are released.
    assertEquals("1", store.member("10001").get("member_app"));
  }

  @Test
  public void theMemberCentreKeepsItsListsForVipsAndSellsTheMembership() throws Exception {
    Session.logIn(store, "10001");
    SetMemberInfoActivity centre = open(SetMemberInfoActivity.class, new Intent());
    centre.findViewById(R.id.lay_out_111).performClick();
    // As a non-VIP, 10001 gets a toast from this entry, and the buy button opens the VIP purchase.
    assertEquals("会员才能使用此功能", ShadowToast.getTextOfLatestToast());
    centre.findViewById(R.id.btn_login).performClick();
    next(centre, HomeVipPayActivity.class);
    assertEquals("0", MyApp.instance().getMember_vip());

    // 10002 visits 10001, so the teaser counts one visitor.
    view("10002", "10001");
    Session.logIn(store, "10001");
    SetMemberLookActivity teaser = open(SetMemberLookActivity.class, new Intent());
    assertTrue(text(teaser, R.id.member_sns).contains("1"));
    teaser.findViewById(R.id.btn_login).performClick();
    next(teaser, HomeVipPayActivity.class);

    // Once 10001 is a VIP in the store, a reopened centre copies that into MyApp, shows the
    // visitor count and opens the visitor list.
    store.updateMember("10001", Map.of("member_vip", "1", "member_vip_time", "1893456000"));
    centre = open(SetMemberInfoActivity.class, new Intent());
    assertEquals("1", MyApp.instance().getMember_vip());
    assertEquals("1", text(centre, R.id.member_sns));
    centre.findViewById(R.id.lay_out_333).performClick();
    next(centre, MyLookActivity.class);
  }

  /** A long press on the list's only row, confirmed, leaves the list empty. */
  private static void removeTheOnlyRow(ListView list) throws Exception {
    assertEquals(1, rows(list));
    longClickRow(list, 0);
    confirm();
    // The deletion is confirmed by the store's reply, so the recount waits for it.
    Session.settle(800);
    assertEquals(0, rows(list));
  }

  @Test
  public void visitorsAreListedAndCanBeDeleted() throws Exception {
    view("10002", "10001");
    Session.logIn(store, "10001");
    MyLookActivity look = open(MyLookActivity.class, new Intent());
    ListView list = look.findViewById(R.id.listview);
    removeTheOnlyRow(list);
  }

  @Test
  public void followsAndFansAreListedAndEndedFromEitherSide() throws Exception {
    // Each follows the other. The lists are then opened as 10002, the last one logged in, who has
    // one follow and one fan.
    view("10001", "10002").findViewById(R.id.btn_add_friend).performClick();
    Session.settle(300);
    view("10002", "10001").findViewById(R.id.btn_add_friend).performClick();
    Session.settle(300);

    MyGuanzhuActivity following = open(MyGuanzhuActivity.class, new Intent());
    ListView list = following.findViewById(R.id.listview);
    removeTheOnlyRow(list);

    GuanzhuMeActivity fans = open(GuanzhuMeActivity.class, new Intent());
    list = fans.findViewById(R.id.listview);
    // The fan row is still there after the follow is removed, so each side is ended on its own.
    removeTheOnlyRow(list);
  }

  /** other, an invitee of 10001, viewed and followed 10001, signed in, and was followed back. */
  private void befriend(String other) throws Exception {
    store.updateMember(other, Map.of("inviter", "10001"));
    view(other, "10001").findViewById(R.id.btn_add_friend).performClick();
    // The sign-in is posted as other, with the key the app holds after view logged in as other.
    RemoteDataHandler.asyncLoginPost("https://app.example/mobileBetaxv/default.php?commend=qiandao",
        Map.of("member_id", other, "sign", MyApp.instance().getMember_key()), d -> {});
    Session.settle(300);
    view("10001", other).findViewById(R.id.btn_add_friend).performClick();
    Session.settle(300);
  }

  @Test
  public void visitorsFollowsFansAndInviteesPointsPageOnOnceAtATime() throws Exception {
    List<String> asked = pagesOfOneRow(server, store, "mylook", "myguanzhu", "myguanzhume", "xiajifen");
    // Two befriended members give each of the four lists two entries, which makes two one-row
    // pages.
    befriend("10002");
    // addMember with no fields creates a member whose new id is read back.
    befriend(store.addMember(Map.of()).get("member_id"));
    for (Class<? extends Activity> screen : List.of(MyLookActivity.class, MyGuanzhuActivity.class,
        GuanzhuMeActivity.class, MyJifenActivity.class)) {
      pagesOn(open(screen, new Intent()), asked);
    }
  }

  @Test
  public void invitesListTheInviteesAndTheirPoints() throws Exception {
    Session.logIn(store, "10002");
    MainInfoActivity form = open(MainInfoActivity.class, new Intent()); // the first-login form's invite code
    ((TextView) form.findViewById(R.id.et_password)).setText("10001");
    form.findViewById(R.id.btn_ok).performClick();
    Session.settle(300);
    Map<String, String> p = new HashMap<>();
    p.put("member_id", "10002");
    p.put("sign", MyApp.instance().getMember_key());
    // The invitee's sign-in is what the invite screen counts in its totals.
    RemoteDataHandler.asyncLoginPost("https://app.example/mobileBetaxv/default.php?commend=qiandao", p, d -> {});
    Session.settle(500);

    Session.logIn(store, "10001");
    MyXiaActivity xia = open(MyXiaActivity.class, new Intent());
    // The spacing is part of the text the screen sets.
    assertEquals(" 1  位人", text(xia, R.id.member_mei));
    assertEquals(" 1  金豆", text(xia, R.id.member_qian));
    ListView list = xia.findViewById(R.id.listview);
    assertEquals(1, rows(list));
    longClickRow(list, 0);
    // A long press on an invitee row opens that invitee's points screen with xia_id set.
    Intent one = next(xia, MyMemberJifenActivity.class);
    assertEquals("10002", one.getStringExtra("xia_id"));
    // Both the invitee's own screen and 10001's points screen hold one row.
    assertEquals(1, rows(open(MyMemberJifenActivity.class, one).findViewById(R.id.listview)));
    assertEquals(1, rows(open(MyJifenActivity.class, new Intent()).findViewById(R.id.listview)));

  }
}
