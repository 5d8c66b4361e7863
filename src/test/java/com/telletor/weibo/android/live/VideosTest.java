/*
 * Checks the video tab and both player screens as member 10001. The tab lists videos in two
 * orders, switched by lay_out_222. A tapped cover opens the list player, which walks the list with
 * its next button. A hand-built intent opens the single-video player, which offers no paging.
 * Results are read after Session.settle. Grid positions 0 and 1 belong to the header, so videos
 * start at position 2.
 */
package com.telletor.weibo.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.modle.VideoList;
import com.telletor.weibo.android.ui.FragmentShipins;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.video.play.TCVodPlayerActivity;
import com.telletor.weibo.android.video.play.TCVodPlayerNoActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class VideosTest extends StandInTest {
  @Before
  public void logIn() {
    Session.logIn(store, "10001");
  }

  /**
   * Position 1 holds null, as checked below, so calling this on a header position throws
   * NullPointerException.
   */
  private static String title(GridView grid, int position) {
    return ((VideoList) grid.getItemAtPosition(position)).getVideo_title();
  }

  @Test
  public void theVideoTabListsVideosByTabAndPlaysThemInTurn() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.tab_shipins).performClick();
    Session.settle(500);
    View tab = Session.tab(main, FragmentShipins.class);
    GridView grid = tab.findViewById(R.id.gridview);
    assertEquals(2 + 3, grid.getCount()); // the header's row of two cells, then the videos
    assertNull(grid.getItemAtPosition(1));
    assertEquals("周末做饭", title(grid, 2)); // most liked first

    tab.findViewById(R.id.lay_out_222).performClick();
    Session.settle(500);
    assertEquals("城市夜景", title(grid, 2)); // newest first

    // The grid has no child views until it is measured and laid out. 480 by 2000 pixels gives room
    // for child 3 to exist: children 0 and 1 are header cells, child 2 is the first video and
    // child 3 the second.
    grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 480, 2000);
    grid.getChildAt(3).findViewById(R.id.image_avatar_bg).performClick(); // the second video's cover
    // In newest-first order the videos run 城市夜景, 周末做饭, 海边日落, so the cover at child 3 opens the
    // player on 周末做饭.
    Intent play = shadowOf(main).getNextStartedActivity();
    assertEquals(TCVodPlayerActivity.class.getName(), play.getComponent().getClassName());

    // The player is built from the exact intent the tab sent, so it starts from whatever extras
    // the tab put in it.
    TCVodPlayerActivity player = Robolectric.buildActivity(TCVodPlayerActivity.class, play).setup().get();
    Session.settle(100);
    assertEquals("周末做饭", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
    assertEquals(View.GONE, player.findViewById(R.id.cover).getVisibility()); // it played
    // Next moves from 周末做饭 to 海边日落, the last video, and the next button then hides.
    player.findViewById(R.id.btn_next).performClick();
    assertEquals("海边日落", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
    assertEquals(View.GONE, player.findViewById(R.id.btn_next).getVisibility()); // the last one
  }

  @Test
  public void aCategoryTappedWhileTheFirstPageComesShowsItsOwnVideosOnce() throws Exception {
    GridView grid = otherCategoryBeforeTheFirstPage(FragmentShipins.class);
    assertEquals(2 + 3, grid.getCount());
    assertEquals("城市夜景", title(grid, 2)); // newest first
  }

  @Test
  public void aPostsVideoPlaysAlone() throws Exception {
    // The post's video is passed entirely through extras, with an empty avatar and info_position
    // 0.
    Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("video_url", "http://cdn.example/video/9.mp4")
        .putExtra("member_id", "10001").putExtra("video_title", "我的动态").putExtra("video_avatar", "")
        .putExtra("video_playid", "9").putExtra("info_position", 0);
    intent.setClassName("com.telletor.weibo.android", TCVodPlayerNoActivity.class.getName());
    TCVodPlayerNoActivity player = Robolectric.buildActivity(TCVodPlayerNoActivity.class, intent).setup().get();
    Session.settle(100);
    assertEquals("我的动态", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
    assertEquals(View.GONE, player.findViewById(R.id.cover).getVisibility());
    // With a single video there is nothing to page to, so next and previous both stay hidden.
    assertEquals(View.GONE, player.findViewById(R.id.btn_next).getVisibility());
    assertEquals(View.GONE, player.findViewById(R.id.btn_prev).getVisibility());
  }
}
