/*
 * A dialog holding a spinner and a loading text side by side with 16 dp of padding. Back and
 * outside touches can't cancel it, so the caller must dismiss it.
 */
package com.telletor.weibo.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal "loading" spinner.
 */
public class MyProcessDialog extends Dialog {

    public MyProcessDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        // The gap between the spinner and the text uses the same 16 dp.
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        setCancelable(false);
    }
}
