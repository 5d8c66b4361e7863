/*
 * Test helpers for inspecting a rendered screen: dump walks the view tree depth first, writing one
 * indented line per visible view, and savePng draws a view into a bitmap of its current size and
 * writes it out as a PNG.
 */
package com.telletor.weibo.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Prints a screen's visible views and saves it as a PNG. */
public final class Screens {
  private Screens() {}

  public static void savePng(View view, File file) throws IOException { // needs @GraphicsMode(NATIVE)
    // Uses the view's laid-out size, so the view must already be laid out; a zero width or height
    // makes createBitmap throw IllegalArgumentException.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      // The quality argument of 100 has no effect for PNG, which is lossless.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  public static String dump(View v) {
    StringBuilder sb = new StringBuilder();
    dump(v, 0, sb);
    return sb.toString();
  }

  private static void dump(View v, int depth, StringBuilder sb) {
    // A view that is not VISIBLE is skipped along with all its children, so GONE and INVISIBLE
    // subtrees never appear.
    if (v.getVisibility() != View.VISIBLE) return;
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException ignored) { // id without a name
      }
    }
    // Each line gives the position within the parent and the size, for example [0,48 1080x200].
    sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
    if (v instanceof AbsListView) {
      Adapter ad = ((AbsListView) v).getAdapter();
      // List views add their adapter's item count, or 0 when no adapter is set.
      sb.append(" items=").append(ad == null ? 0 : ad.getCount());
    }
    sb.append('\n');
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      // Children are visited in index order one level deeper, with two spaces of indent per level.
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
    }
  }
}
