package com.telletor.weibo.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.ui.my.RegActivity;

/**
 * The landing page for guests: log in with a password, or by SMS code (which also signs up).
 */
public class IndexActivity extends BaseActivity {

    /**
     * Registered from onCreate until onDestroy.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this page whatever the broadcast carries.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // A login screen left from before closes; a login that succeeds closes this page.
        sendBroadcast(new Intent("index.success.finish"));
        registerReceiver(receiver, new IntentFilter("login.success.finish"));

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IndexActivity.this, LoginActivity.class));
            }
        });
        findViewById(R.id.btn_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IndexActivity.this, RegActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver outlives this activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
