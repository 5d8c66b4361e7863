/*
 * Shows an array of picture URLs full screen, one per page, starting at a given index, with a
 * current/total label. Pages are plain ImageViews built on demand by an inline adapter and loaded
 * with Glide; an empty URL shows a placeholder, and tapping any picture closes the screen. With no
 * URLs the activity finishes before setting a layout.
 */
package com.telletor.weibo.android.ui.news;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;

/**
 * A post's pictures full screen, one a page, from the picture tapped; a tap on a picture closes it.
 */
public class ImagePagerActivity extends BaseActivity {
    /**
     * Intent extra keys the caller fills: a String array of URLs, and the int index of the picture
     * to open on.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    private ViewPager pager;
    private TextView indicator;
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        if (urls == null || urls.length == 0) {
            finish();
            return;
        }
        setContentView(R.layout.news_image_pager);
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // only its own object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (urls[position].isEmpty()) {
                    image.setImageResource(R.drawable.no_pic);
                } else {
                    Glide.with(ImagePagerActivity.this).load(urls[position]).into(image);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The adapter adds the view to the container itself; destroyItem later removes
                // that same object.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shown 1-based: the third of five pictures reads 3/5.
                indicator.setText((position + 1) + "/" + urls.length);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // ViewPager clamps an index outside 0..count-1, so the first label uses getCurrentItem
        // rather than the extra.
        pager.setCurrentItem(index);
        // Set by hand because the listener does not fire when the page does not change, as with
        // index 0.
        indicator.setText((pager.getCurrentItem() + 1) + "/" + urls.length);
    }
}
