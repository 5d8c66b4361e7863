/*
 * Builds its banner row in code and starts invisible. show() either fills the banner for a new
 * gift and slides it in from the left, or adds to the count of the same sender's same gift. In
 * both cases it restarts a 3 s hide timer. When the timer fires, the banner hides, forgets its
 * gift and runs onHidden, which lets a holder such as GiftControl fill the freed slot. clear()
 * hides the banner without running that callback.
 */
package com.telletor.weibo.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.entertainment.constant.GiftConstant;

/**
 * A gift banner: the sender's avatar and name, the gift's name and picture and "xN". It slides in and hides itself
 * 3 s after the last gift it shows.
 */
public class GiftFrameLayout extends FrameLayout {

    static final long SHOW_MS = 3000;

    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mGiftName;
    private final ImageView mGiftImage;
    private final TextView mCount;
    private GiftModel mGift;
    private Runnable mOnHidden;
    /**
     * It is posted on this view, so it runs on the main thread. It clears mGift before the
     * callback so that the banner already counts as free when the callback checks it.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
            mGift = null;
            if (mOnHidden != null) {
                mOnHidden.run();
            }
        }
    };

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(0x66000000);
        mAvatar = new ImageView(context);
        // These sizes are raw pixels, not dp.
        row.addView(mAvatar, new LinearLayout.LayoutParams(80, 80));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        mName = new TextView(context);
        mName.setTextColor(0xFFFFFFFF);
        mGiftName = new TextView(context);
        mGiftName.setTextColor(0xFFFFDD00);
        texts.addView(mName);
        texts.addView(mGiftName);
        row.addView(texts);
        mGiftImage = new ImageView(context);
        row.addView(mGiftImage, new LinearLayout.LayoutParams(80, 80));
        mCount = new TextView(context);
        mCount.setTextColor(0xFFFFDD00);
        mCount.setTextSize(20);
        row.addView(mCount);
        addView(row);
        setVisibility(INVISIBLE);
    }

    void setOnHidden(Runnable onHidden) {
        mOnHidden = onHidden;
    }

    GiftModel getGift() {
        return mGift;
    }

    /** Shows gift, or adds to the count when it is the gift already shown. */
    void show(GiftModel gift) {
        // Drops the pending hide, so each gift shown restarts the full 3 s.
        removeCallbacks(mHide);
        if (gift.sameAs(mGift)) {
            // Adds to the shown model itself: showing 2 and then 3 of the same gift leaves
            // mGift.giftCount at 5 and the banner at "x5". The slide is not replayed.
            mGift.giftCount += gift.giftCount;
        } else {
            mGift = gift;
            mName.setText(gift.sendUserName);
            mGiftName.setText("送出：" + gift.giftName);
            if (TextUtils.isEmpty(gift.sendUserPic)) {
                mAvatar.setImageResource(R.drawable.no_pic);
            } else {
                Glide.with(getContext()).load(gift.sendUserPic).into(mAvatar);
            }
            int index = giftIndex(gift.giftId);
            // An id missing from GiftConstant.ids leaves the previous picture in place.
            if (index >= 0) {
                mGiftImage.setImageResource(GiftConstant.images[index]);
            }
            setVisibility(VISIBLE);
            // Slides in from 400 px to the left over 300 ms.
            TranslateAnimation slide = new TranslateAnimation(-400, 0, 0, 0);
            slide.setDuration(300);
            startAnimation(slide);
        }
        mCount.setText("x" + mGift.giftCount);
        postDelayed(mHide, SHOW_MS);
    }

    /**
     * Hides at once without running mOnHidden, so no queued gift is pulled in.
     */
    void clear() {
        removeCallbacks(mHide);
        setVisibility(INVISIBLE);
        mGift = null;
    }

    /** The count on the banner, as shown ("x3"). */
    public String getCountText() {
        return mCount.getText().toString();
    }

    private static int giftIndex(String id) {
        for (int i = 0; i < GiftConstant.ids.length; i++) {
            if (GiftConstant.ids[i].equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
