/*
 * Tracks a drag that starts with the list at its top and turns half of the drag distance into top
 * padding on a header that can't be selected. Letting go with at least 60 dp of that padding sets
 * refreshing and calls the listener. The header then shows the refreshing text until
 * onRefreshComplete() resets it. Every event still goes on to ListView, so normal scrolling is
 * kept.
 */
package com.telletor.weibo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down from its top: a header shows the pull, and letting go
 * far enough calls the OnRefreshListener until onRefreshComplete().
 */
public class PullView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final int threshold;
    private OnRefreshListener listener;
    /**
     * -1 means no pull is being tracked; otherwise it holds the y where the pull began.
     */
    private float startY = -1;
    private boolean refreshing;

    public PullView(Context context) {
        this(context, null);
    }

    public PullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 0, 0, 0);
        addHeaderView(header, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText("");
        header.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began mid-list starts a pull once it has scrolled back to the top.
                if (startY < 0 && atTop()) {
                    startY = ev.getY();
                }
                if (startY >= 0 && !refreshing) {
                    // Half of the finger's travel: moving 200 px down gives 100 px of padding, and
                    // moving up is clamped at 0.
                    int pull = (int) Math.max(0, (ev.getY() - startY) / 2);
                    header.setPadding(0, pull, 0, 0);
                    header.setText(pull >= threshold ? "松开刷新" : pull > 0 ? "下拉刷新" : "");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With 60 dp at density 2 (120 px), the finger must travel 240 px. A cancel never
                // starts a refresh.
                boolean pulled = startY >= 0 && !refreshing && (ev.getY() - startY) / 2 >= threshold;
                startY = -1;
                if (pulled && listener != null && ev.getAction() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.setPadding(0, 0, 0, 0);
                    header.setText("正在刷新...");
                    listener.onRefresh();
                } else if (!refreshing) {
                    // Resets the header after a short pull but leaves it alone while a refresh is
                    // running.
                    onRefreshComplete();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
