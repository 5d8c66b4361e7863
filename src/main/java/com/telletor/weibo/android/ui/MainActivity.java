/*
 * Builds the main screen: five tab views, each tied to one fragment page in a ViewPager, plus a
 * "more" tab that opens a popup instead of a page. addTab appends each fragment and its tab view
 * in the same order, so a tab's index in tabs matches its page position. The page-change listener
 * relies on that match to mark only the current tab as selected. On first creation the activity
 * also starts the version-check service with the URL below, and the static instance points at the
 * live activity until it is destroyed.
 */
package com.telletor.weibo.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.activity.DemoxiazaiService;
import com.telletor.weibo.android.call.AVCallManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the tabs live, videos, posts, messages and me, over a ViewPager.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this activity, so a
     * newer MainActivity created before the old one is destroyed keeps its reference.
     */
    public static MainActivity instance;

    /** Where the update check asks for the latest version. */
    private static final String VERSION_URL = "https://api.example/mobileBetaxv/default.php?commend=versioninfo";

    /**
     * Parallel to tabs: index i of tabs is the tab for page i here. The adapter reads this list
     * directly, so it is filled before setAdapter.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        startService(new Intent(this, AVCallManager.class)); // waits for incoming calls
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        addTab(R.id.tab_zhibos, new FragmentZhibos());
        addTab(R.id.tab_shipins, new FragmentShipins());
        addTab(R.id.tab_news, new FragmentNews());
        addTab(R.id.tab_xiao, new FragmentXiao());
        addTab(R.id.tab_wode, new FragmentWode());
        final View more = findViewById(R.id.tab_more);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MainPopWindow(MainActivity.this).showPopupWindow(more);
            }
        });

        // A limit of 4 with five pages keeps every page alive whichever one is shown, so switching
        // tabs never rebuilds a fragment's view.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.size(); i++) {
                    tabs.get(i).setSelected(i == position);
                }
            }
        });
        // setCurrentItem is never called, so the pager opens on page 0 and onPageSelected does not
        // fire for it; the first tab is therefore marked selected by hand.
        if (!tabs.isEmpty()) {
            tabs.get(0).setSelected(true);
        }

        if (savedInstanceState == null) { // once, not again when the screen is recreated
            startService(new Intent(this, DemoxiazaiService.class).setData(Uri.parse(VERSION_URL)));
        }
    }

    /** Shows the tab tabId for the page fragment. */
    private void addTab(int tabId, Fragment fragment) {
        // Read before the add, so position equals the fragment's index: the first call gets 0 and
        // the fifth gets 4.
        final int position = fragments.size();
        fragments.add(fragment);
        View tab = findViewById(tabId);
        tab.setVisibility(View.VISIBLE);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false switches pages at once, without the smooth-scroll animation.
                viewPager.setCurrentItem(position, false);
            }
        });
        tabs.add(tab);
    }

    /** Logs the member out and goes back to the start. */
    public void logout() {
        BaseActivity.logout(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
