/*
 * Checks publishing a post and the picture viewer as member 10001. The publish test first sends
 * with nothing filled in. It then picks seven pictures through the content picker, each a
 * temporary file holding one byte equal to its index, types text and sends. The stored picture
 * URLs are mapped back to their uploaded files, whose bytes give the upload order. The viewer test
 * opens at a given index and also starts with no extras.
 */
package com.telletor.weibo.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.stub.NewsCommands;
import com.telletor.weibo.android.ui.news.AddNewsMainActivity;
import com.telletor.weibo.android.ui.news.ImagePagerActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PublishTest extends StandInTest {
  @Before
  public void start() throws Exception {
    Session.logIn(store, "10001");
  }

  @Test
  public void aPostIsPublishedWithItsTextAndPictureButNotEmpty() throws Exception {
    AddNewsMainActivity add = Robolectric.buildActivity(AddNewsMainActivity.class).setup().get();
    // Sending with no text is refused with a toast.
    add.findViewById(R.id.top_btn).performClick();
    assertEquals("动态内容不能为空！", ShadowToast.getTextOfLatestToast());
    for (int i = 0; i < 7; i++) {
      add.findViewById(R.id.text_add_pic).performClick();
      Intent pick = shadowOf(add).getNextStartedActivity();
      assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
      // Each temp file holds the single byte i, so its uploaded copy can be traced back to the
      // pick that made it.
      File png = File.createTempFile("pic", ".png");
      Files.write(png.toPath(), new byte[] {(byte) i});
      // Replying to the picker's intent with RESULT_OK and the file's URI completes one pick.
      shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
    ((EditText) add.findViewById(R.id.edit_content)).setText("今天");
    add.findViewById(R.id.top_btn).performClick();
    Session.settle(500);
    assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    assertTrue(add.isFinishing());
    Map<String, String> post = NewsCommands.postsOf(store, "10001").get(0);
    assertEquals("今天", post.get("strace_title"));
    // The post holds seven comma-separated URLs under api.example/files, one per picture, each a
    // word-character name ending in .png.
    assertTrue(post.get("strace_pic").matches("(http://api\\.example/files/\\w+\\.png,?){7}"));
    StringBuilder order = new StringBuilder();
    for (String url : post.get("strace_pic").split(",")) {
      // The name after the last slash is looked up in the store and its first byte appended.
      // append(byte) appends the number, so bytes 0 to 6 in pick order give "0123456".
      order.append(store.file(url.substring(url.lastIndexOf('/') + 1))[0]);
    }
    assertEquals("0123456", order.toString()); // as picked
  }

  @Test
  public void thePictureViewerOpensAtTheTappedPictureAndClosesWithoutPictures() {
    // image_index counts from zero and the indicator from one, so index 1 of two URLs reads 2/2.
    Intent i = new Intent().putExtra("image_urls", new String[] {"http://img.example/1.png", "http://img.example/2.png"})
        .putExtra("image_index", 1);
    ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, i).setup().get();
    assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
    // Started with no image_urls, the viewer finishes.
    assertTrue(Robolectric.buildActivity(ImagePagerActivity.class).setup().get().isFinishing());
  }
}
