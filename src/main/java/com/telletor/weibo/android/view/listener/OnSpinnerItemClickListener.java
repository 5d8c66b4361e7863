package com.telletor.weibo.android.view.listener;

/** Told which item of a SpinnerViewPop was picked. */
public interface OnSpinnerItemClickListener {
    /**
     * index is a position in the list given to setData.
     */
    void OnFinished(int index);
}
