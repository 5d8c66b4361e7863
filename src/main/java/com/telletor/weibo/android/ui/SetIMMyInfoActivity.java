/*
 * Shows another member's (or the user's own) profile screen, filled from one server request and
 * refreshed whenever the screen resumes. onCreate binds the views and click handlers and shows a
 * spinner; onResume calls info(), whose callback stores the parsed MemberStoreDetails and then
 * sets every label, badge, list and button from it. Most button handlers read that stored object,
 * so they depend on info() having succeeded at least once. The profile's member id arrives as the
 * "username" intent extra and is shared with MyApp through setAdmin_id. Two profile settings can
 * be changed from here; each change reloads the whole profile.
 */
package com.telletor.weibo.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.adapter.MemberNewsListViewAdapter;
import com.telletor.weibo.android.adapter.UserVideoListViewAdapter;
import com.telletor.weibo.android.call.CallActivity;
import com.telletor.weibo.android.call.login.UserModel;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.NewsList;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.VideoList;
import com.telletor.weibo.android.ui.news.NoScrollGridView;
import com.telletor.weibo.android.uikit.config.TUIKitConfigs;
import com.telletor.weibo.android.uikit.modules.chat.base.ChatInfo;
import com.telletor.weibo.android.utils.UIUtils;
import com.telletor.weibo.android.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetIMMyInfoActivity extends BaseActivity {
    private ImageView btn_back_id;
    private TextView tv_last_login;
    private TextView text_zaixian;
    private TextView text_zaixianno;
    RelativeLayout layout_all;
    RelativeLayout layout_age;
    /**
     * Earth radius in metres; DistanceOfTwoPoints multiplies its angle by this, so its raw result
     * is in metres before the final rounding.
     */
    private static final double EARTH_RADIUS = 6378137;
    private TextView admin;
    private TextView bianji;
    /**
     * Taken from the "username" intent extra and compared with myApp.getMember_id(), so it holds a
     * member id; it is also the chat id, the call target and the value passed to setAdmin_id.
     */
    String username; /// 用户名
    private MyListView listView;
    TextView text_news_membername;
    TextView tv_set_qianming;
    private NoScrollGridView gridview;
    protected static final String TAG = "SetIMMyInfoActivity";
    private MyApp myApp;
    TextView tv_set_nick;
    private TextView text_member_caifu;
    private TextView text_member_zhibo;
    private TextView text_member_svipp;
    TextView text_member_nan;
    TextView text_member_nv;
    Button btn_add_friend;
    Button btn_chatadmin;
    TextView tv_set_diqu;
    private TextView member_jifen;
    private TextView member_vip;
    ImageView iv_set_avator;
    TextView tv_set_xing;
    /**
     * Null until the first successful info() response; each later successful reload replaces it.
     */
    private MemberStoreDetails memberStoreDetails;
    private MemberNewsListViewAdapter Adapter;
    private UserVideoListViewAdapter AdapterVideo;
    private TextView member_zhibo;
    private TextView member_duibo;
    private TextView member_zhibo_zhong;
    private TextView member_duibo_zhong;
    private ImageView shareboard_image;
    LinearLayout admin_duibo_ok;
    LinearLayout admin_vip, admin_zhibo_ok, admin_ying_ok;
    private ScrollView view;
    private RelativeLayout loading;
    private LinearLayout video_layout;
    /**
     * Backing list handed to AdapterVideo; onResume and each successful load clear it before
     * refilling, so videos are not appended twice when the screen resumes.
     */
    private ArrayList<VideoList> video_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View ll_title = LayoutInflater.from(this).inflate(R.layout.activity_set_info, null);
        setContentView(ll_title);
        myApp = (MyApp) this.getApplication();
        shareboard_image = findViewById(R.id.shareboard_image);
        // The spinner image turns while the profile loads; the linear interpolator keeps the
        // rotation at a constant speed instead of easing in and out.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        shareboard_image.startAnimation(operatingAnim);
        view = (ScrollView) findViewById(R.id.view);
        loading = (RelativeLayout) findViewById(R.id.loading);

        // The content stays hidden and the loading overlay visible until info() gets a 200
        // response; a failed response finishes the activity instead.
        view.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        listView = (MyListView) findViewById(R.id.listview);
        admin = (TextView) findViewById(R.id.admin);
        bianji = (TextView) findViewById(R.id.bianji);
        video_layout = findViewById(R.id.video_layout);
        gridview = findViewById(R.id.gridview);
        Adapter = new MemberNewsListViewAdapter(SetIMMyInfoActivity.this);
        listView.setAdapter(Adapter);
        AdapterVideo = new UserVideoListViewAdapter(SetIMMyInfoActivity.this);
        video_list = new ArrayList<VideoList>();
        gridview.setAdapter(AdapterVideo);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared admin id before leaving; onDestroy clears it again, so closing
                // the screen any other way resets it too.
                myApp.setAdmin_id("");
                finish();
            }
        });
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        layout_all = (RelativeLayout) findViewById(R.id.layout_all);
        iv_set_avator = (ImageView) findViewById(R.id.iv_set_avator); // 头像
        tv_set_qianming = (TextView) findViewById(R.id.tv_set_qianming);
        tv_set_diqu = (TextView) findViewById(R.id.tv_set_diqu);
        tv_set_xing = (TextView) findViewById(R.id.tv_set_xing);
        member_jifen = (TextView) findViewById(R.id.member_jifen);
        member_vip = (TextView) findViewById(R.id.member_vip);
        text_member_caifu = (TextView) findViewById(R.id.text_member_caifu);
        text_member_zhibo = (TextView) findViewById(R.id.text_member_zhibo);
        text_member_svipp = (TextView) findViewById(R.id.text_member_svipp);
        member_zhibo = (TextView) findViewById(R.id.member_zhibo);
        member_duibo = (TextView) findViewById(R.id.member_duibo);
        text_news_membername = (TextView) findViewById(R.id.text_news_membername);
        text_zaixian = (TextView) findViewById(R.id.text_zaixian);
        text_zaixianno = (TextView) findViewById(R.id.text_zaixianno);
        member_duibo_zhong = (TextView) findViewById(R.id.member_duibo_zhong);
        member_zhibo_zhong = (TextView) findViewById(R.id.member_zhibo_zhong);
        tv_set_nick = (TextView) findViewById(R.id.tv_set_nick); // 昵称
        text_member_nan = (TextView) findViewById(R.id.text_member_nan);
        text_member_nv = (TextView) findViewById(R.id.text_member_nv);
        btn_chatadmin = findViewById(R.id.btn_chatadmin);
        btn_add_friend = findViewById(R.id.btn_add_friend);
        admin_ying_ok = findViewById(R.id.admin_ying_ok);
        admin_vip = findViewById(R.id.admin_vip);
        admin_zhibo_ok = findViewById(R.id.admin_zhibo_ok);
        admin_duibo_ok = findViewById(R.id.admin_duibo_ok);
        tv_last_login = (TextView) findViewById(R.id.tv_last_login);
        admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores this profile's id in MyApp as the admin id; the back button and onDestroy
                // reset it to an empty string.
                myApp.setAdmin_id(username);
            }
        });
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning from the edit screen runs onResume, which reloads the profile so edits
                // show up here.
                Intent intent = new Intent(SetIMMyInfoActivity.this, MyInfoActivity.class);
                startActivity(intent);
            }
        });
        member_zhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a setting change to the server, then reloads the profile so this label
                // shows the server's new value.
                updateTopInfo();
            }
        });
        member_duibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVipInfo();
            }
        });
        btn_chatadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChatActivity();
            }
        });
        tv_last_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInteractionLayoutyouke();
            }
        });
        btn_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request needs the target's member id, so it is skipped until a
                // profile has loaded.
                if (memberStoreDetails != null) send_order();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so the profile stays current after
        // returning from other screens.
        video_list.clear();
        info();
    }

    /**
     * Posts the logged-in member id and the profile id, then fills the whole screen from the
     * reply; every reload repeats the full fill on the same views.
     */
    public void info() {
        HashMap<String, String> postParameters = new HashMap<>();
        postParameters.put("member_id", myApp.getMember_id());
        postParameters.put("member_name", username);

        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=memberstoreim", postParameters, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The reply can arrive after the activity is gone; touching its views then would
                // be pointless, so the result is dropped.
                if (isDestroyed()) {
                    return;
                }
                // Any code other than 200 closes the screen rather than showing a half-filled
                // profile.
                if (data.getCode() == 200) {
                    String reponseString = data.getJson();
                    memberStoreDetails = MemberStoreDetails.newInstance(reponseString);
                    showHeadIcon(iv_set_avator, memberStoreDetails.getMember_avatar());

                    // On one's own profile the follow button is hidden and the edit link shown.
                    // Otherwise the comment code decides: "1" or "2" hides the follow button, "0"
                    // or "3" shows it, and any other value leaves it as it was.
                    if (username.equals(myApp.getMember_id())) {
                        btn_add_friend.setVisibility(View.GONE); // 本人加关注
                        bianji.setVisibility(View.VISIBLE);
                    }
                    // 关注
                    else if (memberStoreDetails.getComment().equals("1")) {
                        btn_add_friend.setVisibility(View.GONE);
                    }
                    else if (memberStoreDetails.getComment().equals("2")) {
                        btn_add_friend.setVisibility(View.GONE);
                    }
                    else if (memberStoreDetails.getComment().equals("3")) {
                        btn_add_friend.setVisibility(View.VISIBLE);
                    }
                    // 加关注
                    else if (memberStoreDetails.getComment().equals("0")) {
                        btn_add_friend.setVisibility(View.VISIBLE);
                    }
                    // Sex "1" puts the age in the first badge and "2" in the second, each hiding
                    // the other; "8" hides both, and any other value changes neither.
                    if (memberStoreDetails.getMember_sex().equals("1")) {
                        text_member_nan.setText(memberStoreDetails.getMember_age());
                        text_member_nan.setVisibility(View.VISIBLE);
                        text_member_nv.setVisibility(View.GONE);
                    } else if (memberStoreDetails.getMember_sex().equals("2")) {
                        text_member_nv.setText(memberStoreDetails.getMember_age());
                        text_member_nan.setVisibility(View.GONE);
                        text_member_nv.setVisibility(View.VISIBLE);
                    } else if (memberStoreDetails.getMember_sex().equals("8")) {
                        text_member_nan.setVisibility(View.GONE);
                        text_member_nv.setVisibility(View.GONE);
                    }
                    tv_set_nick.setText(memberStoreDetails.getMember_truename());
                    text_news_membername.setText(memberStoreDetails.getMember_truename());
                    // The VIP row with its formatted expiry time appears only when both the admin
                    // flag and the VIP flag are "1".
                    if (memberStoreDetails.getMember_admin().equals("1") && memberStoreDetails.getMember_vip().equals("1")) {
                        admin_vip.setVisibility(View.VISIBLE);
                        member_vip.setText(SystemHelper.getTimeStr3(memberStoreDetails.getMember_vip_time()));
                    }

                    // With admin flag "1", one's own profile hides the admin button and shows the
                    // points row; another member's profile also shows the admin button and one
                    // more row.
                    if (memberStoreDetails.getMember_admin().equals("1")) {
                        if (username.equals(myApp.getMember_id())) {
                            admin.setVisibility(View.GONE);
                            admin_ying_ok.setVisibility(View.VISIBLE);
                            member_jifen.setText(memberStoreDetails.getMember_points());
                        } else {
                            admin.setVisibility(View.VISIBLE);
                            admin_ying_ok.setVisibility(View.VISIBLE);
                            admin_zhibo_ok.setVisibility(View.VISIBLE);
                            member_jifen.setText(memberStoreDetails.getMember_points());
                        }
                    }
                    Adapter.setDatas(NewsList.newInstanceList(memberStoreDetails.getNews()));
                    Adapter.notifyDataSetChanged();

                    // Videos are parsed from the getMember_name() value. The section shows only
                    // when that value is non-null, non-empty and not the literal text "null";
                    // otherwise it is hidden.
                    if (memberStoreDetails.getMember_name() != null && !memberStoreDetails.getMember_name().equals("") && !memberStoreDetails.getMember_name().equals("null")) {
                        video_layout.setVisibility(View.VISIBLE);
                        video_list.clear();
                        ArrayList<VideoList> listarr = VideoList.newInstanceList(memberStoreDetails.getMember_name());
                        AdapterVideo.setDatas(VideoList.newInstanceList(memberStoreDetails.getMember_name()));
                        video_list.addAll(listarr);
                        AdapterVideo.setDatas(video_list);
                        AdapterVideo.notifyDataSetChanged();
                    } else {
                        video_layout.setVisibility(View.GONE);
                    }
                    // Province and city are joined, e.g. "A" and "B" give "A | B". A missing city
                    // leaves only the province. A missing province gives a fixed placeholder text
                    // even when a city is present.
                    if (memberStoreDetails.getMember_pro() != null && !memberStoreDetails.getMember_pro().equals("") && !memberStoreDetails.getMember_pro().equals("null")) {
                        if (memberStoreDetails.getMember_city() != null && !memberStoreDetails.getMember_city().equals("") && !memberStoreDetails.getMember_city().equals("null")) {
                            tv_set_diqu.setText(memberStoreDetails.getMember_pro() + " | " + memberStoreDetails.getMember_city());
                        } else {
                            tv_set_diqu.setText(memberStoreDetails.getMember_pro());
                        }
                    } else {
                        tv_set_diqu.setText("保密");
                    }
                    tv_set_qianming.setText(memberStoreDetails.getMember_qianming());
                    text_member_caifu.setText("财富 " + memberStoreDetails.getMember_exppoints() + " 级");
                    if (memberStoreDetails.getMember_vip().equals("1")) {
                        text_member_svipp.setVisibility(View.VISIBLE);
                    }
                    // A level of "0" hides the badge; any other value is shown inside the level
                    // text.
                    if (memberStoreDetails.getExp().equals("0")) {
                        text_member_zhibo.setVisibility(View.GONE);
                    } else {
                        text_member_zhibo.setVisibility(View.VISIBLE);
                        text_member_zhibo.setText("星光 " + memberStoreDetails.getExp() + " 级");
                    }
                    // "0" selects one label text; every other value selects the second text. The
                    // same rule applies to the next setting.
                    if (memberStoreDetails.getMember_zhibo_top().equals("0"))
                        member_zhibo.setText("正常");
                    else
                        member_zhibo.setText("隐身");
                    if (memberStoreDetails.getMember_zhibo_vip().equals("0"))
                        member_duibo.setText("正常");
                    else
                        member_duibo.setText("隐身");
                    // The last-seen time is taken as Unix seconds, so the current time is divided
                    // down to seconds. Text that is not all digits counts as 0, which makes the
                    // interval huge and always takes the offline branch.
                    String member_zaixian_time = memberStoreDetails.getMember_zaixian_time();
                    long currentTime = System.currentTimeMillis() / 1000;
                    long timeStamp = member_zaixian_time.matches("\\d+") ? Integer.valueOf(member_zaixian_time).longValue() : 0; // none: long ago
                    long interval = (currentTime - timeStamp);
                    // Online means active within the last 1800 seconds. E.g. last seen
                    // 1,700,000,000 and now 1,700,001,000 gives 1000, so "online"; 1,700,002,000
                    // gives 2000, so the formatted last-seen time is shown.
                    if (interval > 30*60) {
                        text_zaixian.setVisibility(View.GONE);
                        text_zaixianno.setVisibility(View.VISIBLE);
                        text_zaixianno.setText(SystemHelper.getStandardDate(memberStoreDetails.getMember_zaixian_time()));
                    } else {
                        text_zaixian.setVisibility(View.VISIBLE);
                        text_zaixianno.setVisibility(View.GONE);
                        text_zaixian.setText("在线");
                    }
                    // These badges are only ever made visible here, never hidden again, so a "1"
                    // stays visible across reloads until the activity is recreated.
                    if (memberStoreDetails.getMember_zhibo().equals("1"))
                        member_zhibo_zhong.setVisibility(View.VISIBLE);
                    if (memberStoreDetails.getMember_duibo().equals("1")) {
                        tv_set_xing.setVisibility(View.VISIBLE);
                        // Html.fromHtml turns the font tag into a white span around the server's
                        // number; the rest of the text keeps the TextView's own colour.
                        tv_set_xing.setText(Html.fromHtml("<font color='#FFFFFF'>" + memberStoreDetails.getMember_duibo_points() + "</font> 金豆/分钟"));
                    }
                    if (memberStoreDetails.getMember_duibo_zhong().equals("1"))
                        member_duibo_zhong.setVisibility(View.VISIBLE);

                    myApp.getMember_lat();
                    myApp.getMember_long();
                    // The profile is revealed only at the end of a full successful fill.
                    view.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);

                } else {
                    // A failed load closes the profile screen.
                    finish();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared admin id however the screen ends, matching the back button.
        myApp.setAdmin_id("");
    }

    /**
     * Follows the shown member: posts the target's id, the logged-in member's key as "sign" and
     * the logged-in member id. Success hides the follow button and shows a toast; any other code
     * shows a failure toast and keeps the button.
     */
    public void send_order() {
        HashMap<String, String> postParameters = new HashMap<>();
        postParameters.put("guanzhu_id", memberStoreDetails.getMember_id());
        postParameters.put("sign", myApp.getMember_key());
        postParameters.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=favorites", postParameters, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    btn_add_friend.setVisibility(View.GONE);
                    Toast.makeText(SetIMMyInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SetIMMyInfoActivity.this, "关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Degrees to radians, e.g. 180 gives π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
    // 两个经纬度之间的距离
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        // Great-circle distance by the haversine formula, with latitudes and longitudes in
        // degrees.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // a and b are the latitude and longitude differences in radians; s is the central angle
        // between the two points in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Metres are turned into kilometres with two decimals by rounding to tens of metres:
        // 12345.6 m becomes 1234.56, rounds to 1235, and divided by 100 gives 12.35.
        s = Math.round(s * 0.1) / 100d;
        return s;
    }

    /**
     * Posts only the shown member's id, so memberStoreDetails must be loaded first. The reply is
     * not checked: info() runs on any result and the label then reflects the server state.
     */
    private void updateTopInfo() {
        HashMap<String, String> postParameters = new HashMap<>();
        postParameters.put("member_id", memberStoreDetails.getMember_id());
        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=membertopadmintop", postParameters, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                info();
            }
        });
    }

    /**
     * Same pattern as updateTopInfo, for the setting shown by member_duibo.
     */
    private void updateVipInfo() {
        HashMap<String, String> postParameters = new HashMap<>();
        postParameters.put("member_id", memberStoreDetails.getMember_id());
        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=membertopadminvip", postParameters, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                info();
            }
        });
    }
    // 开始聊天
    private void startChatActivity() {
        // Opens a chat with this profile: the chat id is the profile id, the title is its true
        // name, and the type is set to 1.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(username);
        chatInfo.setChatName(memberStoreDetails.getMember_truename());
        // Starting from the application context rather than this activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        Intent intent = new Intent(MyApp.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.instance().startActivity(intent);
        // The profile closes once the chat starts; onDestroy then resets the shared admin id.
        this.finish();
    }
    private void showInteractionLayoutyouke() {
        // Builds a one-entry list holding the profile id, its display name and the current user's
        // signature from the general config. This list and the profile id are passed to
        // CallActivity.startCallSomeone; memberStoreDetails must already be loaded.
        List<UserModel> userIds = new ArrayList<>();
        UserModel userModel = new UserModel();
        userModel.userId = username;
        userModel.userName = memberStoreDetails.getMember_truename();
        userModel.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
        userIds.add(userModel);

        CallActivity.startCallSomeone(this, userIds, username);
    }

    public void showHeadIcon(ImageView view, String url){
        // A null or empty URL uses the bundled no_pic drawable, run through
        // UIUtils.createCircleImage; any other URL is loaded by Glide into the view.
        if(TextUtils.isEmpty(url)){
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.no_pic);
            Bitmap bitmap = UIUtils.createCircleImage(icon, 0);
            view.setImageBitmap(bitmap);
        } else {
            Glide.with(this).load(url).into(view);
        }
    }
}
