/*
 * Shows a short "who viewed me" summary for the signed-in member, using the same
 * loader-then-content flow as the profile screen. info() requests the member store record, and its
 * callback fills the nickname, the avatar and a view-count sentence. The request repeats on every
 * resume and on each broadcast with the app's package action. The receiver that hears those
 * broadcasts is registered in onStart and unregistered in onDestroy. The one call-to-action opens
 * the VIP payment screen.
 */
package com.telletor.weibo.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.home.HomeVipPayActivity;
import com.telletor.weibo.android.utils.UIUtils;

public class SetMemberLookActivity extends BaseActivity {

    private TextView btn_login;


    /**
     * Reloads the summary when a broadcast with action "com.telletor.weibo.android" arrives, once
     * onStart has registered the receiver.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telletor.weibo.android")) {
                info();
            }
        }

    };


    MyApp myApp;
    ImageView iv_set_avator;
    TextView tv_set_nick;
    TextView member_sns;


    /**
     * Replaced by each 200 reply; here only the callback itself reads it.
     */
    MemberStoreDetails memberStoreDetails;
    private ImageView btn_back_id;
    private ImageView shareboard_image;
    private ScrollView view;
    private RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_look);
        myApp = (MyApp) getApplication();
        shareboard_image = (ImageView) this
                .findViewById(R.id.shareboard_image);
        // 首先加载旋转动画效果
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        shareboard_image.startAnimation(operatingAnim);
        view = (ScrollView) findViewById(R.id.view);
        loading = (RelativeLayout) findViewById(R.id.loading);
        // The content stays hidden behind the spinning loader until a 200 reply arrives; with any
        // other code they stay this way.
        view.setVisibility(View.GONE);//隐藏,当页面初始化的时候
        loading.setVisibility(View.VISIBLE);//显示,当页面初始化的时候
        btn_login = (TextView) this.findViewById(R.id.btn_login);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        info();


        iv_set_avator = (ImageView) this.findViewById(R.id.iv_set_avator);
        member_sns = (TextView) this.findViewById(R.id.member_sns);
        myApp = (MyApp) this.getApplication();

        tv_set_nick = (TextView) this.findViewById(R.id.tv_set_nick);

        // Opens payment on every tap, whatever the VIP state and whether a load has finished.
        btn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SetMemberLookActivity.this,
                        HomeVipPayActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including the first one right after onCreate, so the count is
        // current whenever the screen returns.
        info();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.telletor.weibo.android");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    public void info() {

        // Both member_name and member_id carry myApp.getMember_id().
        String url =  "https://api.example/mobileBetaxv/default.php"
                +"?commend=memberstoreother&member_name="
                +myApp.getMember_id() + "&member_id=" + myApp.getMember_id();
        System.out.println("url-->" + url);
        // 异步调用并处理
        RemoteDataHandler.asyncGet2(url,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // A reply that arrives after the activity is destroyed is dropped, so no
                        // view or toast is touched.
                        if (isDestroyed()) {
                            return;
                        }
                        if (data.getCode() == 200) {
                            String jsonStr = data.getJson();
                            memberStoreDetails = MemberStoreDetails
                                    .newInstance(jsonStr);

                            tv_set_nick.setText(memberStoreDetails
                                    .getMember_truename());

                            // The sentence uses a fixed figure of 7 days and puts a plus sign
                            // before the count. A member_sns of "12" renders as 最近  7 天，有+12 人看过,
                            // with 7 in blue and +12 in orange. Unlike the profile screen, this
                            // reply's VIP flag is not copied to the application object.
                            member_sns.setText(Html.fromHtml(
                                    "最近  <font color='#0099FF'>" +"7"+"</font>"+" 天，"
                                    +"有" +"<font color='#FF6600'>+" + memberStoreDetails.getMember_sns()+"</font>"+" 人看过"));
                            showHeadIcon(iv_set_avator,
                                    memberStoreDetails.getMember_avatar());

                            view.setVisibility(View.VISIBLE);//显示,当数据加载完成的时候
                            loading.setVisibility(View.GONE);//隐藏,当数据加载完成的时候

                        } else {
                            // On failure only this toast appears, and the loader keeps spinning.
                            Toast.makeText(SetMemberLookActivity.this,
                                    "加载数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * A null or empty url takes the fallback: no_pic passed through UIUtils.createCircleImage. Any
     * other url goes to Glide, which loads it asynchronously without that step.
     */
    public void showHeadIcon(ImageView asyncImageView, String url) {
        // 头像地址为空时显示默认图片

        if (TextUtils.isEmpty(url)) {
            asyncImageView.setImageBitmap(UIUtils.createCircleImage(
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.no_pic), 0));
        } else {
            Glide.with(SetMemberLookActivity.this).load(url)
                    .into(asyncImageView);

        }
    }

}
