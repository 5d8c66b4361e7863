/*
 * Base screen that sets up an edge-to-edge window, measures the display and, while a member is
 * logged in, reports the device location and sends a keep-alive request every 120 seconds.
 * onCreate chooses between these two paths by checking that the stored member id is not null, not
 * empty and not the text "null". Once started, the Baidu LocationClient feeds fixes to
 * MyLocationListener, which posts them through info_baidu. The keep-alive runnable is posted on a
 * static main-looper Handler shared by all instances and is removed in onDestroy. A static IM
 * listener logs the user out on a forced offline, clearing MyApp state and returning to
 * SplashActivity.
 */
package com.telletor.weibo.android.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.call.AVCallManager;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.uikit.TUIKit;
import com.telletor.weibo.android.uikit.base.IMEventListener;
import com.telletor.weibo.android.uikit.utils.ToastUtil;
import com.telletor.weibo.android.utils.DemoLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected NotificationManager notificationManager;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    private MyApp myApp;

    /**
     * Shared by every BaseActivity instance and created lazily by getHandler; each instance posts
     * and removes only its own siboJoinRunnable on it.
     */
    private static Handler nnhandler;
    /**
     * Static, so the same listener instance is passed to TUIKit from every onCreate; on a forced
     * offline it shows a toast and calls logout with the application context, since it holds no
     * activity reference.
     */
    private static IMEventListener mIMEventListener = new IMEventListener() {
        @Override
        public void onForceOffline() {
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            logout(MyApp.instance());
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //系统状态栏
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Lollipop on, the bars become transparent and content is laid out behind them; on
        // KitKat only the status bar is made translucent, and older versions keep the default
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//持续亮屏

        myApp = (MyApp)getApplication();
        // Resets multiid to "0" each time any subclass screen is created.
        myApp.setMultiid("0");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        mLocationClient = new LocationClient(BaseActivity.this);
        mLocationClient.registerLocationListener(myListener);
        InitLocation();

        // Logged in means the member id is set and is neither empty nor the literal "null"; only
        // then does location start and the first keep-alive run 120000 ms later.
        if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
            DemoLog.i(TAG, "zaixian");
            mLocationClient.start();
            getHandler().postDelayed(siboJoinRunnable, 1000 * 120);
        } else {
            DemoLog.i(TAG, "kongkong");
            mLocationClient.stop();
        }

        TUIKit.addIMEventListener(mIMEventListener);

    }

    /**
     * Static so the IM listener can call it without an activity: it blanks every stored member
     * field in MyApp, stops the AVCallManager service and restarts SplashActivity with a "logout"
     * extra set to true.
     */
    public static void logout(Context context) {
        DemoLog.i(TAG, "logout");
        MyApp.instance().setMember_id("");
        MyApp.instance().setStore_id("");
        MyApp.instance().setMember_key("");
        MyApp.instance().setUsersig("");
        MyApp.instance().setUsersigtx("");
        MyApp.instance().setMember_on("");
        MyApp.instance().setMultiid("");
        MyApp.instance().setMember_start("");
        MyApp.instance().setMember_vip("");
        MyApp.instance().setApp_key("");
        MyApp.instance().setApp_type("");
        MyApp.instance().setComment("");
        MyApp.instance().setMember_admin("");
        MyApp.instance().setMember_truename("");
        MyApp.instance().setMember_lat("");
        MyApp.instance().setMember_long("");
        MyApp.instance().setMember_avatar("");
        MyApp.instance().setMember_name("");
        context.stopService(new Intent(context, AVCallManager.class));
        Intent intent = new Intent(context, SplashActivity.class);
        // Needed because the context may be the application rather than an activity, and starting
        // an activity from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("logout", true);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        DemoLog.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        DemoLog.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        DemoLog.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        DemoLog.i(TAG, "onDestroy");
        super.onDestroy();
        // Cancels this instance's pending keep-alive; because the handler is static, leaving the
        // post in place would keep the runnable, and with it this activity, alive after
        // destruction.
        getHandler().removeCallbacks(siboJoinRunnable);
        mLocationClient.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DemoLog.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Configures the client registered in onCreate; it must run before start(), which happens only
     * for a logged-in member.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//可选，设置定位模式，默认高精度LocationMode.Hight_Accuracy：高精度；LocationMode.Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType(tempcoor);//可选，设置返回经纬度坐标类型，默认gcj02gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
    }


    /**
     * Receives a fix about every 1000 ms once started. While logged in, each fix is posted to the
     * server. The client stops when the member id is missing, or as soon as a fix carries an
     * address string, so updates end after the first fix that has an address.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //位置
            double latitude = location.getLatitude();
            double longtitude = location.getLongitude();
            String adr = location.getAddrStr();
            String province = location.getProvince();
            String city = location.getCity();

            // The doubles become strings by concatenation, for example 31.2304 becomes "31.2304",
            // to fit the string-valued request map.
            String latitudes = latitude + "";
            String longtitudes = longtitude + "";

            if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                DemoLog.i(TAG, "baidu");
                info_baidu(latitudes, longtitudes, province, city);
            } else {
                DemoLog.i(TAG, "kong");
                mLocationClient.stop();
            }

            //判断定位是否成功
            if (!TextUtils.isEmpty(adr)) {
                mLocationClient.stop();
            }
        }
    }

    /**
     * Posts the member's coordinates, province and city to the editinfo endpoint. Only a 200 reply
     * whose member_id is not "0" updates the cached lat and long in MyApp; other codes and
     * unparseable JSON leave them unchanged.
     */
    public void info_baidu(final String latitudes, final String longtitudes, final String province, final String city) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("member_id", myApp.getMember_id());
        maps.put("member_long", longtitudes);
        maps.put("member_lat", latitudes);
        maps.put("member_pro", province);
        maps.put("member_city", city);
        RemoteDataHandler.asyncLoginPost("https://server.example/mobileBetaxv/default.php?commend=editinfo", maps, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                int code = data.getCode();
                if (code == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject object = new JSONObject(json);
                        String member_id = object.getString("member_id");
                        if (member_id.equals("0")) {

                        } else {
                            myApp.setMember_lat(latitudes);
                            myApp.setMember_long(longtitudes);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    // 每隔120秒向服务器提交登录信息
    Runnable siboJoinRunnable = new Runnable() {

        // Delegates to infoback, which both sends the request and schedules the next run.
        @Override
        public void run() {
            infoback();
        }
    };

    /**
     * Reposts itself before sending, so the 120000 ms cycle continues however long the request
     * takes; a non-200 reply removes the pending post and ends this instance's cycle.
     */
    public void infoback() {

        getHandler().postDelayed(siboJoinRunnable, 1000 * 120);
        {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("member_id", myApp.getMember_id());
            RemoteDataHandler.asyncLoginPost("https://server.example/mobileBetaxv/default.php?commend=cheshimaininfo", maps, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    int code = data.getCode();
                    if (code == 200) {
                        // Success only logs the code.
                        Log.e(TAG, code+"");
                    } else {
                        getHandler().removeCallbacks(siboJoinRunnable);
                    }
                }
            });
        }
    }

    /**
     * Lazily creates the shared handler on the main looper, so runnables posted to it run on the
     * UI thread.
     */
    protected final Handler getHandler() {
        if (nnhandler == null)
            nnhandler = new Handler(getMainLooper());
        return nnhandler;
    }

    /**
     * Finishes the screen; the View parameter matches the signature of an android:onClick handler.
     */
    public void back(View view) {
        finish();
    }


}
