/*
 * Drives the profile-area screens under Robolectric against the stub server. Each test logs a
 * member into the store and builds a screen with open, which waits for that screen's first
 * requests. It then clicks views or list rows and checks the next started activity, the latest
 * toast or the store's record. pagesOfOneRow replaces the stub dispatcher so that chosen list
 * commands answer one row per page and fail the first page-2 request, and pagesOn scrolls a screen
 * to check that it retries; the returned asked list is the state they share.
 */
package com.telletor.weibo.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.stub.Envelope;
import com.telletor.weibo.android.stub.Routes;
import com.telletor.weibo.android.stub.Store;
import com.telletor.weibo.android.stub.StubDispatcher;
import com.telletor.weibo.android.stub.StubServer;
import com.telletor.weibo.android.ui.AddFriendsOneActivity;
import com.telletor.weibo.android.ui.IndexActivity;
import com.telletor.weibo.android.ui.MyInfoActivity;
import com.telletor.weibo.android.ui.QianmingActivity;
import com.telletor.weibo.android.ui.UpdateInfoActivity;
import com.telletor.weibo.android.ui.WebViewActivity;
import com.telletor.weibo.android.ui.my.AboutActivity;
import com.telletor.weibo.android.ui.my.HelpActivity;
import com.telletor.weibo.android.ui.my.HelpDetailsActivity;
import com.telletor.weibo.android.ui.my.InfoDetalisActivity;
import com.telletor.weibo.android.ui.my.InfoListActivity;
import com.telletor.weibo.android.ui.my.InfoShenListActivity;
import com.telletor.weibo.android.ui.my.MyPassActivity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The my screens reached from the me tab's settings rows, against the stand-in. */
public class ProfileScreensTest extends StandInTest {
  /**
   * setup() takes the activity through create, start and resume, and the 500 ms settle lets the
   * requests it fires on start answer before any assertion runs.
   */
  static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
    T a = Robolectric.buildActivity(screen, intent).setup().get();
    Session.settle(500);
    return a;
  }

  /**
   * getNextStartedActivity removes the intent it returns, so each call checks the start after the
   * previous one. If nothing was started, i is null and the lookup of its component throws.
   */
  static Intent next(Activity a, Class<?> expected) {
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(expected.getName(), i.getComponent().getClassName());
    return i;
  }

  static String text(Activity a, int id) {
    // Searching the decor view finds views anywhere in the window, not only in the content layout.
    return text(a.getWindow().getDecorView(), id);
  }

  static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  /** The rows of a list, without its header and footer views. */
  static int rows(ListView list) {
    // For example, one header, three items and one footer give a count of 5, and 5 - 1 - 1 = 3
    // rows.
    return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
  }

  /** Clicks row position of the list, or the view id inside it. */
  static void clickRow(ListView list, int position, int id) {
    // Callers pass a data position, but adapter positions count the headers first: with one
    // header, row 0 becomes adapter position 1.
    position += list.getHeaderViewsCount();
    // The row is built fresh by the adapter, so any listeners its getView sets on child views are
    // on this copy.
    View row = list.getAdapter().getView(position, null, list);
    // An id of 0 clicks the row through the list's item listener; any other id clicks that child
    // view, whose listener comes from the adapter instead.
    if (id == 0) {
      list.performItemClick(row, position, position);
    } else {
      row.findViewById(id).performClick();
    }
  }

  /**
   * From here on the stand-in gives the lists of these commands a row a page, refuses the first ask for page 2 and
   * records the pages asked for; the follows, visits and points records of the stand-in start empty again.
   */
  static List<String> pagesOfOneRow(StubServer server, Store store, String... commands) {
    Routes routes = new Routes(store);
    // The dispatcher appends to this list while the test reads and clears it, so a copy-on-write
    // list is used.
    List<String> asked = new CopyOnWriteArrayList<>();
    server.httpsProxy.setDispatcher(new StubDispatcher(true, r -> {
      // The command name is read from the "commend" query parameter; requests for other commands
      // go to the routes unchanged.
      if (List.of(commands).contains(r.query("commend"))) {
        asked.add(r.param("pagenumber"));
        // frequency is counted after the add, so it equals 1 only for the first page-2 request,
        // and later page-2 requests pass through.
        if (r.param("pagenumber").equals("2") && Collections.frequency(asked, "2") == 1) {
          return Envelope.error(500, "down");
        }
        // The page size is overwritten before routing, so Routes answers a single row.
        r.form.put("pagesize", List.of("1"));
      }
      return routes.handle(r);
    }));
    return asked;
  }

  /**
   * The list's "more" row, tapped or long-pressed, opens nothing; two idle scrolls at the bottom ask for page 2 once,
   * and as that fails the next one asks for it again.
   */
  static void pagesOn(Activity screen, List<String> asked) throws InterruptedException {
    ListView list = screen.findViewById(R.id.listview);
    // With one-row pages the first page shows exactly one item.
    assertEquals(1, rows(list));
    // The last adapter position is taken as the "more" footer row.
    int more = list.getCount() - 1;
    View row = list.getAdapter().getView(more, null, list);
    list.performItemClick(row, more, more);
    // Only screens that set a long-click listener get the long press.
    if (list.getOnItemLongClickListener() != null) {
      list.getOnItemLongClickListener().onItemLongClick(list, row, more, more);
    }
    assertNull(shadowOf(screen).getNextStartedActivity());
    // Clearing drops the page-1 request made when the screen opened. It also restarts the
    // frequency count, so page 2 fails once more on each screen.
    asked.clear();
    // The screen itself must be the list's scroll listener; otherwise this cast throws.
    AbsListView.OnScrollListener scrolls = (AbsListView.OnScrollListener) screen;
    for (int i = 0; i < 3; i++) {
      // Reporting the visible items as reaching the list's count means the list is at its bottom
      // before it goes idle.
      scrolls.onScroll(list, 0, list.getCount(), list.getCount());
      scrolls.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
      // The first pass does not wait, so the second scroll comes while page 2 is still in flight.
      // The following passes wait for the failed answer and then for the retry.
      if (i > 0) {
        Session.settle(500);
      }
    }
    // The failed request and its retry give two asks; the scroll made during the first request
    // adds none.
    assertEquals(List.of("2", "2"), asked);
    // After the retry the list holds the row of page 1 and the row of page 2.
    assertEquals(2, rows(list));
  }

  @Test
  public void helpAndNoticesPageOnOnceAtATime() throws Exception {
    // The dispatcher is swapped before login, so the login requests also pass through it and are
    // routed unchanged.
    List<String> asked = pagesOfOneRow(server, store, "helplist", "infoshen");
    Session.logIn(store, "10001");
    pagesOn(open(HelpActivity.class, new Intent().putExtra("helptype", "1")), asked);
    // Both screens share asked; pagesOn clears it first, so the first screen's requests neither
    // count nor stop this screen's page-2 failure.
    pagesOn(open(InfoShenListActivity.class, new Intent().putExtra("message_type", "1")), asked);
  }

  @Test
  public void aboutLeadsToHelpNoticesAndTheInvitePage() throws Exception {
    Session.logIn(store, "10001");
    AboutActivity about = open(AboutActivity.class, new Intent());
    about.findViewById(R.id.about_help).performClick();
    assertEquals("1", next(about, HelpActivity.class).getStringExtra("helptype"));
    about.findViewById(R.id.about_notice).performClick();
    assertEquals("1", next(about, InfoShenListActivity.class).getStringExtra("message_type"));
    about.findViewById(R.id.about_invite).performClick();
    // The invite row opens the web view on a fixed share address rather than on a server answer.
    assertEquals("http://share.example/index.php", next(about, WebViewActivity.class).getStringExtra("url"));
  }

  @Test
  public void helpListsTheArticlesOfItsTypeAndOpensOne() throws Exception {
    Session.logIn(store, "10001");
    HelpActivity help = open(HelpActivity.class, new Intent().putExtra("helptype", "1"));
    ListView list = help.findViewById(R.id.listview);
    assertEquals(3, rows(list));
    clickRow(list, 0, 0);
    Intent detail = next(help, HelpDetailsActivity.class);
    assertEquals("1", detail.getStringExtra("help_id"));
    // Opening the detail screen with the intent the list started makes it read the same help_id.
    HelpDetailsActivity article = open(HelpDetailsActivity.class, detail);
    assertEquals("如何充值金豆？", text(article, R.id.help_title));
  }

  @Test
  public void helpWithoutALoginGoesToTheLanding() throws Exception {
    // Without logIn the screen starts the landing screen and finishes itself.
    HelpActivity help = open(HelpActivity.class, new Intent().putExtra("helptype", "1"));
    next(help, IndexActivity.class);
    assertTrue(help.isFinishing());
  }

  @Test
  public void myInfoOpensTheEditorsWithTheCurrentValuesAndANewNicknameIsSaved() throws Exception {
    Session.logIn(store, "10001");
    MyInfoActivity info = open(MyInfoActivity.class, new Intent());
    info.findViewById(R.id.layout_qianming).performClick();
    assertEquals("你好", next(info, QianmingActivity.class).getStringExtra("qianming"));
    info.findViewById(R.id.layout_pass).performClick();
    next(info, MyPassActivity.class);
    info.findViewById(R.id.layout_nick).performClick();
    Intent edit = next(info, UpdateInfoActivity.class);
    assertEquals("小明", edit.getStringExtra("nichen"));

    UpdateInfoActivity nick = open(UpdateInfoActivity.class, edit);
    ((EditText) nick.findViewById(R.id.edit_nick)).setText("大明");
    // Submitting sends the new name. After 500 ms the screen has finished and the store's member
    // record holds "大明".
    nick.findViewById(R.id.btu_edit_mydetails_sbumit).performClick();
    Session.settle(500);
    assertTrue(nick.isFinishing());
    assertEquals("大明", store.member("10001").get("member_truename"));
  }

  @Test
  public void aNicknameThatIsEmptyOrHasSpacesIsNotSent() throws Exception {
    Session.logIn(store, "10001");
    // An empty nichen extra makes the field start empty.
    UpdateInfoActivity nick = open(UpdateInfoActivity.class, new Intent().putExtra("nichen", ""));
    nick.findViewById(R.id.btu_edit_mydetails_sbumit).performClick();
    // The empty name is refused with a toast at once, before any wait.
    assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    ((EditText) nick.findViewById(R.id.edit_nick)).setText("大 明");
    nick.findViewById(R.id.btu_edit_mydetails_sbumit).performClick();
    // The name with a space is refused after a wait, and the store keeps the old name "小明".
    Session.settle(300);
    assertEquals(nick.getString(R.string.now_allow_space), ShadowToast.getTextOfLatestToast());
    assertEquals("小明", store.member("10001").get("member_truename"));
  }

  @Test
  public void systemMessagesOpenTheirScreenOrTheMessageWhichCanBeLiked() throws Exception {
    Session.logIn(store, "10001");
    InfoListActivity messages = open(InfoListActivity.class, new Intent().putExtra("message_weixiao", "1"));
    ListView list = messages.findViewById(R.id.listview);
    assertEquals(3, rows(list));
    clickRow(list, 0, R.id.message_id); // newest: "完善资料", names the edit-profile screen
    next(messages, MyInfoActivity.class);
    // Row 2 opens the detail screen with msgid "1".
    clickRow(list, 2, R.id.message_id);
    Intent detail = next(messages, InfoDetalisActivity.class);
    assertEquals("1", detail.getStringExtra("msgid"));

    InfoDetalisActivity message = open(InfoDetalisActivity.class, detail);
    assertEquals("欢迎加入", text(message, R.id.message_title));
    message.findViewById(R.id.message_cool).performClick();
    Session.settle(300);
    // A new detail screen is opened so the count is read back from the store after the like; the
    // shown text begins with a space.
    assertEquals(" 支持：1", text(open(InfoDetalisActivity.class, detail), R.id.message_cool));

    InfoShenListActivity notices = open(InfoShenListActivity.class, new Intent().putExtra("message_type", "1"));
    assertEquals(2, rows(notices.findViewById(R.id.listview)));
  }

  @Test
  public void addingAFriendFindsTheMemberByPhoneAndRefusesAnEmptyOrUnknownOne() throws Exception {
    Session.logIn(store, "10001");
    AddFriendsOneActivity add = open(AddFriendsOneActivity.class, new Intent());
    // Searching with an empty field gives a toast and nothing else.
    add.findViewById(R.id.btn_search).performClick();
    assertEquals("请输入对方的ID或手机号", ShadowToast.getTextOfLatestToast());
    EditText field = add.findViewById(R.id.et_friend);
    field.setText("13900000000");
    add.findViewById(R.id.btn_search).performClick();
    // An unknown number is answered only after this longer 2000 ms wait, with a not-found toast.
    Session.settle(2000);
    assertEquals("没有找到该用户", ShadowToast.getTextOfLatestToast());
    field.setText("13800000002");
    add.findViewById(R.id.btn_search).performClick();
    Session.settle(300);
    Intent profile = shadowOf(add).getNextStartedActivity();
    // The profile screen is checked by its class name as a string because it is not imported here.
    assertEquals("com.telletor.weibo.android.ui.SetMyInfoActivity", profile.getComponent().getClassName());
    // The found member's id, 10002, reaches the profile screen as the "username" extra.
    assertEquals("10002", profile.getStringExtra("username"));
  }
}
