/*
 * Shows one news item, identified by the "strace_id" intent extra. It loads the item's details and
 * comments from the server and fills the header text. It then either plays the item's video,
 * muted, through the Tencent VOD player, or shows its pictures in a grid whose thumbnails open an
 * image pager. A second request loads the current member's profile, whose VIP flag, global mute
 * flag and level decide whether a comment may be posted. Likes and new comments are posted to the
 * server and, on success, broadcast the app action string; this activity listens for that same
 * action and calls info() again, so counts and the comment list refresh. The scroll content stays
 * hidden behind a loading view until a detail load succeeds.
 */
package com.telletor.weibo.android.ui.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.adapter.NewsCommentListViewAdapter;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberZhiboDetails;
import com.telletor.weibo.android.modle.NewsComment;
import com.telletor.weibo.android.modle.NewsDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.utils.UIUtils;
import com.telletor.weibo.android.view.EmoticonsEditText;
import com.telletor.weibo.android.view.RoundRectLayout;
import com.telletor.weibo.android.view.dialog.DialogTips;
import com.telletor.weibo.android.widget.MyListView;

import java.util.HashMap;

public class NewsDetalisActivity  extends BaseActivity implements ITXVodPlayListener{
    private TextView text_news_name, text_strace_title,text_news_membername,text_news_start,text_news_read,text_strace_cool;
    protected Context context;
    /**
     * Member level parsed from the profile's experience points; it stays 0 until memberinfo()
     * answers, so a send before then is refused as "below level 3".
     */
    protected int dengji = 0;
    private MyListView listView;
    private MyApp myApp;
    private ScrollView view;
    private NoScrollGridView gridView;
    private EmoticonsEditText feedprofile_eet_editer;
    private Button feedprofile_btn_send;
    private TextView  text_strace_comment,text_member_nan,text_member_nv;
    private NewsCommentListViewAdapter adapter;
    /**
     * Id of the shown item, read from the intent in onCreate; every request URL or parameter map
     * and the comment adapter use it.
     */
    private String strace_id;
    /**
     * Last parsed detail response; null until the first successful info() callback, so like and
     * avatar clicks do nothing before then.
     */
    private NewsDetails newsDetails;
    /**
     * Current member's profile from memberinfo(); while it is null the send button does nothing
     * and shows no message.
     */
    private MemberZhiboDetails benmembepDetails;
    /**
     * Comma-separated picture lists kept across reloads: image_pic feeds the thumbnail grid and
     * image_picd the pager opened on click; each is overwritten only when a new response carries a
     * non-null value.
     */
    private String image_pic,image_picd;
    private ImageView btn_back_id,image_logo_pic,shareboard_image,feedprofile_iv_emote;
    private TXCloudVideoView mTXCloudVideoView;
    private RoundRectLayout Layout_video_view;
    /**
     * Created in onCreate and set to null in onDestroy; stopPlay checks for null before using it.
     */
    private TXVodPlayer mTXVodPlayer = null;
    private TXVodPlayConfig mTXPlayConfig = null;
    private RelativeLayout loading;
    private LinearLayout lay_out_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_details);
        myApp=(MyApp) getApplication();
        // Started before the views are looked up; its callback writes only fields, not views.
        memberinfo();
        // The player and its config must exist before info() runs, because a video item calls
        // startPlay from the info() callback.
        mTXVodPlayer = new TXVodPlayer(this);
        mTXPlayConfig = new TXVodPlayConfig();
        strace_id = getIntent().getStringExtra("strace_id");
        text_news_name = (TextView)findViewById(R.id.text_news_name);
        text_news_membername = (TextView)findViewById(R.id.text_news_membername);
        text_news_start=findViewById(R.id.text_news_start);
        text_news_read=(TextView)findViewById(R.id.text_news_read);
        text_strace_cool=(TextView)findViewById(R.id.text_strace_cool);
        text_strace_title = (TextView)findViewById(R.id.text_strace_title);
        text_member_nan = (TextView)findViewById(R.id.text_member_nan);
        text_member_nv = (TextView)findViewById(R.id.text_member_nv);
        feedprofile_btn_send = (Button) findViewById(R.id.feedprofile_btn_send);
        feedprofile_eet_editer = (EmoticonsEditText) findViewById(R.id.feedprofile_eet_editer);
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        Layout_video_view = findViewById(R.id.Layout_video_view);
        text_strace_comment = (TextView)findViewById(R.id.text_strace_comment);
        btn_back_id=(ImageView) findViewById(R.id.btn_back_id);
        image_logo_pic=(ImageView) findViewById(R.id.image_logo_pic);
        listView = findViewById(R.id.listview);
        // The adapter is created empty with the item id and only receives data when info()
        // succeeds.
        adapter = new NewsCommentListViewAdapter(this,strace_id);
        listView.setAdapter(adapter);
        shareboard_image = findViewById(R.id.shareboard_image);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // Loading spinner, rotated at constant speed by the linear interpolator.
        shareboard_image.startAnimation(operatingAnim);//添加动画
        view = findViewById(R.id.view);
        loading= findViewById(R.id.loading);
        // Content starts hidden; the end of a successful info() callback swaps it back in and
        // hides the loading view.
        view.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        feedprofile_iv_emote = findViewById(R.id.feedprofile_iv_emote);
        // Called only after every view field is assigned, because its callback writes straight
        // into them.
        info();
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        feedprofile_btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile not loaded yet or the load failed.
                if (benmembepDetails == null) {
                    return;
                }
                // Checks run in order and the first match shows its toast: VIP flag "0" (members
                // only), member_is "0" (globally muted), then level under 3; only when all pass is
                // the comment sent.
                if (benmembepDetails.getMember_ben_vip().equals("0")) {
                    Toast.makeText(NewsDetalisActivity.this, "只有会员才可以发表评论", Toast.LENGTH_SHORT).show();
                } else if (benmembepDetails.getMember_is().equals("0")) {
                    Toast.makeText(NewsDetalisActivity.this, "你已被全局禁言", Toast.LENGTH_SHORT).show();
                } else if (dengji < 3) {
                    Toast.makeText(NewsDetalisActivity.this, "财富三级以上才可以发表评论", Toast.LENGTH_SHORT).show();
                } else {
                    send_scomm_content();
                }
            }
        });
        feedprofile_iv_emote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newsDetails!=null){
                    // The new count is derived from the count loaded by the last info(), not from
                    // the label, e.g. 41 becomes 42. It is shown only after the server returns 200
                    // for the confirmed dialog, which warns that a like costs 10 beans.
                    long code  = newsDetails.getStrace_cool();
                    code = code + 1;
                    DialogTips dialog = new DialogTips(NewsDetalisActivity.this,"提示","点赞将扣除您的10金豆！给您增加10个财富值？","确定", true,true);
                    long finalCode  = code ;
                    dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("strace_id",strace_id);
                            params.put("member_id",myApp.getMember_id());
                            // Sends the item id and member id. Any non-200 code is reported as an
                            // insufficient bean balance. On success the broadcast makes this
                            // activity's receiver call info(), which then replaces the label with
                            // the server's count.
                            RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=newsupp", params, new RemoteDataHandler.Callback() {
                                @Override
                                public void dataLoaded(ResponseData data) {
                                    if(data.getCode()==200){
                                        text_strace_cool.setText(" 点赞："+ finalCode);
                                        Toast.makeText(NewsDetalisActivity.this, "点赞成功",Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent("com.telletor.weibo.android");
                                        sendBroadcast(intent);
                                    }else{
                                        Toast.makeText(NewsDetalisActivity.this, "点赞失败，金豆余额不足",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Tapping the like count itself runs the same confirm-and-post flow as the emote icon
        // above.
        text_strace_cool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newsDetails!=null){
                    long code  = newsDetails.getStrace_cool();
                    code = code + 1;
                    DialogTips dialog = new DialogTips(NewsDetalisActivity.this,"提示","点赞将扣除您的10金豆！给您增加10个财富值？","确定", true,true);
                    long finalCode  = code ;
                    dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("strace_id",strace_id);
                            params.put("member_id",myApp.getMember_id());
                            RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=newsupp", params, new RemoteDataHandler.Callback() {
                                @Override
                                public void dataLoaded(ResponseData data) {
                                    if(data.getCode()==200){
                                        text_strace_cool.setText(" 点赞："+ finalCode);
                                        Toast.makeText(NewsDetalisActivity.this, "点赞成功",Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent("com.telletor.weibo.android");
                                        sendBroadcast(intent);
                                    }else{
                                        Toast.makeText(NewsDetalisActivity.this, "点赞失败，金豆余额不足",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Opens the author's profile screen, passing the author's member id under the "username"
        // key.
        image_logo_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newsDetails!=null){
                    Intent intent = new Intent(NewsDetalisActivity.this, SetMyInfoActivity.class);
                    intent.putExtra("username",newsDetails.getMember_id());
                    startActivity(intent);
                }

            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registration lets like and comment broadcasts trigger a reload; it is undone in
        // onDestroy.
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// stopPlay clears the VOD listener before stopping, so onPlayEvent can no longer resume
		// playback while the player is torn down.
		stopPlay(true);
        mTXVodPlayer.stopPlay(true); // true代表清除最后一帧画面
        mTXVodPlayer = null;
        mTXPlayConfig = null;
        unregisterReceiver(mBroadcastReceiver);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the app's own action string triggers a reload; it is the action sent after a
            // successful like or comment.
            if (intent.getAction().equals("com.telletor.weibo.android")){
                info();
            }
        }
    };
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.telletor.weibo.android");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    public void info() {
        // Fetches the item's details together with its comment list; the callback fills every
        // view.
        RemoteDataHandler.asyncGet2("https://api.example/mobileBetaxv/default.php?commend=newsdetail&strace_id=" + strace_id, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The activity may already be closed when the response arrives; its views are then
                // left alone.
                if (isDestroyed()) {
                    return;
                }
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    newsDetails = NewsDetails.newInstance(json);
                    text_news_name.setText(newsDetails.getMember_qianming());
                    String news_title=newsDetails.getStrace_title();
                    // Sex "1" fills the male badge with the age and "2" the female badge; any
                    // other value leaves the name label and both badges as they were.
                    if(newsDetails.getMember_sex().equals("1")){
                        text_news_membername.setText(newsDetails.getMember_truename());
                        text_member_nan.setText(newsDetails.getMember_age());
                        text_member_nan.setVisibility(View.VISIBLE);
                        text_member_nv.setVisibility(View.GONE);
                    }else if(newsDetails.getMember_sex().equals("2")){
                        text_news_membername.setText(newsDetails.getMember_truename());
                        text_member_nv.setText(newsDetails.getMember_age());
                        text_member_nan.setVisibility(View.GONE);
                        text_member_nv.setVisibility(View.VISIBLE);
                    }
                    // A missing time shows as an empty label instead of being formatted.
                    String news_start=newsDetails.getStrace_time() ==null?"": SystemHelper.getStandardDate(newsDetails.getStrace_time());
                    text_news_start.setText(news_start);
                    text_news_read.setText("阅读："+newsDetails.getStrace_read());
                    text_strace_cool.setText(" 点赞："+newsDetails.getStrace_cool());
                    text_strace_comment.setText(" 评论："+newsDetails.getStrace_comment());
                    text_strace_title.setText(newsDetails.getStrace_title());
                    showHeadIcon(image_logo_pic,newsDetails.getStrace_storelogo());
                    // Type "1" is a video post; every other type is handled as a picture post.
                    if(newsDetails.getStrace_type().equals("1")){
                        Layout_video_view.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        mTXCloudVideoView.setVisibility(View.VISIBLE);
                        startPlay(mTXCloudVideoView,newsDetails.getVideo_url());
                    }else {
                        Layout_video_view.setVisibility(View.GONE);
                        mTXCloudVideoView.setVisibility(View.GONE);
                        if (newsDetails.getStrace_pic()!= null) {
                            image_pic= newsDetails.getStrace_pic();
                        }
                        // Thumbnails come from image_pic, while a click passes the same position
                        // into image_picd, so both lists are expected to line up by index: tapping
                        // the third thumbnail opens the pager at index 2 of image_picd.
                        String[] image_gone_array = image_pic.split(",");
                        if (newsDetails.getStrace_picd()!= null) {
                            image_picd= newsDetails.getStrace_picd();
                        }
                        String[] image_picd_array = image_picd.split(",");
                        // The grid is shown only when the picture field is non-null, non-empty and
                        // not the literal text "null".
                        if(newsDetails.getStrace_pic() != null&&!newsDetails.getStrace_pic().equals("")&&!newsDetails.getStrace_pic().equals("null")){
                            gridView.setVisibility(View.VISIBLE);
                            gridView.setAdapter(new MyGridAdapter(image_pic.split(","),NewsDetalisActivity.this));
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    imageBrower(position, image_picd.split(","));
                                }
                            });
                        }else{
                            gridView.setVisibility(View.GONE);
                        }
                    }
                    // Each reload replaces the whole comment list with the one in the latest
                    // response.
                    adapter.setDatas(NewsComment.newInstanceList(newsDetails.getComment()));
                    adapter.notifyDataSetChanged();
                    view.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                } else {
                    // Any non-200 response closes the screen.
                    finish();
                }
            }
        });
    }
    /**
     * Configures the shared player and starts the URL; a non-zero result from the player returns
     * false and leaves mVideoPlay unchanged.
     */
    private boolean  startPlay(TXCloudVideoView mTXCloudVideoView,String video_url) {
        mTXVodPlayer.setPlayerView(mTXCloudVideoView); // 设置view
        mTXVodPlayer.setVodListener(this); //设置播放监听
        mTXVodPlayer.setMute(true); //静音
        mTXVodPlayer.enableHardwareDecode(false);// 关闭硬解码
        mTXVodPlayer.setRenderRotation(0); // 视频顺时针旋转角度
        mTXVodPlayer.setRenderMode(1); // 视频填充模式
        mTXVodPlayer.setConfig(mTXPlayConfig);
        if (mTXVodPlayer.startPlay(video_url)!= 0) {
            return false;
        }
        mVideoPlay = true; // 记录视频的当前播放状态
        return true;
    }
    /**
     * Set true after a successful start and false in stopPlay.
     */
    private boolean mVideoPlay = false;
    protected void stopPlay(boolean clearViews) {
        if (null != mTXVodPlayer) {
            mTXVodPlayer.setVodListener(null);
            mTXVodPlayer.stopPlay(clearViews);
            mVideoPlay = false;
        }
    }
    /**
     * Opens the pager activity with the full URL array and the index to show first.
     */
    private void imageBrower( int position, String[] urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
    /**
     * Posts the editor text as a comment; empty text or the literal "null" only shows a toast and
     * sends nothing. The member key is sent as the sign parameter.
     */
    public void send_scomm_content() {
        String content = feedprofile_eet_editer.getText().toString();
        if (content != null && !"".equals(content) && !"null".equals(content)) {
            hideInputKeyboard();
            HashMap<String, String> params = new HashMap<>();
            params.put("scomm_content", content);
            params.put("member_id", myApp.getMember_id());
            params.put("sign", myApp.getMember_key());
            params.put("strace_id", strace_id);
            RemoteDataHandler.asyncMultipartPost("https://api.example/mobileBetaxv/default.php?commend=addcomment", params, new HashMap<>(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    // With code 200, a body of "true" means success (toast, reload broadcast,
                    // editor cleared) and "false" means failure; any other body shows nothing. Any
                    // non-200 code is reported as containing sensitive words.
                    if (data.getCode() == 200) {
                        String result = data.getJson();
                        if (result.equals("true")) {
                            Toast.makeText(NewsDetalisActivity.this, "添加评论成功！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent("com.telletor.weibo.android");
                            sendBroadcast(intent);
                            feedprofile_eet_editer.setText("");
                        } else if (result.equals("false")) {
                            Toast.makeText(NewsDetalisActivity.this, "添加评论失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewsDetalisActivity.this, "您输入的内容中含有敏感词！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Player callback; only the single event code below resumes playback, and all other events are
     * ignored.
     */
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
        // 播放结束事件，继续播放
        if(event == 2006){
            mTXVodPlayer.resume();
        }
    }

    /**
     * Network status reports from the player are not used.
     */
    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }
    /**
     * Hides the soft keyboard using the window token of the currently focused view.
     */
    public void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Loads the current member's profile, stores its comment value on the application object and
     * parses its experience points as the level that gates commenting; a non-200 response leaves
     * the profile null.
     */
    public void memberinfo() {
        RemoteDataHandler.asyncGet2("https://api.example/mobileBetaxv/default.php?commend=pmemberinfo&member_id="+ myApp.getMember_id(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode()==200){
                    String json = data.getJson();
                    benmembepDetails =  MemberZhiboDetails.newInstance(json);
                    myApp.setComment(benmembepDetails.getComment());
                    dengji = Integer.parseInt(benmembepDetails.getBen_exppoints());
                }
            }
        });
    }
    /**
     * An empty or null URL shows the bundled no_pic drawable turned into a circular bitmap;
     * otherwise Glide loads the URL into the view.
     */
    public void showHeadIcon(ImageView logo, String url) {
        if (TextUtils.isEmpty(url)) {
            logo.setImageBitmap(UIUtils.createCircleImage(BitmapFactory.decodeResource(getResources(),
                    R.drawable.no_pic), 0));
        } else {
            Glide.with(this).load(url).into(logo);
        }
    }
}
