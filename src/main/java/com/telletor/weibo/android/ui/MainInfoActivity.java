/*
 * Runs a profile screen that loads the member's details from a remote endpoint, lets the user
 * change gender, age with star sign, avatar, nickname, signature and invitation code, and reports
 * the device location to the server. The avatar passes through a fixed chain: a camera or gallery
 * pick fills a file Uri, onActivityResult sends it to the system crop activity, the cropped file
 * goes to TCUploadHelper, and onUploadResult records the uploaded path on the server. The pending
 * Uris and mPermission are fields because they have to survive between startActivityForResult and
 * the matching result callback. Most edits are sent straight away and info() reloads the profile
 * on resume and on broadcast. Submitting moves on to MainActivity only when the server reports
 * name, avatar and signature all set.
 */
package com.telletor.weibo.android.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.BmobConstants;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.MyDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.utils.GlideRoundTransform;
import com.telletor.weibo.android.utils.UIUtils;
import com.telletor.weibo.android.view.dialog.DialogTips;
import com.telletor.weibo.android.zhibo.TCxUserMgr;
import com.telletor.weibo.android.zhibo.common.upload.TCUploadHelper;
import com.telletor.weibo.android.zhibo.common.utils.TCUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainInfoActivity extends BaseActivity implements TCUploadHelper.OnUploadListener {
    /**
     * Base of every remote call; the command name, such as editinfo or memberinfo plus its query
     * string, is appended to the end.
     */
    private static final String DEFAULT_URL = "https://api.service.example/mobileBetaxv/default.php?commend=";
    /**
     * The two source request codes double as values for getPicFrom's switch and are matched again
     * in onActivityResult, so each must stay distinct from CROP_CHOOSE.
     */
    private static final int CAPTURE_IMAGE_CAMERA = 100;
    private static final int IMAGE_STORE = 200;
    private static final int CROP_CHOOSE = 10;
    protected int mScreenWidth;
    protected int mScreenHeight;
    private ImageView shareboard_image;
    private Button btn_ok;
    private EditText et_password;
    private EditText tv_location;
    private ScrollView view;
    private RelativeLayout loading;
    private TextView tv_cancel;
    PopupWindow avatorPop;
    RelativeLayout layout_all;
    RelativeLayout layout_choose;
    RelativeLayout layout_photo;
    RelativeLayout layout_nick, layout_head, layout_age, layout_qianming, layout_gender;
    ImageView iv_set_avator;
    TextView tv_set_nick, tv_set_age, tv_set_qianming;
    ImageView iv_nv, iv_nan, iv_arraw, iv_agearraw;
    String gender;
    RelativeLayout layout_guanbi;
    /**
     * memberStoreDetails holds the profile from the latest info() load; memberStoreDetailsxxx
     * holds the profile returned by the submit call in showDeleteDialog.
     */
    private MemberStoreDetails memberStoreDetails, memberStoreDetailsxxx;
    private MyDetails myDetails;
    private MyApp myApp;
    /**
     * 是否已获得选择、裁剪图片所需的权限
     */
    private boolean mPermission;
    private TCUploadHelper mCosUploadHelper;
    /**
     * 上传的文件
     */
    private Uri mAvatarPicUri;
    private Uri mCropAvatarPicUri;
    private static final int REQ_EDIT_NICKNAME = 0x100;
    /**
     * Set to true when the server accepts an uploaded avatar, and to false on any upload or server
     * failure.
     */
    private boolean mUploadingCover = false;
    /*
    定位
     */
    public LocationClient mLocationClient = null;
    /**
     * Created at field initialisation, so it exists before onCreate registers it with the location
     * client.
     */
    public BDLocationListener myListener = new MainInfoActivity.MyLocationListener();
    private LocationMode tempMode = LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    /**
     * Shared-preference keys for the stored coordinates; the cached fields next to them are
     * refreshed by the getters and setters below.
     */
    public final String PREF_LONGTITUDE = "longtitude";
    private String longtitude = "";
    public final String PREF_LATITUDE = "latitude";
    private String latitude = "";
    private ProgressDialog sdialog;
    /**
     * Absolute path of the timestamped file prepared when the camera option is tapped in the
     * avatar popup.
     */
    public String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters here: the location client gets its listener and options before
        // start(), and the upload helper exists before any crop result can arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_info);
        myApp = (MyApp) this.getApplication();
        sdialog = new ProgressDialog(this);
        mCosUploadHelper = new TCUploadHelper(this, this);
        // On Android 6.0 and later this may open the permission prompt straight away; the flag is
        // then set later in onRequestPermissionsResult.
        mPermission = checkCropPermission();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);

        et_password = (EditText) findViewById(R.id.et_password);
        tv_location = (EditText) findViewById(R.id.tv_location);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // Options have to be applied before start(); with a 1000 ms scan span the client keeps
        // sending fixes until MyLocationListener stops it.
        InitLocation();
        mLocationClient.start();
        /**
         * 加载动画
         */
        shareboard_image = (ImageView) findViewById(R.id.shareboard_image);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        shareboard_image.startAnimation(operatingAnim);

        view = (ScrollView) findViewById(R.id.view);
        loading = (RelativeLayout) findViewById(R.id.loading);

        // The form stays hidden behind the rotating loading view until a successful info()
        // response swaps the two.
        view.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        view = (ScrollView) findViewById(R.id.view);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
        // info() only starts an asynchronous request; its callback fills the views looked up
        // below.
        info();
        layout_all = (RelativeLayout) findViewById(R.id.layout_all);
        iv_set_avator = (ImageView) findViewById(R.id.iv_set_avator);
        iv_arraw = (ImageView) findViewById(R.id.iv_arraw);
        iv_nv = (ImageView) findViewById(R.id.iv_nv);
        iv_nan = (ImageView) findViewById(R.id.iv_nan);
        iv_agearraw = (ImageView) findViewById(R.id.iv_agearraw);
        tv_set_age = (TextView) findViewById(R.id.tv_set_age);
        tv_set_nick = (TextView) findViewById(R.id.tv_set_nick);
        tv_set_qianming = (TextView) findViewById(R.id.tv_set_qianming);
        layout_head = (RelativeLayout) findViewById(R.id.layout_head);
        layout_nick = (RelativeLayout) findViewById(R.id.layout_nick);
        layout_age = (RelativeLayout) findViewById(R.id.layout_age);
        layout_qianming = (RelativeLayout) findViewById(R.id.layout_qianming);
        layout_gender = (RelativeLayout) findViewById(R.id.layout_gender);

        iv_arraw.setVisibility(View.VISIBLE);
        iv_agearraw.setVisibility(View.VISIBLE);

        layout_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showAvatarPop();
            }
        });

        layout_gender.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The visible marker is the current gender: male showing switches to female and
                // sends "2", otherwise male is shown and "1" is sent. This matches info(), which
                // treats sex "1" as male. The view changes before the request, whose reply is
                // ignored.
                if (iv_nan.getVisibility() == View.VISIBLE) {
                    iv_nan.setVisibility(View.INVISIBLE);
                    iv_nv.setVisibility(View.VISIBLE);
                    updateInfo("2");
                } else {
                    iv_nan.setVisibility(View.VISIBLE);
                    iv_nv.setVisibility(View.INVISIBLE);
                    updateInfo("1");
                }
            }
        });

        layout_age.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // nowYear is final so the date listener can read it after the dialog closes.
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(System.currentTimeMillis());
                final int nowYear = ca.get(Calendar.YEAR);
                Dialog datePickerDialog = new DatePickerDialog(MainInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Age is the difference in calendar years only. If the current year is N,
                        // picking year N-20 sends "20" whatever the month. A year above N is
                        // rejected, and picking N itself sends "0".
                        if (year > nowYear) {
                            Toast.makeText(MainInfoActivity.this, "您难道还没出生吗？", Toast.LENGTH_SHORT).show();
                        } else {
                            // DatePicker months start at 0, so one is added before the star-sign
                            // lookup: index 2 with day 25 becomes month 3, day 25, which is Aries.
                            info_tijiao(String.valueOf(nowYear - year),
                                    getStarSeat(month + 1, dayOfMonth));
                        }
                    }
                }, 1998, 0, 1);
                // Only the buttons close the dialog, so a tap outside cannot dismiss it half-way.
                datePickerDialog.setCanceledOnTouchOutside(false);
                datePickerDialog.show();
            }
        });
    }

    /**
     * 确认性别设置后进入主页
     */
    public void showZhiboOverDialog() {
        // The last two flags are passed to DialogTips unchanged; confirming is the only path from
        // here to the main screen.
        DialogTips dialog = new DialogTips(this, "友情提醒", "您设置的性别，确定后将无法修改？", "确定", true, true);
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                showDeleteFish();
            }
        });
        dialog.show();
    }

    /*
        进入主页
         */
    public void showDeleteFish() {
        // finish() takes this screen off the back stack, so Back from MainActivity does not come
        // back here.
        startActivity(new Intent(MainInfoActivity.this, MainActivity.class));
        finish();
    }
    /**
     * Sends the invitation code, nickname and signature fields to editinfo and decides from the
     * server's reply whether the profile is complete. It sends the text on screen, which info()
     * last filled from the server and which is blank for any missing value.
     */
    public void showDeleteDialog() {
        String inviterstr = et_password.getText().toString();
        String truenamestr = tv_set_nick.getText().toString();
        String qianmingstr = tv_set_qianming.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("inviter", inviterstr);
        params.put("nickname", truenamestr);
        params.put("qianming", qianmingstr);
        RemoteDataHandler.asyncLoginPost(
                DEFAULT_URL + "editinfo",
                params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData datas) {
                        // Non-200 replies are dropped silently, so the user stays on this screen
                        // with no message.
                        if (datas.getCode() == 200) {
                            String recruitListStr = datas.getJson();
                            memberStoreDetailsxxx = MemberStoreDetails.newInstance(recruitListStr);
                            // A field counts as filled only if it is non-null, non-empty and not
                            // the literal text "null", which is how the server marks a missing
                            // value. All three of name, avatar and signature must pass before the
                            // confirmation dialog appears.
                            if (memberStoreDetailsxxx.getMember_truename() != null &&
                                    !memberStoreDetailsxxx.getMember_truename().equals("") &&
                                    !memberStoreDetailsxxx.getMember_truename().equals("null")
                                    && memberStoreDetailsxxx.getMember_avatar() != null &&
                                    !memberStoreDetailsxxx.getMember_avatar().equals("") &&
                                    !memberStoreDetailsxxx.getMember_avatar().equals("null") &&
                                    memberStoreDetailsxxx.getMember_qianming() != null &&
                                    !memberStoreDetailsxxx.getMember_qianming().equals("") &&
                                    !memberStoreDetailsxxx.getMember_qianming().equals("null")
                            ) {
                                showZhiboOverDialog();
                            } else {
                                // Only a missing avatar gets its own message; a missing name or
                                // signature just leads to the reload below.
                                if (memberStoreDetailsxxx.getMember_avatar() == null ||
                                        memberStoreDetailsxxx.getMember_avatar().equals("") ||
                                        memberStoreDetailsxxx.getMember_avatar().equals("null")
                                ) {
                                    Toast.makeText(MainInfoActivity.this, "请上传头像头像", Toast.LENGTH_SHORT).show();
                                }
                                // Reloads the form so it shows what the server holds after the
                                // partial save.
                                info();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Returns true when storage and phone-state permissions are already held, or always below
     * Android 6.0. Otherwise it asks for just the missing ones under request code 2 and returns
     * false, leaving onRequestPermissionsResult to set the flag.
     */
    private boolean checkCropPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }

            // Example: if storage is granted but phone state is not, the list holds one entry and
            // only that permission is requested.
            if (permissionList.size() == 0) {
                return true;
            } else {
                String[] requestPermission = permissionList.toArray(new String[0]);
                ActivityCompat.requestPermissions(this, requestPermission, 2);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is shared by checkCropPermission and createCoverUri; code 3 is the camera request
        // from getPicFrom.
        switch (requestCode) {
            // 存储、读取手机状态权限
            case 2:
                // One denied permission leaves mPermission false, and getPicFrom then refuses
                // every image source.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                mPermission = true;
                break;
            // 相机权限
            case 3:
                // A granted camera request continues straight into the capture that getPicFrom
                // could not start.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and again after each camera, gallery or crop activity returns, so
        // the form always shows the server's latest profile.
        info();
    }

    @Override
    public void onUploadResult(int code, String cosPath) {
        Log.w("9999999999999", "onUploadResult->failed: " + cosPath);
        if (code == 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("member_id", myApp.getMember_id());
            params.put("member_avatar", cosPath);
            RemoteDataHandler.asyncLoginPost(
                    DEFAULT_URL + "editinfoavatar",
                    params,
                    new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData datas) {
                            // Closes the progress dialog that onActivityResult opened for the crop
                            // upload, whatever the server replies.
                            sdialog.dismiss();
                            if (datas.getCode() == 200) {
                                String recruitListStr = datas.getJson();
                                try {
                                    JSONObject recruitJsonObject = new JSONObject(recruitListStr);
                                    String jsondataStr = recruitJsonObject.getString("member_id");
                                    String jsondataUrl = recruitJsonObject.getString("member_avatar");
                                    // The server returns member_id "0" to mean the update was
                                    // rejected; any other value counts as success. The app keeps
                                    // the URL the server returns, while the view loads cosPath.
                                    if (!jsondataStr.equals("0")) {
                                        myApp.setMember_avatar(jsondataUrl);
                                        mUploadingCover = true;
                                        showHeadIcon(iv_set_avator, cosPath);
                                    } else {
                                        mUploadingCover = false;
                                        Toast.makeText(MainInfoActivity.this, "头像上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mUploadingCover = false;
                                Toast.makeText(MainInfoActivity.this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            mUploadingCover = false;
            Toast.makeText(this, "头像不符规则", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for high-accuracy fixes in gcj02 coordinates every 1000 ms, with a street address. The
     * listener uses that address to decide when to stop.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//设置返回的坐标类型
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    public String getLongtitude() {
        // Reads from default shared preferences on every call, so the field is only a cache of the
        // stored value; a missing key gives "".
        longtitude = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_LONGTITUDE, "");
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        // commit() writes synchronously and returns whether it succeeded; the cached field changes
        // only when the write went through.
        boolean result = PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString(PREF_LONGTITUDE, longtitude)
                .commit();
        if (result) {
            this.longtitude = longtitude;
        }
    }

    public String getLatitude() {
        latitude = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_LATITUDE, "");
        return latitude;
    }

    public void setLatitude(String latitude) {
        boolean result = PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString(PREF_LATITUDE, latitude)
                .commit();
        if (result) {
            this.latitude = latitude;
        }
    }

    /*
    定位信息提交
     */
    @Override
    public void info_baidu(String latitude, String longtitude, String province, String city) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("member_long", longtitude);
        params.put("member_lat", latitude);
        params.put("member_pro", province);
        params.put("member_city", city);
        RemoteDataHandler.asyncLoginPost(
                DEFAULT_URL + "editinfo",
                params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData datas) {
                        if (datas.getCode() == 200) {
                            String recruitListStr = datas.getJson();
                            try {
                                JSONObject recruitJsonObject = new JSONObject(recruitListStr);
                                // The member_id value is read and thrown away; the only effect of
                                // a bad reply is a logged JSONException.
                                recruitJsonObject.getString("member_id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Fire-and-forget: the reply is ignored, so a failed save only shows up when the next info()
     * reload resets the gender markers.
     */
    private void updateInfo(String gender) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("member_sex", gender);
        RemoteDataHandler.asyncLoginPost(
                DEFAULT_URL + "membersex",
                params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData datas) {
                    }
                });
    }

    /**
     * Builds and shows the bottom popup with camera, gallery and close options. It is rebuilt on
     * every avatar tap, and avatorPop is reassigned each time so the click handlers close the
     * popup shown now.
     */
    private void showAvatarPop() {
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_showavator, null);
        layout_choose = (RelativeLayout) view.findViewById(R.id.layout_choose);
        layout_photo = (RelativeLayout) view.findViewById(R.id.layout_photo);
        layout_guanbi = (RelativeLayout) view.findViewById(R.id.layout_guanbi);

        layout_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two options swap their backgrounds so the one just tapped looks pressed.
                layout_choose.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
                layout_photo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_press));
                File dir = new File(BmobConstants.MyAvatarDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 原图
                File file = new File(dir, new SimpleDateFormat("yyMMddHHmmss")
                        .format(new Date()));
                filePath = file.getAbsolutePath();// 获取相片的保存路径
                Uri.fromFile(file);
                // The camera shot itself goes to createCoverUri's file through takePhoto, not to
                // filePath.
                getPicFrom(CAPTURE_IMAGE_CAMERA);
                avatorPop.dismiss();
            }
        });
        layout_choose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_photo.setBackgroundColor(getResources().getColor(R.color.base_color_text_white));
                layout_choose.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg_press));
                // 进入相册
                getPicFrom(IMAGE_STORE);
                avatorPop.dismiss();
            }
        });

        layout_guanbi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭弹窗
                avatorPop.dismiss();
            }
        });

        // 点击弹窗外部时关闭弹窗
        avatorPop = new PopupWindow(view, mScreenWidth, 600);
        avatorPop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE events are delivered only because setOutsideTouchable(true) is
                // set below.
                if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                    avatorPop.dismiss();
                    return true;
                }
                return false;
            }
        });
        avatorPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        avatorPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        avatorPop.setTouchable(true);
        avatorPop.setFocusable(true);
        avatorPop.setOutsideTouchable(true);
        // A non-null background lets outside touches and Back close a PopupWindow on older
        // platform versions.
        avatorPop.setBackgroundDrawable(new BitmapDrawable());
        avatorPop.setAnimationStyle(R.style.Animations_GrowFromBottom);
        avatorPop.showAtLocation(layout_all, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Every source needs mPermission first. The camera also needs its own runtime permission; if
     * that is missing it is requested with code 3 and the capture resumes from
     * onRequestPermissionsResult.
     */
    private void getPicFrom(int request) {
        if (!mPermission) {
            Toast.makeText(this, getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (request) {
            // 拍照
            case CAPTURE_IMAGE_CAMERA:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            3);
                } else {
                    takePhoto();
                }
                break;
            // 选择图片
            case IMAGE_STORE:
                // The gallery result comes back as data.getData() and is resolved in
                // onActivityResult, so this Uri does not decide which image gets cropped.
                mAvatarPicUri = createCoverUri("_select_icon");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_STORE);
                break;
        }
    }

    private void takePhoto() {
        Intent intentToTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no output Uri can be made, the camera still starts without EXTRA_OUTPUT.
        // onActivityResult then skips cropping, because mAvatarPicUri is null.
        mAvatarPicUri = createCoverUri("_icon");
        if (mAvatarPicUri != null) {
            intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, mAvatarPicUri);
        }
        // 启动相机拍照，结果用于后续裁剪
        startActivityForResult(intentToTakePhoto, CAPTURE_IMAGE_CAMERA);
    }

    /**
     * Builds a file Uri in the app's external files directory named from the user id and the
     * suffix. For user id "u1" and "_icon_crop" the name is "u1_icon_crop.jpg". Returns null when
     * that directory is unavailable or storage permission is missing.
     */
    private Uri createCoverUri(String type) {
        String filename = TCxUserMgr.getInstance().getUserId() + type + ".jpg";
        File externalFilesDir = getExternalFilesDir(null);
        if (externalFilesDir == null) {
            return null;
        }
        File outputImage = new File(externalFilesDir, filename);
        // A missing storage permission triggers another request under code 2 and returns null, so
        // the caller goes ahead without an output file this time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 用户可能拒绝过此权限，在次询问一次
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                    2);
            return null;
        } else {
            // An old file with the same name is deleted first, so a capture or crop that writes
            // nothing cannot leave a stale image to be uploaded.
            if (outputImage.exists()) {
                outputImage.delete();
            }

            return Uri.fromFile(outputImage);
        }
    }

    /**
     * Starts the system crop activity for the given image. Its output goes to a separate
     * "_icon_crop" file, so the crop never overwrites the camera file it reads from.
     */
    public void startPhotoZoom(Uri uri) {
        mCropAvatarPicUri = createCoverUri("_icon_crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据uri和类型为图片类型
        intent.setDataAndType(uri, "image/*");
        // 显示View为可裁剪的
        intent.putExtra("crop", "true");
        // 裁剪框的宽高比例
        intent.putExtra("aspectX", 500);
        intent.putExtra("aspectY", 499);
        // 输出图片的宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 499);
        // With return-data false, the cropped image is written to mCropAvatarPicUri instead of
        // coming back in the result Intent, which is why CROP_CHOOSE reads that field.
        intent.putExtra("return-data", false);
        if (mCropAvatarPicUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropAvatarPicUri);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the chain stops there with no message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_CAMERA:
                    // 拍照
                    if (mAvatarPicUri != null) {
                        startPhotoZoom(mAvatarPicUri);
                    }
                    break;
                case IMAGE_STORE:
                    // 选择图片
                    String path = TCUtils.getPath(MainInfoActivity.this, data.getData());
                    if (path != null) {
                        File file = new File(path);
                        startPhotoZoom(Uri.fromFile(file));
                    }
                    break;
                case CROP_CHOOSE:
                    // 上传头像
                    if (mCropAvatarPicUri != null) {
                        sdialog.setMessage("正在上传头像...");
                        sdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        sdialog.show();
                        // Uploads by plain file path; the spinner stays up until onUploadResult's
                        // server callback closes it.
                        mCosUploadHelper.uploadPic(mCropAvatarPicUri.getPath());
                    }
                    break;
            }
        }
    }

    /**
     * Reloads the profile whenever another part of the app sends this broadcast action.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telletor.weibo.android")) {
                info();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on each onStart and unregistered in onDestroy.
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        // Stops location fixes when the screen goes away, even if no address has arrived yet.
        mLocationClient.stop();
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.telletor.weibo.android");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 加载用户信息
     */
    public void info() {
        RemoteDataHandler.asyncGet2(DEFAULT_URL + "memberinfo&member_id=" +
                myApp.getMember_id() + "&sign=" + myApp.getMember_key(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The reply can arrive after the activity is destroyed, and then touching its
                // views is skipped.
                if (isDestroyed()) {
                    return;
                }
                if (data.getCode() == 200) {
                    String recruitListStr = data.getJson();
                    memberStoreDetails = MemberStoreDetails.newInstance(recruitListStr);
                    // Sex "1" shows the male marker; any other value, including a blank one, shows
                    // the female marker.
                    if (memberStoreDetails.getMember_sex().equals("1")) {
                        iv_nv.setVisibility(View.INVISIBLE);
                        iv_nan.setVisibility(View.VISIBLE);
                    } else {
                        iv_nan.setVisibility(View.INVISIBLE);
                        iv_nv.setVisibility(View.VISIBLE);
                    }
                    showHeadIcon(iv_set_avator, memberStoreDetails.getMember_avatar());
                    // Blank or literal "null" values show as empty text, the same rule
                    // showDeleteDialog uses to judge completeness.
                    if (memberStoreDetails.getMember_qianming() != null && !memberStoreDetails.getMember_qianming().equals("") && !memberStoreDetails.getMember_qianming().equals("null")) {
                        tv_set_qianming.setText(memberStoreDetails.getMember_qianming());
                    } else {
                        tv_set_qianming.setText("");
                    }
                    if (memberStoreDetails.getMember_truename() != null && !memberStoreDetails.getMember_truename().equals("") && !memberStoreDetails.getMember_truename().equals("null")) {
                        tv_set_nick.setText(memberStoreDetails.getMember_truename());
                    } else {
                        tv_set_nick.setText("");
                    }
                    tv_set_age.setText(memberStoreDetails.getMember_age());
                    view.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 提交年龄、星座
     */
    public void info_tijiao(final String age, String Star) {
        Map<String, String> params_info_tijiao_age = new HashMap<String, String>();
        params_info_tijiao_age.put("member_id", myApp.getMember_id());
        params_info_tijiao_age.put("age", age);
        params_info_tijiao_age.put("xing", Star);
        RemoteDataHandler.asyncLoginPost(
                DEFAULT_URL + "editinfo",
                params_info_tijiao_age,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData datas) {
                        if (datas.getCode() == 200) {
                            String recruitListStr = datas.getJson();
                            try {
                                JSONObject recruitJsonObject = new JSONObject(recruitListStr);
                                String jsondataStr = recruitJsonObject.getString("member_id");
                                // As elsewhere, a member_id of "0" in the reply means the update
                                // was rejected.
                                if (!jsondataStr.equals("0")) {
                                    tv_set_age.setText(age);
                                } else {
                                    Toast.makeText(MainInfoActivity.this, "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(MainInfoActivity.this, "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * An empty or null URL shows the bundled default picture cut into a circle; otherwise Glide
     * loads the URL with rounded corners of radius 10 and shows a loading image until it arrives.
     */
    public void showHeadIcon(ImageView imageView, String avatarurl) {
        if (TextUtils.isEmpty(avatarurl)) {
            imageView.setImageBitmap(UIUtils.createCircleImage(BitmapFactory.decodeResource(getResources(),R.drawable.no_pic), 0));
        }else{
            RequestOptions options = new RequestOptions()
                    .transform(new GlideRoundTransform(10));
            Glide.with(this)
                    .load(avatarurl)
                    .placeholder(R.drawable.linkmic_loading)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 返回键
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back has to be pressed twice within 2000 ms to leave. Because exitTime starts at 0, the
        // first press always shows the hint and records the time. A second press 1500 ms later
        // sends the task to the back and finishes this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次离开云女郎", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(false);
                finish();
            }
            // Returning true consumes every Back press, so the default finish never runs on its
            // own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 星座
     */
    public static String getStarSeat(int starMonth, int starDay) {
        String starName = "";
        // && binds tighter than ||, so each test reads as (end of one month) or (start of the
        // next).
        if (starMonth == 3 && starDay >= 21 || starMonth == 4 && starDay <= 19) {
            starName = "白羊座";
        } else if (starMonth == 4 && starDay >= 20 || starMonth == 5 && starDay <= 20) {
            starName = "金牛座";
        } else if (starMonth == 5 && starDay >= 21 || starMonth == 6 && starDay <= 21) {
            starName = "双子座";
        } else if (starMonth == 6 && starDay >= 22 || starMonth == 7 && starDay <= 22) {
            starName = "巨蟹座";
        } else if (starMonth == 7 && starDay >= 23 || starMonth == 8 && starDay <= 22) {
            starName = "狮子座";
        } else if (starMonth == 8 && starDay >= 23 || starMonth == 9 && starDay <= 22) {
            starName = "处女座";
        } else if (starMonth == 9 && starDay >= 23 || starMonth == 10 && starDay <= 23) {
            starName = "天秤座";
        } else if (starMonth == 10 && starDay >= 24 || starMonth == 11 && starDay <= 22) {
            starName = "天蝎座";
        } else if (starMonth == 11 && starDay >= 23 || starMonth == 12 && starDay <= 21) {
            starName = "射手座";
        } else if (starMonth == 12 && starDay >= 22 || starMonth == 1 && starDay <= 19) {
            starName = "摩羯座";
        } else if (starMonth == 1 && starDay >= 20 || starMonth == 2 && starDay <= 18) {
            starName = "水瓶座";
        } else {
            starName = "双鱼座";
        }
        return starName;
    }

    /**
     * Handles each fix. The coordinates are stored in the application object and posted to the
     * server every time, while the client keeps running until a fix comes with a non-empty
     * address.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String addr = location.getAddrStr();
            // Joining with "" turns the doubles into their default Java string form for storage
            // and for the request.
            String lat = latitude + "";
            String lng = longitude + "";
            String province = location.getProvince();
            String city = location.getCity();
            myApp.setMember_lat(lat);
            myApp.setMember_long(lng);
            info_baidu(lat, lng, province, city);
            // The first fix with an address stops further updates, puts the latitude into the
            // location field and shows the cancel view.
            if (!TextUtils.isEmpty(addr)) {
                mLocationClient.stop();
                tv_location.setText(lat);
                tv_cancel.setVisibility(View.VISIBLE);
            }
        }
    }
}
