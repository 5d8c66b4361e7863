/*
 * Hosts two spending-record pages in a ViewPager, with a tab title above each and an underline
 * image that slides under the selected tab. onCreate sets up the system bars and the back and all
 * buttons, then calls InitWidth, InitTextView and InitViewPager in that order. InitWidth must come
 * before InitViewPager, because the page listener reads offset and bmpW when it is constructed.
 * Tapping a title and swiping both end in onPageSelected, which recolours the titles and moves the
 * underline.
 */
package com.telletor.weibo.android.ui.pay;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.ui.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class NowFenActivity extends FragmentActivity {

    Fragment xiehou1, xiehou2;
    private TextView all;
    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentsList;
    private ImageView ivBottomLine;
    private TextView tvTabNew, tvTabHot;
    Resources resources;

    /**
     * Index of the currently selected page, read by onPageSelected to choose where the underline
     * slides from.
     */
    private int currIndex = 0;//当前页卡编号
    private int bmpW;//横线图片宽度
    private int offset = 0;//图片移动的偏移量
    private ImageView btn_back_id;
    /**
     * Number of tabs; the screen width is split into this many equal slots.
     */
    public static final int num = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_nowfen);
        // From Lollipop on, content is laid out behind transparent status and navigation bars; on
        // KitKat only the status bar is made translucent, and older versions keep their default
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        all = (TextView) findViewById(R.id.all);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all button opens FenActivity.
                Intent intent = new Intent(NowFenActivity.this, FenActivity.class);
                startActivity(intent);
            }
        });
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resources = getResources();
        InitWidth();
        InitTextView();
        InitViewPager();
    }

    private void InitTextView() {
        tvTabNew = (TextView) findViewById(R.id.tv_tab_1);
        tvTabHot = (TextView) findViewById(R.id.tv_tab_2);

        tvTabNew.setOnClickListener(new MyOnClickListener(0));
        tvTabHot.setOnClickListener(new MyOnClickListener(1));
    }

    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        fragmentsList = new ArrayList<Fragment>();
        // Page 0 is NowFenFragment_2 and page 1 is NowFenFragment_1; these indexes match the ones
        // given to MyOnClickListener in InitTextView.
        xiehou1 = new NowFenFragment_2();
        xiehou2 = new NowFenFragment_1();
        fragmentsList.add(xiehou1);
        fragmentsList.add(xiehou2);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);//用于直接跳到某一页面
    }

    private void InitWidth() {
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();//获取图片宽度
        DisplayMetrics dm = new DisplayMetrics(); //获取分辨率宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the underline in the first slot. For example, a 1080 pixel wide screen and a 100
        // pixel image give (1080 / 2 - 100) / 2 = 220.
        offset = (dm.widthPixels / num - bmpW) / 2;//计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        ivBottomLine.setImageMatrix(matrix);//将偏移应用到图片上
    }

    /**
     * Switches the pager to the page index given at construction; the page change listener then
     * does the restyling.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * one is the width of one tab slot, the offset on each side plus the image width; with the
         * numbers above, 220 * 2 + 100 = 540. Both values are fixed when the listener is created.
         */
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                        tvTabHot.setTextColor(resources.getColor(R.color.lightwhite));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                        tvTabHot.setTextColor(resources.getColor(R.color.lightwhite));

                    }
                    tvTabNew.setTextColor(resources.getColor(R.color.zhuyao));
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                        tvTabNew.setTextColor(resources.getColor(R.color.lightwhite));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                        tvTabNew.setTextColor(resources.getColor(R.color.lightwhite));
                    }
                    tvTabHot.setTextColor(resources.getColor(R.color.zhuyao));
                    break;
            }
            // Stores the new page only after the animation is chosen, since the start position
            // depends on the previous page.
            currIndex = position;
            // Keeps the underline at its end position; without fill-after it would snap back when
            // the 300 ms animation ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
