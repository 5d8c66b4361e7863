/*
 * Shows the signed-in member's money summary (frozen balance, points, available balance and
 * whether a withdrawal account is set) and routes taps to withdrawal, statement, payment and
 * related screens. onCreate binds the views, shows a spinning loading panel in place of the scroll
 * view, wires the click handlers and calls info(); onResume calls info() again so the figures
 * reload whenever the screen returns to the front. info() either sends the user to IndexActivity
 * when the login data is missing, or fetches the summary asynchronously into homeStoreDetails.
 * Every click handler except the payment button reads that shared field and does nothing while it
 * is still null.
 */
package com.telletor.weibo.android.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.HomeStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.IndexActivity;
import com.telletor.weibo.android.ui.home.HomeMyLiushuiActivity;
import com.telletor.weibo.android.ui.home.HomeMyTixianActivity;
import com.telletor.weibo.android.ui.home.HomeMyTixianYesActivity;
import com.telletor.weibo.android.ui.home.HomeTixianActivity;

public class PayMoneyActivity extends BaseActivity {

    
    private LinearLayout lay_out_111,lay_out_222,lay_out_333;
    private MyApp myApp;
    private RelativeLayout text_store_tixian,text_store_liushui,text_btu_05;
    private RelativeLayout text_member_tixian;
    /**
     * Set only by a successful response in info(), so it stays null until the first load succeeds;
     * the click handlers use that null as their "not loaded yet" guard.
     */
    private HomeStoreDetails homeStoreDetails;
    private ImageView shareboard_image ;
    private ScrollView view;
    private RelativeLayout loading;
   private TextView available_predeposit,freeze_predeposit,shop_predeposit,store_tixian;
   private ImageView btn_back_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_money);
        myApp = (MyApp) this.getApplication();
        text_store_tixian =(RelativeLayout)findViewById(R.id.text_store_tixian);
        store_tixian=(TextView)findViewById(R.id.store_tixian);
        text_store_liushui =(RelativeLayout)findViewById(R.id.text_store_liushui);
        text_member_tixian=(RelativeLayout)findViewById(R.id.text_member_tixian);
        shareboard_image = (ImageView) findViewById(R.id.shareboard_image);
        // The linear interpolator keeps the spinner turning at a constant rate instead of easing
        // in and out on each cycle.
        Animation animation =AnimationUtils.loadAnimation(this,R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        shareboard_image.startAnimation(animation);
        view=(ScrollView) findViewById(R.id.view);
        loading=(RelativeLayout) findViewById(R.id.loading);
        // The content stays hidden until info()'s callback gets a 200 response; if the first
        // request fails, the loading panel remains on screen.
        view.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
         text_btu_05=(RelativeLayout) findViewById(R.id.text_btu_05);
        lay_out_111=(LinearLayout)findViewById(R.id.lay_out_111);
        lay_out_222=(LinearLayout)findViewById(R.id.lay_out_222);
        lay_out_333=(LinearLayout)findViewById(R.id.lay_out_333);
        btn_back_id=(ImageView)findViewById(R.id.btn_back_id);
        available_predeposit=(TextView)findViewById(R.id.available_predeposit);
        freeze_predeposit=(TextView)findViewById(R.id.freeze_predeposit);
        shop_predeposit=(TextView)findViewById(R.id.shop_predeposit);

        // Android calls onResume right after onCreate, which calls info() again, so opening this
        // screen sends the request twice.
        info();
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
     text_store_tixian.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             // A store_tixian value of "1" (account set) opens HomeMyTixianYesActivity and "0"
             // opens HomeMyTixianActivity, both with the same three extras; any other value makes
             // the tap do nothing.
             if (homeStoreDetails!=null){
                 if(homeStoreDetails.getStore_tixian().equals("1")){
                     Intent intent=new Intent(PayMoneyActivity.this,HomeMyTixianYesActivity.class);

                     intent.putExtra("store_id",homeStoreDetails.getStore_id());
                     intent.putExtra("store_tixian_name",homeStoreDetails.getStore_tixian_name());
                     intent.putExtra("store_tixian_alipay",homeStoreDetails.getStore_tixian_alipay());
                     startActivity(intent);

                 }else if(homeStoreDetails.getStore_tixian().equals("0")){
                     Intent intent=new Intent(PayMoneyActivity.this,HomeMyTixianActivity.class);
                     intent.putExtra("store_id",homeStoreDetails.getStore_id());
                     intent.putExtra("store_tixian_name",homeStoreDetails.getStore_tixian_name());
                     intent.putExtra("store_tixian_alipay",homeStoreDetails.getStore_tixian_alipay());
                     startActivity(intent);

                 }
             }
         }
     });
        text_store_liushui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The statement screen gets only the store_id from the loaded details.
                if (homeStoreDetails!=null){
                    Intent intent=new Intent(PayMoneyActivity.this,HomeMyLiushuiActivity.class);

                    intent.putExtra("store_id",homeStoreDetails.getStore_id());

                    startActivity(intent);

                }
            }
        });
        // This button has no loaded-data guard, so it opens PayActivity even while the loading
        // panel is still showing.
        text_btu_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PayMoneyActivity.this,PayActivity.class);
                startActivity(intent);
            }
        });
        text_member_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeStoreDetails!=null){
                    // With "1" the withdrawal screen opens without extras; with "0" a toast
                    // reports that no withdrawal account has been set yet; any other value does
                    // nothing.
                    if(homeStoreDetails.getStore_tixian().equals("1")){
                        Intent intent=new Intent(PayMoneyActivity.this,HomeTixianActivity.class);
                        startActivity(intent);

                    }else if(homeStoreDetails.getStore_tixian().equals("0")){
                        Toast.makeText(PayMoneyActivity.this,"暂未设置提现账户",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Same branching and targets as the text_member_tixian handler, so both views behave
        // identically.
        lay_out_111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeStoreDetails!=null){
                    if(homeStoreDetails.getStore_tixian().equals("1")){
                        Intent intent=new Intent(PayMoneyActivity.this,HomeTixianActivity.class);
                        startActivity(intent);

                    }else if(homeStoreDetails.getStore_tixian().equals("0")){
                        Toast.makeText(PayMoneyActivity.this,"暂未设置提现账户",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The guard only requires that the data has loaded; FenActivity receives no extras.
        lay_out_222.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeStoreDetails!=null){

                        Intent intent=new Intent(PayMoneyActivity.this,FenActivity.class);
                        startActivity(intent);



                }
            }
        });
        // Same target and store_id extra as the text_store_liushui handler.
        lay_out_333.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeStoreDetails!=null){

                    Intent intent=new Intent(PayMoneyActivity.this,HomeMyLiushuiActivity.class);
                    intent.putExtra("store_id",homeStoreDetails.getStore_id());
                    startActivity(intent);



                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching here refreshes the balances and the account-set label after returning from
        // the withdrawal or account screens.
        info();
    }

    /**
     * Member id and key must each be non-null, non-empty and not the literal text "null"; if any
     * check fails, the user goes to IndexActivity, this screen finishes and no request is sent.
     * Otherwise the id is sent as member_id and the key as sign in the query string.
     */
    public void info(){
        if (myApp.getMember_id()==null||myApp.getMember_id().equals("")||myApp.getMember_id().equals("null")||myApp.getMember_key()==null||myApp.getMember_key().equals("")||myApp.getMember_key().equals("null")){
            Intent intent =new Intent(this,IndexActivity.class);
            startActivity(intent);
            finish();
        }else {
            RemoteDataHandler.asyncGet2("https://api.service.example/mobileBetaxv/default.php?commend=moneyinfo&member_id=" + myApp.getMember_id() + "&sign=" + myApp.getMember_key(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData resp) {

                    // For a 200 response, the JSON is parsed into the shared details object. The
                    // three labels get the frozen amount, the member points (shown in the
                    // shop_predeposit view) and the available amount. The flag label then reads
                    // "已设置" (set) for "1" or "未设置" (not set) for "0"; any other value leaves its
                    // previous text.
                    if (resp.getCode() == 200) {
                        String json = resp.getJson();
                        homeStoreDetails = HomeStoreDetails.newInstance(json);
                        freeze_predeposit.setText(homeStoreDetails.getFreeze_predeposit());
                        shop_predeposit.setText(homeStoreDetails.getMember_points());
                        available_predeposit.setText(homeStoreDetails.getAvailable_predeposit());
                        if (homeStoreDetails.getStore_tixian().equals("1")){
                            store_tixian.setText("已设置");
                        }else if (homeStoreDetails.getStore_tixian().equals("0")){
                            store_tixian.setText("未设置");
                        }
                        // The content is revealed only here, after the labels are filled, so the
                        // user never sees empty figures.
                        view.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    } else {
                        Toast toast = Toast.makeText(PayMoneyActivity.this, "加载店铺信息失败，请稍后重试", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }

            });
        }
    }
}
