/*
 * Startup screen that routes the user after closing the previous main screen and clearing all
 * notifications. With a stored member id and name, it broadcasts login.success.finish, fetches the
 * member's welcome info, copies it into MyApp and logs into the live account. It then opens
 * MainActivity when the profile is complete, or MainInfoActivity otherwise. Without those values,
 * or when the info request fails, it opens IndexActivity after 3 seconds.
 */
package com.telletor.weibo.android.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.IndexActivity;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.ui.MainInfoActivity;
import com.telletor.weibo.android.utils.IMUtils;
import com.telletor.weibo.android.zhibo.TCxUserMgr;
import com.telletor.weibo.android.zhibo.common.net.TCHTTPMgr;

import org.json.JSONObject;

public class SplashActivity extends AbsActivity {

    protected static final String TAG = "SplashActivity";
    private MyApp myApp;
    private MemberStoreDetails memberStoreDetails;

    @Override
    protected void main() {

        myApp = (MyApp) getApplication();

        if (MainActivity.instance != null){//判断实例是否不为空，不为空就销毁
            MainActivity.instance.finish();
        }

        //关闭所有通知栏
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }

        // Sets the member start state to "8" before any routing takes place.
        myApp.setMember_start("8");

        IMUtils.printBundle(getIntent());

        // Both member id and member name must be set and must differ from "" and "null"; if either
        // is missing, the user goes to IndexActivity.
        if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null") && myApp.getMember_name() != null && !myApp.getMember_name().equals("") && !myApp.getMember_name().equals("null")) {
            sendBroadcast(new Intent("login.success.finish"));
            viveinfo();
        }else{
            indexyesSucc();
        }


    }

    /**
     * Fetches welcomeinfo for the stored member id. On 200 the parsed details are kept in
     * memberStoreDetails, which showMainNoActivity reads later. MyApp receives the truename,
     * avatar, name and usersigtx, the last taken from the app_type field; loginLiveAccount then
     * uses that name and usersigtx.
     */
    public void viveinfo(){
        //异步请求用户信息
        String http2 = "https://server.example/mobileBetaxv/default.php?commend=welcomeinfo&member_id="+myApp.getMember_id()+"";
        RemoteDataHandler.asyncGet2(http2, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                int code = data.getCode();
                if (code == 200) {
                    String json = data.getJson();
                    memberStoreDetails= MemberStoreDetails.newInstance(json);
                    myApp.setMember_truename(memberStoreDetails.getMember_truename());
                    myApp.setMember_avatar(memberStoreDetails.getMember_avatar());
                    myApp.setUsersigtx(memberStoreDetails.getApp_type());
                    myApp.setMember_name(memberStoreDetails.getMember_name());
                    loginLiveAccount();
                }else{
                    indexyesSucc();
                }
            }
        });
    }

    /**
     * Success and failure both continue to showMainNoActivity, so a failed live login does not
     * block entry.
     */
    private void loginLiveAccount(){
        TCxUserMgr.getInstance().login(myApp.getMember_name(), myApp.getUsersigtx(), new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                showMainNoActivity();
                Log.e(TAG, "login onSuccess");
            }

            @Override
            public void onFailure(int code, final String msg) {
                showMainNoActivity();
                Log.e(TAG, "login onFailure");
            }
        });
    }

    /**
     * Posts the switch to IndexActivity 3000 ms later on a Handler bound to the calling thread's
     * looper, and finishes the splash so Back does not return to it.
     */
    public void indexyesSucc(){
        new Handler().postDelayed(new Runnable() {

            public void run() {
                startActivity(new Intent(SplashActivity.this, IndexActivity.class));
                overridePendingTransition(R.anim.indexfade_in, R.anim.indexfade_out);
                SplashActivity.this.finish();
            }
        }, 3000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


    /**
     * Needs memberStoreDetails from viveinfo. MainActivity opens only when truename, avatar and
     * qianming are all non-null, non-empty and not "null"; for example, an empty qianming sends
     * the user to MainInfoActivity.
     */
    private void showMainNoActivity() {
        if (memberStoreDetails.getMember_truename() != null && !memberStoreDetails.getMember_truename().equals("") && !memberStoreDetails.getMember_truename().equals("null") && memberStoreDetails.getMember_avatar() != null && !memberStoreDetails.getMember_avatar().equals("") && !memberStoreDetails.getMember_avatar().equals("null") && memberStoreDetails.getMember_qianming() != null && !memberStoreDetails.getMember_qianming().equals("") && !memberStoreDetails.getMember_qianming().equals("null")) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.indexfade_in, R.anim.indexfade_out);
            finish();
        } else{
            startActivity(new Intent(this, MainInfoActivity.class));
            overridePendingTransition(R.anim.indexfade_in, R.anim.indexfade_out);
            finish();
        }

    }


}
