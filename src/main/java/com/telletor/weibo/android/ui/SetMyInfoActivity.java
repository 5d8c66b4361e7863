/*
 * Shows one member's profile page. onCreate wires the views and click handlers. onResume, and each
 * of the two status toggles, calls info, which posts the signed-in member id with the viewed
 * username and fills the labels, badges, news list and video grid from the parsed
 * MemberStoreDetails. Until the first 200 reply the content stays hidden behind a rotating loading
 * image, and any other reply closes the screen. The follow, chat and call actions reuse the loaded
 * profile and username, and the admin id held by MyApp is set by the admin button and cleared on
 * back and in onDestroy.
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
import com.telletor.weibo.android.uikit.modules.chat.base.ChatInfo;
import com.telletor.weibo.android.utils.UIUtils;
import com.telletor.weibo.android.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetMyInfoActivity extends BaseActivity {
	protected static final String TAG = "SetMyInfoActivity";

	private ScrollView view;
	private RelativeLayout loading;
	private LinearLayout video_layout;
	private MyListView listView;
    private NoScrollGridView gridview;
	private MemberNewsListViewAdapter Adapter;
	private UserVideoListViewAdapter AdapterVideo;
	/**
	 * Profile from the most recent successful info reply. It stays null until that reply arrives,
	 * which is why the follow button checks it before sending.
	 */
	private MemberStoreDetails memberStoreDetails;
	/**
	 * Backing list for the video grid adapter. onResume and info both clear it before refilling,
	 * so repeated loads do not stack entries.
	 */
	private ArrayList<VideoList> video_list;
	ImageView iv_set_avator;
	RelativeLayout layout_all;
	TextView tv_set_qianming;
	TextView tv_set_diqu;
	TextView tv_set_nick;
        TextView tv_set_xing;
	private TextView text_zaixian;
	private TextView text_zaixianno;
	private TextView tv_last_login;
	TextView text_member_nv;
	TextView text_member_nan;
	private TextView bianji;
	private TextView admin;
	LinearLayout admin_zhibo_ok;
	LinearLayout admin_ying_ok;
	LinearLayout admin_vip;
	LinearLayout admin_duibo_ok;
    TextView text_news_membername;
    private TextView text_member_zhibo;
    private ImageView shareboard_image;
    private TextView text_member_svipp;
    Button btn_add_friend;
    Button btn_chatadmin;
    private TextView text_member_caifu;

 private MyApp myApp;
 /**
  * Profile id read from the launching intent's "username" extra. Every request here is keyed on
  * it, and comparing it with the signed-in member id decides whether the page is the user's own.
  */
 String username;
 private ImageView btn_back_id;
    private TextView member_jifen;
    private TextView member_vip;
    private TextView member_duibo;
    private TextView member_zhibo_zhong;
    private TextView member_duibo_zhong;

    private TextView member_zhibo;
    /**
     * Radius in metres, so the distance in DistanceOfTwoPoints is in metres until its final
     * rounding step.
     */
    private static final double EARTH_RADIUS = 6378137.0;
        @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(SetMyInfoActivity.this).inflate(
                R.layout.activity_set_info, null);
        setContentView(contentView);
        myApp = (MyApp) getApplication();
        //加载动画
        shareboard_image = (ImageView) findViewById(R.id.shareboard_image);//把组件连接到xml里来
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);//载入一个动画
        LinearInterpolator lin = new LinearInterpolator();//创建一个线性穿插器，需要它，是想让图片匀速转动
        operatingAnim.setInterpolator(lin);//使用插补器
        shareboard_image.startAnimation(operatingAnim); //启动动画  
        view = (ScrollView) findViewById(R.id.view);
        loading = (RelativeLayout) findViewById(R.id.loading);
        // The profile content stays hidden until info gets a 200 reply; a failed load finishes the
        // activity instead of revealing it.
        view.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        listView = (MyListView) findViewById(R.id.listview);
        admin = (TextView) findViewById(R.id.admin);
        bianji = (TextView) findViewById(R.id.bianji);
        video_layout = (LinearLayout) findViewById(R.id.video_layout);
          gridview = (NoScrollGridView) findViewById(R.id.gridview);
        // Both adapters start empty and are filled only inside the info callback.
        Adapter = new MemberNewsListViewAdapter(SetMyInfoActivity.this);
        listView.setAdapter(Adapter);
        AdapterVideo = new UserVideoListViewAdapter(SetMyInfoActivity.this);
		video_list = new ArrayList<>();
        gridview.setAdapter(AdapterVideo);

        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        btn_back_id.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                        // Resets the shared admin id that the admin button sets, before closing;
                        // onDestroy does the same.
                        myApp.setAdmin_id("");
                        finish();
                }

        });

        Intent intent = getIntent();
        username = intent.getStringExtra("username");


        layout_all = (RelativeLayout) findViewById(R.id.layout_all);
        iv_set_avator = (ImageView) findViewById(R.id.iv_set_avator);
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
        tv_set_nick = (TextView) findViewById(R.id.tv_set_nick);
        text_member_nan = (TextView) findViewById(R.id.text_member_nan);
        text_member_nv = (TextView) findViewById(R.id.text_member_nv);
        btn_chatadmin = (Button) findViewById(R.id.btn_chatadmin);
        btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
        admin_ying_ok = (LinearLayout) findViewById(R.id.admin_ying_ok);
        admin_vip = (LinearLayout) findViewById(R.id.admin_vip);
        admin_zhibo_ok = (LinearLayout) findViewById(R.id.admin_zhibo_ok);
        admin_duibo_ok = (LinearLayout) findViewById(R.id.admin_duibo_ok);
        tv_last_login = (TextView) findViewById(R.id.tv_last_login);

        admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores this profile's id in MyApp as the admin id. It stays there until the back
                // button or onDestroy resets it to an empty string.
                myApp.setAdmin_id(username);

            }
        });


        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetMyInfoActivity.this, MyInfoActivity.class);
                startActivity(intent);
            }
        });
        // Both status labels post a request and then reload the whole profile, so their text
        // changes only after info rereads member_zhibo_top or member_zhibo_vip.
        member_zhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The follow request goes out only after a profile has loaded; taps before that do
                // nothing.
                if (memberStoreDetails != null) {

                     send_order();

                }

            }
        });

	}


	@Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return from another screen, such as the edit
        // screen opened by bianji, so the profile is fetched again each time. The list is emptied
        // first so the grid is rebuilt only from the new reply.
        video_list.clear();
        info();

    }

    /**
     * Posts the signed-in member id and the viewed username, then fills the widgets from the reply
     * in the callback. Some views (admin_vip, text_member_svipp, member_zhibo_zhong,
     * member_duibo_zhong, tv_set_xing) are only ever set visible here, so they remain shown on
     * later reloads once a reply has shown them.
     */
    public void info() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("member_name",username);
        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=memberstore", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The reply can arrive after the activity is destroyed; returning early keeps the
                // callback from touching its views.
                if (isDestroyed()) {
                    return;
                }
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    memberStoreDetails = MemberStoreDetails.newInstance(json);

                    showHeadIcon(iv_set_avator, memberStoreDetails.getMember_avatar());

                    // On one's own profile the follow button is hidden and the edit link shown; on
                    // anyone else's the comment code decides the follow button.
                    if (username.equals(myApp.getMember_id())) {
                        btn_add_friend.setVisibility(View.GONE);
                        bianji.setVisibility(View.VISIBLE);
                    } else {
                        // Comment codes "1" and "2" hide the follow button and "3" and "0" show
                        // it. Any other value leaves its current visibility unchanged.
                        if (memberStoreDetails.getComment().equals("1")) {

                          btn_add_friend.setVisibility(View.GONE);

                        } else if (memberStoreDetails.getComment().equals("2")) {

                            btn_add_friend.setVisibility(View.GONE);

                        } else if (memberStoreDetails.getComment().equals("3")) {

                            btn_add_friend.setVisibility(View.VISIBLE);

                        } else if (memberStoreDetails.getComment().equals("0")) {

                            btn_add_friend.setVisibility(View.VISIBLE);

                        }
                    }

                    // Sex code "1" shows the age in text_member_nan and "2" shows it in
                    // text_member_nv, while "8" hides both. Any other code leaves both as they
                    // were.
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
                // Only an admin profile whose vip flag is "1" shows the vip row, with
                // member_vip_time formatted by SystemHelper.getTimeStr3.
                if(memberStoreDetails.getMember_admin().equals("1")) {
                    if(memberStoreDetails.getMember_vip().equals("1")) {
                        admin_vip.setVisibility(View.VISIBLE);
                        member_vip.setText(SystemHelper.getTimeStr3(memberStoreDetails.getMember_vip_time()));
                    }

                }
         // Every admin profile shows the points row. Viewing someone else's admin profile also
         // shows the admin button and admin_zhibo_ok, while on one's own profile the admin button
         // is hidden.
         if(memberStoreDetails.getMember_admin().equals("1")){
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

                    // The news list is replaced wholesale from the reply's news field on each
                    // load.
                    Adapter.setDatas(NewsList.newInstanceList(memberStoreDetails.getNews()));
                    Adapter.notifyDataSetChanged();


                    // A value that is null, empty or the literal text "null" counts as absent,
                    // here and in the region check below. Only a present value shows the video
                    // section, parsed into VideoList items.
                    if (memberStoreDetails.getMember_name() != null && !memberStoreDetails.getMember_name().equals("")&& !memberStoreDetails.getMember_name().equals("null")) {
                        video_layout.setVisibility(View.VISIBLE);
                        video_list.clear();
                        ArrayList<VideoList> list = VideoList.newInstanceList(memberStoreDetails.getMember_name());
                        AdapterVideo.setDatas(VideoList.newInstanceList(memberStoreDetails.getMember_name()));
                        video_list.addAll(list);
                        // The adapter ends up holding video_list itself, the same list that
                        // onResume clears.
                        AdapterVideo.setDatas(video_list);
                        AdapterVideo.notifyDataSetChanged();
                    } else {
                        video_layout.setVisibility(View.GONE);
                    }


                    // Region reads "province | city", or only the province when the city is
                    // absent. For example, pro "A" with city "null" shows "A". With no province it
                    // shows the fixed "保密" text even if a city is present.
                    if (memberStoreDetails.getMember_pro() != null && !memberStoreDetails.getMember_pro().equals("")&& !memberStoreDetails.getMember_pro().equals("null"))  {
                        if (memberStoreDetails.getMember_city() != null && !memberStoreDetails.getMember_city().equals("")&& !memberStoreDetails.getMember_city().equals("null"))  {
                            tv_set_diqu.setText(
                                    memberStoreDetails.getMember_pro() + " | " + memberStoreDetails.getMember_city());
                        } else {
                            tv_set_diqu.setText(memberStoreDetails.getMember_pro());
                        }

                    } else {
                        tv_set_diqu.setText("保密");
                    }
                    tv_set_qianming.setText(memberStoreDetails.getMember_qianming());
                    // Wealth level is shown from member_exppoints with no check, so it is set on
                    // every successful load.
                    text_member_caifu.setText("财富 " + memberStoreDetails.getMember_exppoints() + " 级");
                    if (memberStoreDetails.getMember_vip().equals("1")) {
                      text_member_svipp.setVisibility(View.VISIBLE);
                    }



                    // An exp of "0" hides the level label; any other value shows it as "星光 N 级".
                    if (memberStoreDetails.getExp().equals("0")) {
                          text_member_zhibo.setVisibility(View.GONE);
                    } else {
                            text_member_zhibo.setVisibility(View.VISIBLE);
                            text_member_zhibo.setText("星光 " + memberStoreDetails.getExp() + " 级");
                    }

                    // For both member_zhibo_top and member_zhibo_vip, "0" shows "正常" and any other
                    // value shows "隐身".
                    if (memberStoreDetails.getMember_zhibo_top().equals("0")) {

                         member_zhibo.setText("正常");

                    } else {

                         member_zhibo.setText("隐身");
                    }

                    if (memberStoreDetails.getMember_zhibo_vip().equals("0")) {


                         member_duibo.setText("正常");


                    } else {


                          member_duibo.setText("隐身");

                    }


               String time =
                            memberStoreDetails.getMember_zaixian_time();

                    // member_zaixian_time is read as epoch seconds. The member counts as online
                    // only when the value is all digits and at most 1800 seconds (30 minutes) old.
                    // A value 600 seconds before now shows "在线", while one 2000 seconds old, a
                    // non-numeric string or an empty string shows the formatted time. The regex is
                    // tested first, so Integer.valueOf is reached only for digit strings.
                    if (!time.matches("\\d+") || ((System.currentTimeMillis() / 1000 - Integer.valueOf(time))) > 1800) {

                          text_zaixian.setVisibility(View.GONE);
                            text_zaixianno.setVisibility(View.VISIBLE);
                        text_zaixianno.setText(SystemHelper.getStandardDate(
                                memberStoreDetails.getMember_zaixian_time()));
                    } else {

                            text_zaixian.setVisibility(View.VISIBLE);
                            text_zaixianno.setVisibility(View.GONE);
                         text_zaixian.setText("在线");

                    }


                    if (memberStoreDetails.getMember_zhibo().equals("1")) {

                          member_zhibo_zhong.setVisibility(View.VISIBLE);

                    }

                    // A duibo flag of "1" shows the per-minute rate, with the points value
                    // rendered in white through Html.fromHtml.
                    if (memberStoreDetails.getMember_duibo().equals("1")) {
                        tv_set_xing.setVisibility(View.VISIBLE);
                        tv_set_xing.setText(Html.fromHtml(
                                "<font color='#FFFFFF'>" + memberStoreDetails.getMember_duibo_points()
                                        + "</font>" + " 金豆/分钟"));
                    }
                    if (memberStoreDetails.getMember_duibo_zhong().equals("1")) {

                          member_duibo_zhong.setVisibility(View.VISIBLE);
                    }


                    myApp.getMember_lat();
                    myApp.getMember_long();

                    // The content is revealed and the spinner hidden only at the end of a
                    // successful load.
                    view.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                } else {
                    // Any non-200 reply closes the screen, including on the first load.
                    finish();
                }

            }
        });
    }

    	@Override
        protected void onDestroy() {
            super.onDestroy();

            // Clears the shared admin id when the screen goes away, however it was closed.
            myApp.setAdmin_id("");

        }

        //添加关注
    public void send_order() {


        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("guanzhu_id", username);

        hashMap.put("sign", myApp.getMember_key());

        hashMap.put("member_id", myApp.getMember_id());

        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=favorites", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {

                    btn_add_friend.setVisibility(View.GONE);

                    Toast.makeText(SetMyInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SetMyInfoActivity.this, "关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Posts the viewed profile id and reloads the profile on any reply, successful or not, so
     * member_zhibo shows whatever state the server returns next.
     */
    private void updateTopInfo() {


        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", username);

        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=membertopadmintop", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

               info();
            }
        });
    }


    /**
     * Same pattern as updateTopInfo but for the member_duibo label; the reply code is ignored and
     * info runs regardless.
     */
    private void updateVipInfo() {


        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", username);

        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=membertopadminvip", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

            info();
            }
        });
    }

    /**
     * Converts degrees to radians; for example, 180 becomes π.
     */
    private static double rad(double d) {
                return d * Math.PI / 180.0;
         }


    // Great-circle distance in kilometres, rounded to two decimals
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
         double radLat2 = rad(lat2);
                  double difference = radLat1 - radLat2;
          double mdifference = rad(lng1) - rad(lng2);
                 // Haversine form. The latitude and longitude differences in radians give the
                 // central angle 2·asin(sqrt(sin²(Δφ/2) + cos φ1·cos φ2·sin²(Δλ/2))), and
                 // multiplying by the radius turns that angle into an arc length in metres.
                 double distance = 2 * Math.asin(
            Math.sqrt(Math.pow(Math.sin(difference / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                    * Math.pow(Math.sin(mdifference / 2), 2)));
         distance = distance * EARTH_RADIUS;
                  // Metres times 0.1, rounded, then divided by 100 gives kilometres to two places.
                  // For example, 12345.6 m becomes 1234.56, rounds to 1235, and returns 12.35.
                  distance = Math.round(distance * 0.1) / 100.0;
                 return distance;
            }

    /**
     * Opens a chat of type 1 whose id is "live" plus the viewed username, titled with the loaded
     * display name. It starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added, and then closes this profile.
     */
    private void startChatActivity() {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId("live"+username);
        chatInfo.setChatName(memberStoreDetails.getMember_truename());
        Intent intent = new Intent(MyApp.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.instance().startActivity(intent);
        finish();
    }

    /**
     * Starts a call to one user whose id is "live" plus the viewed username, the same id form the
     * chat uses. The display name comes from the loaded profile.
     */
    private void showInteractionLayoutyouke() {

        List<UserModel> list = new ArrayList<>();
                 UserModel model = new UserModel();
                 model.userId ="live"+username;
                 model.userName =memberStoreDetails.getMember_truename();
               list.add(model);

                 CallActivity.startCallSomeone(this, list,"live"+username);
            }


    /**
     * A null or empty url falls back to the bundled no_pic drawable, made circular by
     * UIUtils.createCircleImage with 0 as its second argument. Otherwise Glide loads the url into
     * the view.
     */
    public void showHeadIcon(ImageView view, String url) {
          if (TextUtils.isEmpty(url)) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_pic);
                    view.setImageBitmap(UIUtils.createCircleImage(bitmap, 0));
                   } else {
                    Glide.with(this).load(url).into(view);
                 }
            }

}
