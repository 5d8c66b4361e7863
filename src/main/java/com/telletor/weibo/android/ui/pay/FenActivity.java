/*
 * Shows a two-tab pager screen whose underline indicator slides under the selected tab title.
 * onCreate makes the status and navigation bars transparent or translucent, depending on API
 * level. It wires a header button that opens PayActivity and a back button that finishes the
 * screen. It then runs InitWidth, InitTextView and InitViewPager in that order. InitWidth computes
 * offset and bmpW, which MyOnPageChangeListener reads when it is constructed in InitViewPager. Tab
 * taps and swipes both end in onPageSelected, which recolours the titles, animates the indicator
 * and records the new page in currIndex.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.ui.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 结算首页
 */
public class FenActivity extends FragmentActivity {
    /**
     * Cached in onCreate so the page-change listener can look up the tab text colours.
     */
    Resources resources ;
    Fragment xiehou1;
    Fragment xiehou2;
    /**
     * Number of tabs; InitWidth divides the screen width by it to get one tab's width.
     */
    public static final int num = 2;
    private ImageView btn_back_id;
    private ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    private ImageView ivBottomLine;
    private TextView tvTabNew, tvTabHot;
    /**
     * Index of the last selected page; onPageSelected reads it to choose where the indicator
     * animation starts, then overwrites it.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 横线图片宽度
    /**
     * Left margin in pixels that centres the indicator image inside the first tab's slot.
     */
    private int offset = 0;// 图片移动的偏移量,初始偏移量   
    private TextView all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fen);
        // On Lollipop and later, content is laid out under the status and navigation bars and both
        // bars are painted transparent; on KitKat only the translucent-status flag is available,
        // so that is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            final View decorView = window.getDecorView();
            final int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色为透明  
            window.setStatusBarColor(Color.TRANSPARENT);
            // 导航栏颜色也可以正常设置  
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        all = (TextView) findViewById(R.id.all);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "all" header view leads to PayActivity and leaves this screen on the back
                // stack.
                Intent intent = new Intent(FenActivity.this, PayActivity.class);
                FenActivity.this.startActivity(intent);
            }
        });

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FenActivity.this.finish();
            }
        });
        resources = getResources();

        // Order matters: InitWidth must run before InitViewPager, because the page-change
        // listener's field initializers read offset and bmpW at construction time.
        InitWidth();
        InitTextView();
        InitViewPager();

    }

    /**
     * 头标按钮
     */
    private void InitTextView() {
        tvTabNew = (TextView) findViewById(R.id.tv_tab_1);
        tvTabHot = (TextView) findViewById(R.id.tv_tab_2);

        // The indices match positions in fragmentsList, so tapping a title selects the page added
        // at that position.
        tvTabNew.setOnClickListener(new MyOnClickListener(0));
        tvTabHot.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        fragmentsList = new ArrayList<Fragment>();
        // Page 0 holds FenFragment_2 and page 1 holds FenFragment_1; the names are crossed
        // relative to their positions.
        xiehou1 = new FenFragment_2();
        xiehou2 = new FenFragment_1();

        fragmentsList.add(xiehou1);
        fragmentsList.add(xiehou2);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page position this title selects; fixed at construction.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /*
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
     */
    private void InitWidth() {
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        // Only the width of the decoded drawable is used; it must be the same image the indicator
        // shows, or the centring below is off.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
                .getWidth();// 获取图片宽度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Worked example: a screen 1080 px wide with a 100 px image gives (1080 / 2 - 100) / 2 =
        // 220, so the line starts 220 px in, centred under tab 0.
        offset = (screenW / num - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // The matrix shifts the image inside the ImageView to the starting position, before any
        // animation has run.
        matrix.postTranslate(offset, 0);
        ivBottomLine.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance from one tab's indicator to the next: margin, image and margin. With the
         * figures above, 220 * 2 + 100 = 540, which is exactly half the screen.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量  

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Going back to tab 0 translates from one (or two) to 0; going to tab 1 translates
            // from offset (or two) to one.
            Animation animation = null;
            switch (position) {
                case 0:
                    // currIndex为当前页码，页码从0开始
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                        tvTabHot.setTextColor(resources.getColor(R.color.lightwhite));

                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                        tvTabHot.setTextColor(resources.getColor(R.color.lightwhite));

                    }
                    // The newly selected title takes the zhuyao colour, while the branch above
                    // turns the previously selected title lightwhite.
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
            // Updated after the switch so the next selection knows where the indicator currently
            // sits.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // The slide lasts 300 ms.
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
