/*
 * Runs one banner view through a slide-in, a pause and a fade-out to announce an arriving sender.
 * The constructor builds the AnimatorSet once, and every show reuses it. Each show call first
 * checks the downFree flag. If the banner is free, it marks it busy, fills the view from
 * ChatDetails built from the image string, resets its alpha and visibility, and starts the set.
 * The set's end listener clears the flag again. A call that arrives while a run is in progress is
 * dropped, not queued.
 */
package com.telletor.weibo.android.entertainment.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.de.CircleImageView;
import com.telletor.weibo.android.modle.ChatDetails;

public class GiftAnimation {

    private  Context mContext;
    private final int SHOW_HIDE_ANIMATOR_DURATION = 800; // show hide动画时长
    /**
     * Delay before the fade begins, counted after the slide-in ends. One full run therefore lasts
     * about 800 + 2500 + 800 = 4100 ms.
     */
    private final int ANIMATION_STAY_DURATION = 2500;

    /**
     * True while no run is in progress. It is cleared when a show starts and set again when the
     * animator set ends; it is the only guard against overlapping runs.
     */
    private boolean downFree = true;
    private ViewGroup downView;
    private AnimatorSet downAnimatorSet;
    private ChatDetails chatDetails;

    /**
     * The name and image given here do not shape the set, which only animates the view's
     * translationX and alpha. The per-show text and avatar come from later show calls.
     */
    public GiftAnimation(Context mContext,ViewGroup downView,String name,String image) {
        this.downView = downView;
        downAnimatorSet = buildAnimationSet(downView,name,image);
        this.mContext = mContext;

    }

    // 展示礼物动画，检查是否可以马上开启动画
    public void showGiftAnimation(String name,String image) {
        checkAndStart(name,image);
    }
    // 检查并开启动画；当前层不空闲时动画不开启
    private void checkAndStart(String name,String image) {
        // A request that arrives while the banner is busy returns here and is lost.
        if (!downFree) {
            return;
        }
        startAnimation(downView,downAnimatorSet,name,image);
    }

    // 更新view内容，将view透明度、可见性初始化，开启动画
    private void startAnimation(ViewGroup view,AnimatorSet animatorSet,String name,String image) {
        // Marks the banner busy before anything else, so a call made during this run returns
        // early.
        onAnimationStart(view);
        updateView(view,name,image);
        // The previous run's fade left alpha at 0, so it is restored before the view is shown
        // again.
        view.setAlpha(1);
        view.setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    // 动画开始的回调
    private void onAnimationStart(ViewGroup view) {
        if (view == downView) {
            downFree = false;
        }
    }

    // 动画完成的回调，标志当前层礼物动画已经空闲下来，此时可以检查并开启下个动画
    private void onAnimationCompleted(ViewGroup view,String name,String image) {
        if (view == downView) {
            downFree = true;
        }
        checkAndStart(name,image);
    }

    // 生成三段动画的AnimatorSet，完成show、stay、hide流程
    private AnimatorSet buildAnimationSet(final ViewGroup view,String name,String image) {
        Animator inAnimator = buildShowAnimator(view, SHOW_HIDE_ANIMATOR_DURATION);
        Animator outAnimator = buildHideAnimator(view, SHOW_HIDE_ANIMATOR_DURATION);
        outAnimator.setStartDelay(ANIMATION_STAY_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(view);
        // Plays the slide-in first, then the fade; the fade's start delay begins only after the
        // slide-in has finished.
        animatorSet.playSequentially(inAnimator, outAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // the banner is free again for the next arrival
                downFree = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    // 构建礼物展示的显示动画
    private ObjectAnimator buildShowAnimator(View view, long duration) {
        // Moves the view from 300 px left of its laid-out position back to it. The overshoot
        // interpolator carries it briefly past 0 before it settles.
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(view, "translationX", -300, 0).setDuration(duration);
        inAnimator.setInterpolator(new OvershootInterpolator()); // 过度回弹的动画
        return inAnimator;
    }

    // 构建礼物展示的隐藏动画
    private ObjectAnimator buildHideAnimator(View view, long duration) {
        // Ends fully transparent but leaves the view VISIBLE at translation 0, which is why the
        // next show resets only the alpha.
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0).setDuration(duration);
        return outAnimator;
    }

    // 更新礼物礼物View的内容
    private void updateView(ViewGroup v,String name,String image) {

        // Sender details are built from the image string; their sex, experience points and avatar
        // fill the banner.
        chatDetails = ChatDetails.newInstance(image);

        TextView textView,text_member_nan,text_member_nv;
        text_member_nan = (TextView) v.findViewById(R.id.text_member_nan);
        text_member_nv = (TextView) v.findViewById(R.id.text_member_nv);
        // Any sex other than "1" or "2" hides both badges, so none is left from the last show.
        if(chatDetails.getMember_sex().equals("1")){
            text_member_nan.setText(chatDetails.getMember_exppoints());
            text_member_nan.setVisibility(View.VISIBLE);
            text_member_nv.setVisibility(View.GONE);
        }else if(chatDetails.getMember_sex().equals("2")){
            text_member_nv.setText(chatDetails.getMember_exppoints());
            text_member_nan.setVisibility(View.GONE);
            text_member_nv.setVisibility(View.VISIBLE);
        }else{
            text_member_nan.setVisibility(View.GONE);
            text_member_nv.setVisibility(View.GONE);
        }
        textView = (TextView) v.findViewById(R.id.text_news_membername);
        textView.setText(name);
        textView = (TextView) v.findViewById(R.id.gift_name);
        // This caption is the same on every show, whatever the gift.
        textView.setText("高高兴兴的来了");
        CircleImageView image_msg = (CircleImageView) v.findViewById(R.id.gift_image);
        // Glide loads the avatar into the round image using mContext, which the constructor has
        // set by the time any show runs.
        Glide.with(mContext).load(chatDetails.getMember_avatar())
                .into(image_msg);
    }


}
