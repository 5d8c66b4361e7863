/*
 * Exercises, as member 10001, the posts feed, the member's own posts, a post's detail screen with
 * likes and comments, a profile's post list and the list of all comments on the member's posts.
 * Posts and member fields are set directly in the store through NewsCommands and updateMember.
 * Comments by 10002 go through a signed request. Screens are opened, some by class name through
 * start, and read after Session.settle. row binds a fresh view from the adapter each time, so
 * checks see the current data. Likes pass a confirmation dialog pressed by confirm and cost
 * points.
 */
package com.telletor.weibo.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.stub.NewsCommands;
import com.telletor.weibo.android.ui.FragmentNews;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.ui.news.ImagePagerActivity;
import com.telletor.weibo.android.ui.news.NewsDetalisActivity;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The posts screens. They reach ui.SetMyInfoActivity (the profile screen), which joins the build with the profile and
 * call screens; until then they and the posts tab are not in the build and these tests are skipped.
 */
public class PostsTest extends StandInTest {
  /**
   * Each post gets these two comma-joined URLs as both strace_pic and strace_picd, so its picture
   * grid holds two cells.
   */
  private static final String PICS = "http://img.example/p/1.png,http://img.example/p/2.png";

  @Before
  public void start() throws Exception {
    // These values drive later checks. 10 points and 500 freeze_predeposit let one like through,
    // taking points from 10 to 0 and freeze_predeposit from 500 to 510; the second like then
    // fails. vip 1 and 500 pass the comment checks, while 499 is refused. 30.0, 120.0 is the
    // member's own position.
    store.updateMember("10001", Map.of("member_sex", "1", "member_age", "25", "member_lat", "30.0",
        "member_long", "120.0", "member_points", "10", "member_vip", "1", "freeze_predeposit", "500"));
    Session.logIn(store, "10001");
  }

  private Map<String, String> post(String member, String title) {
    return NewsCommands.addPost(store, member, Map.of("strace_title", title, "strace_pic", PICS, "strace_picd", PICS));
  }

  /**
   * Asks the adapter for a new view with nothing to reuse, offset past header rows, so the view
   * reflects the data now. That is why like counts are read through a second row call after a
   * like.
   */
  private static View row(ListView list, int position) {
    ListAdapter a = list.getAdapter();
    return a.getView(position + list.getHeaderViewsCount(), null, list);
  }

  /**
   * Presses the positive button of the latest alert dialog. If none was shown, the latest dialog
   * is null and this throws.
   */
  private static void confirm() {
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  /** The view the feed's one video player plays into. */
  private static Object playerView(ListView list) throws Exception {
    // Follows private fields by reflection: the adapter inside the header wrapper, its
    // mTXVodPlayer, then that object's playerView. getDeclaredField sees only fields declared on
    // the object's own class, so a renamed field, or one moved to a superclass, throws
    // NoSuchFieldException.
    Object o = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    for (String name : new String[] {"mTXVodPlayer", "playerView"}) {
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      o = f.get(o);
    }
    return o;
  }

  /** Starts the screen named (under com.telletor.weibo.android). */
  @SuppressWarnings("unchecked")
  private static Activity start(String name, Intent intent) {
    Class<? extends Activity> screen = null;
    try {
      // Screens are named only as strings here, and an unknown name fails the test as an
      // AssertionError.
      screen = (Class<? extends Activity>) Class.forName("com.telletor.weibo.android." + name);
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /**
   * Each call consumes one intent from the activity's queue of started intents; the result is null
   * when nothing was started.
   */
  private static Intent next(Activity a) {
    return shadowOf(a).getNextStartedActivity();
  }

  @Test
  public void theFeedTabShowsPostsWithDistanceVideoLikesAndReadsAndReloadsOnBroadcast() throws Exception {
    // 10002 sits 0.1 degrees of latitude north of the app's position at the same longitude. That
    // gap is about 11.13 km, the distance the picture post's row shows.
    store.updateMember("10002", Map.of("member_sex", "2", "member_lat", "30.1", "member_long", "120.0"));
    MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    app.setMember_lat("30.0");
    app.setMember_long("120.0");
    post("10002", "春天");
    // strace_type 1 makes this a video post. It is added after 春天, and the feed shows it at row 0.
    NewsCommands.addPost(store, "10002", Map.of("strace_title", "视频", "strace_type", "1",
        "video_url", "http://cdn.example/v.mp4", "video_playid", "7"));
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Session.settle(1000);
    Fragment feed = null;
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f.getClass().getSimpleName().equals("FragmentNews")) {
        feed = f;
      }
    }
    assertNotNull("the posts tab", feed);
    ListView list = feed.getView().findViewById(R.id.listview);
    // Only post rows count: headers and footers are subtracted from the adapter's total.
    assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

    View video = row(list, 0);
    Object playing = playerView(list);
    // Binding the video row again must reuse the feed's one player view, not replace it.
    row(list, 0); // bound again, as scrolling or a reload does
    assertSame("the player moved and started over", playing, playerView(list));
    assertEquals(View.VISIBLE, video.findViewById(R.id.Layout_video_view).getVisibility());
    video.findViewById(R.id.Layout_video_view).performClick();
    Intent play = next(main);
    assertEquals("com.telletor.weibo.android.video.play.TCVodPlayerNoActivity", play.getComponent().getClassName());
    assertEquals("http://cdn.example/v.mp4", play.getStringExtra("video_url"));

    View pics = row(list, 1);
    assertEquals("11.13km", text(pics, R.id.text_meter));
    GridView grid = pics.findViewById(R.id.gridView);
    // Tapping the second picture passes image_index 1 to the viewer.
    grid.performItemClick(null, 1, 1);
    Intent viewer = next(main);
    assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
    assertEquals(1, viewer.getIntExtra("image_index", 0));
    // The first like spends the 10 points and succeeds. The second, with 0 points left, is refused
    // with the balance toast.
    pics.findViewById(R.id.text_strace_cool).performClick();
    confirm();
    Session.settle(500);
    assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    assertEquals("0", store.member("10001").get("member_points"));
    assertEquals("510", store.member("10001").get("freeze_predeposit"));
    assertEquals(" 点赞：1", text(row(list, 1), R.id.text_strace_cool));
    row(list, 1).findViewById(R.id.text_strace_cool).performClick();
    confirm();
    Session.settle(500);
    assertEquals("点赞失败，金豆余额不足", ShadowToast.getTextOfLatestToast());
    // Showing the feed counted one read on the post at index 1 of 10002's posts.
    assertEquals("1", NewsCommands.postsOf(store, "10002").get(1).get("strace_read"));

    post("10001", "新的");
    // A broadcast whose action is the app's package name reloads the feed, which picks up 10001's
    // new post and grows from 2 to 3 posts.
    main.sendBroadcast(new Intent("com.telletor.weibo.android"));
    Session.settle(500);
    assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
  }

  @Test
  public void theFeedsCategoryRowOpensNothingAndItsTabsKeepTheListWhole() throws Exception {
    for (int i = 0; i < 5; i++) {
      post("10002", "春天" + i);
    }
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Session.settle(1000);
    ListView list = Session.tab(main, FragmentNews.class).findViewById(R.id.listview);
    // Item clicks on this row must start no screen.
    list.performItemClick(null, 1, 1); // the categories' row
    assertNull(next(main));
    // Here the category is clicked in a view taken straight from the adapter at position 1,
    // without the header offset that row applies.
    list.getAdapter().getView(1, null, list).findViewById(R.id.lay_out_222).performClick();
    list.scrollListBy(600); // before the category's posts come
    Session.settle(500);
    // Scrolling before the category's posts arrive must still leave exactly five posts in the
    // list.
    assertEquals(5, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
  }

  @Test
  public void myPostsPageOnAndDeleteAfterConfirming() throws Exception {
    post("10002", "别人的");
    // 21 own posts are one more than the first page of 20, and 10002's post must not appear among
    // them.
    for (int i = 0; i < 21; i++) {
      post("10001", "我的" + i);
    }
    MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    app.setMember_lat("30.0");
    app.setMember_long("120.0");
    store.updateMember("10001", Map.of("member_lat", "null", "member_long", "null")); // the backend's "no position"
    Activity my = start("ui.news.NewsActivity", new Intent());
    Session.settle(500);
    ListView list = my.findViewById(R.id.listview);
    assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
    assertEquals(1, list.getFooterViewsCount());
    // After the end is reached, with one failed load first, the 21st post is in and the adapter
    // total is 21.
    reachEndFailingOnce((AbsListView.OnScrollListener) my, list, 21, 20); // the footer goes with the failure
    assertEquals(21, list.getAdapter().getCount());

    View first = row(list, 0);
    // Posts 我的0 to 我的20 were added in order, and row 0 shows 我的20. With the member's position
    // stored as "null", the distance reads 未知.
    assertEquals("我的20", text(first, R.id.text_news_down));
    assertEquals("未知", text(first, R.id.text_meter));
    // The delete goes through the confirm dialog. Afterwards the store holds 20 of 10001's posts
    // and row 0 shows 我的19.
    first.findViewById(R.id.text_news_del).performClick();
    confirm();
    Session.settle(500);
    assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    assertEquals(20, NewsCommands.postsOf(store, "10001").size());
    assertEquals("我的19", text(row(list, 0), R.id.text_news_down));
  }

  /**
   * Opens the detail screen for strace_id and settles before returning it.
   */
  private Activity detail(String straceId) throws Exception {
    Activity d = start("ui.news.NewsDetalisActivity", new Intent().putExtra("strace_id", straceId));
    Session.settle(500);
    return d;
  }

  private void comment(Activity d, String content) throws Exception {
    EditText box = d.findViewById(R.id.feedprofile_eet_editer);
    box.requestFocus(); // the member taps the box to type
    // The activity's current focus is set as well, to match the box holding focus.
    shadowOf(d).setCurrentFocus(box);
    box.setText(content);
    d.findViewById(R.id.feedprofile_btn_send).performClick();
    Session.settle(500);
  }

  @Test
  public void aPostsDetailShowsPicturesAndTakesLikesAndComments() throws Exception {
    String id = post("10002", "春天").get("strace_id");
    Activity d = detail(id);
    assertEquals("春天", text(d.getWindow().getDecorView(), R.id.text_strace_title));
    GridView grid = d.findViewById(R.id.gridView);
    // There is one cell per URL in PICS, and tapping the first passes both URLs to the viewer.
    assertEquals(2, grid.getAdapter().getCount());
    grid.performItemClick(null, 0, 0);
    assertEquals(2, next(d).getStringArrayExtra("image_urls").length);

    comment(d, "好看");
    assertEquals("添加评论成功！", ShadowToast.getTextOfLatestToast());
    ListView comments = d.findViewById(R.id.listview);
    assertEquals(1, comments.getAdapter().getCount());
    assertEquals("好看", text(row(comments, 0), R.id.text_comment));

    d.findViewById(R.id.text_strace_cool).performClick();
    confirm();
    Session.settle(500);
    assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    assertEquals(" 点赞：1", text(d.getWindow().getDecorView(), R.id.text_strace_cool));
  }

  @Test
  public void theCommentBoxRefusesGuestsMutedLowWealthAndEmptyText() throws Exception {
    String id = post("10002", "春天").get("strace_id");
    // Each case holds a member field, the value that blocks commenting and the toast expected.
    String[][] cases = {{"member_vip", "0", "只有会员才可以发表评论"}, {"member_is", "0", "你已被全局禁言"},
        {"freeze_predeposit", "499", "财富三级以上才可以发表评论"}};
    for (String[] c : cases) {
      // The member's values are taken before the change, so the field can be restored before the
      // next case; a field that was absent is restored as an empty string.
      Map<String, String> before = store.member("10001");
      store.updateMember("10001", Map.of(c[0], c[1]));
      // Each case uses a new detail screen.
      comment(detail(id), "好看");
      assertEquals(c[2], ShadowToast.getTextOfLatestToast());
      store.updateMember("10001", Map.of(c[0], before.getOrDefault(c[0], "")));
    }
    comment(detail(id), "");
    assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
    // A strace_id with no post makes the detail screen finish.
    assertTrue(detail("999").isFinishing());
  }

  @Test
  public void aGuestsSendTapAndLeavingAVideoPostBeforeItLoadsDoNothing() throws Exception {
    ((MyApp) RuntimeEnvironment.getApplication()).setMember_id(""); // no member details come for a guest
    String id = NewsCommands.addPost(store, "10002", Map.of("strace_title", "视频", "strace_type", "1",
        "video_url", "http://cdn.example/v.mp4")).get("strace_id");
    Activity d = detail(id);
    // A guest's send adds nothing, and the comments list stays empty.
    comment(d, "好看");
    assertEquals(0, ((ListView) d.findViewById(R.id.listview)).getAdapter().getCount());
    // This second screen runs its whole lifecycle before Session.settle, so its replies arrive
    // after destroy. The test passes only if that throws nothing.
    Robolectric.buildActivity(NewsDetalisActivity.class, new Intent().putExtra("strace_id", id)).create().start()
        .resume().pause().stop().destroy(); // left before the post comes
    Session.settle(500);
  }

  /** Member 10002 (no sex set) comments on the post from their own app. */
  private void commentAs10002(String straceId, String content) throws Exception {
    // A new sign gives 10002 a member_key. The comment is sent as a multipart post with no files,
    // and the reply is ignored.
    Map<String, String> other = store.newSign("10002");
    HashMap<String, String> params = new HashMap<>();
    params.put("member_id", "10002");
    params.put("sign", other.get("member_key"));
    params.put("strace_id", straceId);
    params.put("scomm_content", content);
    RemoteDataHandler.asyncMultipartPost("https://api.example/mobileBetaxv/default.php?commend=addcomment", params,
        new HashMap<>(), data -> { });
    Session.settle(500);
  }

  @Test
  public void aMemberWithoutSexShowsNoRecycledSexIconAndTheirNameAndALikeStaysOnTheirProfile() throws Exception {
    store.updateMember("10002", Map.of("member_truename", "小红"));
    String id = post("10002", "春天").get("strace_id");
    comment(detail(id), "好看");
    commentAs10002(id, "谢谢");
    ListView comments = detail(id).findViewById(R.id.listview);
    // man is the row of 10001's comment, 10001 having member_sex 1. The other comment is then
    // bound into that row's view.
    int man = text(row(comments, 0), R.id.text_comment).equals("好看") ? 0 : 1;
    View recycled = comments.getAdapter().getView(1 - man, row(comments, man), comments);
    assertEquals("谢谢", text(recycled, R.id.text_comment));
    // 10002 has no member_sex, so the reused row must drop the sex icon background it had for
    // 10001.
    assertNull(recycled.findViewById(R.id.text_member_sex).getBackground());

    // The profile screen takes the member id as username, and its post list shows 10002's name,
    // 小红.
    Activity profile = start("ui.SetMyInfoActivity", new Intent().putExtra("username", "10002"));
    Session.settle(500);
    ListView posts = profile.findViewById(R.id.listview);
    assertEquals("小红", text(row(posts, 0), R.id.text_news_membername));
    row(posts, 0).findViewById(R.id.text_strace_cool).performClick();
    confirm();
    Session.settle(500);
    assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    assertEquals(" 点赞：1", text(row(posts, 0), R.id.text_strace_cool));
  }

  @Test
  public void allCommentsOnMyPostsOpenTheirPost() throws Exception {
    String id = post("10001", "我的").get("strace_id");
    post("10002", "别人的");
    commentAs10002(id, "赞");

    Activity all = start("ui.news.CommentAllListActivity", new Intent());
    Session.settle(500);
    ListView list = all.findViewById(R.id.listview);
    // 10002's post has no comments, so only the comment on 10001's post is listed.
    assertEquals(1, list.getAdapter().getCount());
    View row = row(list, 0);
    assertEquals("赞", text(row, R.id.text_comment));
    // Tapping the row's post avatar opens that post by its strace_id.
    row.findViewById(R.id.strace_avatar).performClick();
    assertEquals(id, next(all).getStringExtra("strace_id"));
  }
}
