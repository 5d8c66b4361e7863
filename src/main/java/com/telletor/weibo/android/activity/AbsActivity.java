/*
 * Fixes the set-up order for subclass screens: the layout is in place before main() runs, so
 * main() can look up views.
 */
package com.telletor.weibo.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen that shows getLayoutId() and then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        main();
    }

    protected abstract void main();

    protected abstract int getLayoutId();
}
