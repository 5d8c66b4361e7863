/*
 * Drives an outgoing one-to-one paid video call from the caller's side. onCreate starts the camera
 * preview and asks the server whether the callee can be reached. If the server allows it, the
 * screen logs into the live room, creates a room, publishes its stream and invites the callee. A
 * ringback tone plays while it waits, and a timed chain ends the call if no one answers. When the
 * callee's join request arrives, the screen accepts it, moves the preview to the main view, and
 * starts an elapsed-time counter and a per-minute charge loop that ends the call once the balance
 * runs out. Flags such as isKaishizhibo and isLiwu, shared by clicks, back presses and SDK
 * callbacks, decide whether closing hangs up at once or asks for confirmation first.
 */
package com.telletor.weibo.android.call;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.liteav.demo.beauty.BeautyPanelm;
import com.tencent.liteav.demo.beauty.BeautyPanelx;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.call.login.ProfileManager;
import com.telletor.weibo.android.call.login.RoomManager;
import com.telletor.weibo.android.call.login.UserModel;
import com.telletor.weibo.android.call.model.ITRTCAVCall;
import com.telletor.weibo.android.call.model.IntentParams;
import com.telletor.weibo.android.call.model.TRTCAVCallImpl;
import com.telletor.weibo.android.call.model.TRTCAVCallListener;
import com.telletor.weibo.android.call.model.TRTCLiveRoom;
import com.telletor.weibo.android.call.model.TRTCLiveRoomCallback;
import com.telletor.weibo.android.call.model.TRTCLiveRoomDef;
import com.telletor.weibo.android.call.model.TRTCLiveRoomDelegate;
import com.telletor.weibo.android.call.utils.TCUtils;
import com.telletor.weibo.android.call.videolayout.TRTCVideoLayout;
import com.telletor.weibo.android.call.videolayout.TRTCVideoLayoutManager;
import com.telletor.weibo.android.call.widget.beauty.LiveRoomBeautyKit;
import com.telletor.weibo.android.call.widget.video.TCVideoView;
import com.telletor.weibo.android.call.widget.video.TCVideoViewMgr;
import com.telletor.weibo.android.entertainment.adapter.GiftchenAdapter;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.GiftDetails;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.pay.PayActivity;
import com.telletor.weibo.android.view.dialog.DialogTips;
import com.telletor.weibo.android.widget.GiftControl;
import com.telletor.weibo.android.widget.GiftFrameLayout;
import com.telletor.weibo.android.widget.GiftModel;
import com.telletor.weibo.android.zhibo.audience.LiveActivity;
import com.telletor.weibo.android.zhibo.common.utils.ZBTCConstants;
import com.telletor.weibo.android.zhibo.liveroom.TCVideoInfo;
import com.telletor.weibo.android.zhibo.liveroom.TCVideoListMgr;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起一对一视频呼叫的Activity
 */
public class CallActivity extends BaseActivity implements TRTCLiveRoomDelegate, View.OnClickListener {
    private static final String    TAG = CallActivity.class.getSimpleName();
    //腾讯云 IM 的 SDKAppID（占位值）
    private static final int SDKAppID = 0;
    /**
     * 直播封面地址
     */
    protected            String mCoverPicUrl;
    //直播间ID
    protected            int    mRoomId;
    //直播间名称
    protected            String mRoomName = "callvideo";
    //自己的平台ID
    protected            String mSelfUserId;
    //自己的平台名称
    protected            String mSelfName;
    //自己的头像地址
    protected            String mSelfAvatar;
    //当前直播间的流处理类
    protected            TRTCLiveRoom mLiveRoom;
    //是否已经进入房间
    protected            boolean mIsEnterRoom     = false;
    //是否正在创建房间
    protected            boolean mIsCreatingRoom  = false;
    //用来显示美颜等设置项目的面板
    private              BeautyPanelm  mBeautyControl;
    /**
     * Second beauty panel, opened by flash_btn; onCreate gives it the same LiveRoomBeautyKit proxy
     * as mBeautyControl, so both panels adjust one live-room instance.
     */
    private BeautyPanelx mBeautyControlx;
    //用来显示时间的TextView
    private TextView         mBroadcastTime;
    //用来显示时间的定时器
    private Timer            mBroadcastTimer;
    //用来显示时间的定时任务
    private BroadcastTimerTask mBroadcastTimerTask;
    /**
     * Created lazily on the first showErrorAndQuit call and reused after that, so its message is
     * the errorMsg from that first call.
     */
    private              AlertDialog       mErrorDialog;
    private              View              mToolbarView;
    //用来显示接续视频播放的View
    private              RelativeLayout    mPKContainer;
    //用于显示连麦观众的视图
    private              TXCloudVideoView  mPKVideoView;
    //直播中闪烁的录制圆点
    private              ImageView         mRecordBall;
    //圆点按键的动画
    private              ObjectAnimator    mObjAnim;
    protected            ConstraintLayout  mConstraintLayout;
    private              TXCloudVideoView  mTXCloudVideoView;
    /**
     * Small preview that shows the local camera while ringing; onRequestJoinAnchor hides it and
     * restarts the preview in mTXCloudVideoView.
     */
    private              TXCloudVideoView mPreviewVideoView;
    private              TCVideoViewMgr    mVideoViewMgr;
    private              Guideline         mVGuideLine;
    private              Guideline         mHGuideLine;
    //直播准备阶段的Group
    protected            Group             mLiveBefore;
    //开始直播后，涉及其他视图的Group
    protected            Group             mLiveAfter;
    private              TIMSdkConfig      mTIMSdkConfig;
    private ImageView iv_set_avator;
    private TextView tv_nick;
    private TextView tv_telletor;
    private TextView iv_splash_text;
    private GiftControl giftControl;
    private GiftFrameLayout giftFrameLayout1;
    private GiftFrameLayout giftFrameLayout2;
    protected MyApp myApp;
    /**
     * Id of the person being called, read from the "user_id" extra; it goes into every server
     * request and into mITRTCAVCall.call and stopRemoteView.
     */
    private String duifan_id;
    private LinearLayout gift_buju;
    private ImageView start_room;
    private TextView toolboxnum;
    private MemberStoreDetails memberStoreDetails;
    private GiftDetails giftDetails;
    private View bottom_layout;
    private TextView toolboxrecharge;
    private RelativeLayout layout_call;
    /**
     * mTimeHandler runs on mTimeHandlerThread, so mTimeRunnable ticks off the main thread;
     * mTimeRunnable is non-null only while counting.
     */
    private Handler mTimeHandler;
    private HandlerThread mTimeHandlerThread;
    private Runnable mTimeRunnable;
    private UserModel mSelfModel;
    private TRTCVideoLayoutManager mLayoutManagerTrtc;
    private UserModel mSponsorUserModel;
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_USER = "user_model";
    public static final int TYPE_BEING_CALLED = 1;
    public static final int TYPE_CALL = 2;
    private ITRTCAVCall mITRTCAVCall;
    /**
     * Seconds counted by mTimeRunnable since showTimeCount reset it to 0.
     */
    private int mTimeCount;
    private List<UserModel> mOtherInvitingUserModelList;
    private TCVideoView.OnRoomViewListener mOnRoomViewListener;
    /**
     * Three players built from raw resources in onCreate and released in onDestroy; mPlayer loops
     * as the ringback tone, and zidong plays oPlayer when nobody answers.
     */
    private MediaPlayer mPlayer;
    private MediaPlayer nPlayer;
    private MediaPlayer oPlayer;
    /**
     * Becomes true in onRequestJoinAnchor, once the callee has joined; after that, close actions
     * go through the logoutbaoyang confirmation instead of hanging up at once, and onDestroy
     * reports the end of the call.
     */
    private boolean isKaishizhibo = false;
    /**
     * Set true by join and praise events and false by quit and danmu events; panduan reads it.
     */
    private boolean isLaile = false;
    SVGAImageView animationView = null;
    /**
     * createRoom treats a failure with this code as a success and still enters the room.
     */
    public static final int ERROR_ROOM_ID_EXIT     = -1301;
    /**
     * 跳转页面入口函数
     */
    public static void startCallSomeone(Context context, List<UserModel> userIdList, String oneid) {
        // Packs the callee id, TYPE_CALL and the serialized user list into the intent that
        // onCreate reads back.
        Intent starter = new Intent(context, CallActivity.class);
        starter.putExtra(PARAM_USER_ID, oneid);
        starter.putExtra(PARAM_TYPE, TYPE_CALL);
        starter.putExtra(PARAM_USER, new IntentParams(userIdList));
        // Required because context may not be an Activity, and starting an activity from a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
    /**
     * 当前直播间涉及的主播
     */
    private List<String>   mAnchorUserIdList = new ArrayList<>();
    //主播当前状态
    private int mCurrentStatus = 0;
    /**
     * Main-thread handler; onDestroy clears every callback and message on it.
     */
    protected Handler  mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed call seconds; BroadcastTimerTask increments it on the timer thread, and
     * logoutbaoyang passes it to stopRemoteView.
     */
    protected long mSecond = 0;
    /**
     * Per-minute charge step; baoinfo first schedules it 60 s after the call starts, and
     * infobaoyangback schedules it again after each successful charge.
     */
    Runnable baoyangJoinRunnable = new Runnable() {
        @Override
        public void run() {
            infobaoyangback();
        }
    };
    /**
     * First stage of the no-answer timeout: enterRoom posts it 25 s after the room is created, and
     * it then queues gundanJoinRunnable.
     */
    Runnable siboJoinRunnable = new Runnable() {
        @Override
        public void run() {
            panduan();
        }
    };
    /**
     * Last stage of the no-answer timeout; zidong ends the call only if the callee has not joined
     * yet.
     */
    Runnable gundanJoinRunnable = new Runnable() {
        @Override
        public void run() {
            zidong();
        }
    };
    /**
     * Grid index of the chosen gift; -1 means none is chosen, and sendGift refuses to send in that
     * case.
     */
    private int giftPosition = -1;
    private Button sendGiftBtn;
    protected GiftchenAdapter adapters;
    protected GridView giftView;
    protected RelativeLayout   giftLayout;
    private SVGAImageView donghua;
    private String url = "";
    /**
     * True while the gift panel is open, so onBackPressed closes the panel first instead of ending
     * the call.
     */
    private boolean isLiwu = false;
    /**
     * The list and the map are kept in step, keyed by userId; every listener callback that removes
     * an entry from the map also removes that model from the list.
     */
    private List<UserModel> mCallUserModelList = new ArrayList<>();
    private Map<String, UserModel> mCallUserModelMap = new HashMap<>();
    /**
     * Sets up the screen, loads the profile, opens the players and call listener, and starts the
     * preview; the server check in oneinfo drives the rest of the call flow asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BeautyTheme);
        // The screen turns on when this activity appears and stays on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.liveroom_activity_anchor);
        myApp = (MyApp) getApplication();
        // The literal "user_id" equals PARAM_USER_ID, the key that startCallSomeone writes.
        duifan_id = getIntent().getStringExtra("user_id");
        animationView = new SVGAImageView(CallActivity.this);
        UserModel userModel = ProfileManager.getInstance().getUserModel();
        mSelfUserId = userModel.userId;
        mSelfName = userModel.userName;
        mSelfAvatar = userModel.userAvatar;
        mCoverPicUrl = userModel.userAvatar;
        // The member id must parse as an int, otherwise Integer.valueOf throws
        // NumberFormatException; the same number serves as the room id in every room call below.
        mRoomId = Integer.valueOf(myApp.getMember_id());
        mLiveRoom = TRTCLiveRoom.sharedInstance(this);
        mIsEnterRoom = false;
        mPlayer = MediaPlayer.create(getApplicationContext(),R.raw.zhengzaihujiao);
        nPlayer = MediaPlayer.create(getApplicationContext(),R.raw.wufajieting);
        oPlayer = MediaPlayer.create(getApplicationContext(),R.raw.wurenjietng);
        // A profile with an empty name falls back to showing the user id.
        if (TextUtils.isEmpty(mSelfName))
            mSelfName = mSelfUserId;
        initView();
        // Starts the server check; the room login and invite only happen later, inside its
        // response.
        oneinfo();
        mITRTCAVCall = TRTCAVCallImpl.sharedInstance(this);
        // Paired with removeListener in onDestroy, so the shared call instance stops sending
        // events to this screen once it is gone.
        mITRTCAVCall.addListener(mTRTCAVCallListener);
        // Background looper for the elapsed counter in showTimeCount; onDestroy quits it.
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());
        Intent data = getIntent();
        IntentParams params = (IntentParams) data.getSerializableExtra(PARAM_USER);
        // Without the PARAM_USER extra the list and the map stay empty, and listener callbacks for
        // unknown ids then return early.
        if (params != null) {
            mCallUserModelList = params.mUserModels;
            for (UserModel userModel1 : mCallUserModelList) {
                mCallUserModelMap.put(userModel1.userId, userModel1);
            }
        }
        LiveRoomBeautyKit liveRoomBeautyKit = new LiveRoomBeautyKit(mLiveRoom);
        mBeautyControl.setProxy(liveRoomBeautyKit);
        mBeautyControlx.setProxy(liveRoomBeautyKit);
        //默认关闭美颜
        mBeautyControl.clear();
        // The preview starts right away, independent of the server check that is still in flight.
        startPreview();
    }
    /**
     * Sends the call invitation to the callee for this screen's room number.
     */
    private void startInviting() {
        List<String> inviteList = new ArrayList<>();
        for (UserModel userModel : mCallUserModelList) {
            inviteList.add(userModel.userId);
        }
        mITRTCAVCall.call(duifan_id, mRoomId, 2);
    }
    protected void initView() {
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.anchor_video_view);
        // 设置打log边距
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
        mPKContainer = (RelativeLayout) findViewById(R.id.pk_container);
        mPreviewVideoView = (TXCloudVideoView) findViewById(R.id.tcvideoview_2);
        mBroadcastTime = (TextView) findViewById(R.id.anchor_tv_broadcasting_time);
        // Placeholder text; once the timer starts, onBroadcasterTimeUpdate replaces it.
        mBroadcastTime.setText(String.format(Locale.US, "%s", "00:00:00"));
        mRecordBall = (ImageView) findViewById(R.id.anchor_iv_record_ball);
        // The time label and the recording dot stay hidden until onRequestJoinAnchor shows them.
        mBroadcastTime.setVisibility(View.GONE);
        mRecordBall.setVisibility(View.GONE);
        donghua = (SVGAImageView) findViewById(R.id.donghua);
        //显示美颜的控件面板
        mBeautyControl = (BeautyPanelm) findViewById(R.id.beauty_panel);
        mBeautyControlx = (BeautyPanelx) findViewById(R.id.beauty_panelx);
        mBeautyControl.setOnClickListener(this);
        mBeautyControlx.setOnClickListener(this);
        bottom_layout = findViewById(R.id.bottom_layout);
        layout_call = (RelativeLayout) findViewById(R.id.layout_call);
        iv_set_avator = (ImageView) findViewById(R.id.iv_set_avator);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_telletor = (TextView) findViewById(R.id.tv_telletor);
        iv_splash_text = (TextView) findViewById(R.id.iv_splash_text);
        //初始化连麦播放的view管理类
        List<TCVideoView> videoViewList = new ArrayList<>();
        videoViewList.add((TCVideoView) findViewById(R.id.tcvideoview_1));
        // The manager holds a single TCVideoView slot, so applyVideoView in onAnchorEnter always
        // serves from this one view; the kick callback ignores its result.
        mVideoViewMgr = new TCVideoViewMgr(videoViewList, new TCVideoView.OnRoomViewListener() {
            @Override
            public void onKickUser(String userId) {
                if (userId != null) {
                    mLiveRoom.kickoutJoinAnchor(userId, new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {

                        }
                    });
                }
            }
        });
        // Keeps a layout for each user who enters; the videos themselves play in the TCVideoView.
        mLayoutManagerTrtc = new TRTCVideoLayoutManager(this, null);
        mVGuideLine = (Guideline) findViewById(R.id.gl_v);
        mHGuideLine = (Guideline) findViewById(R.id.gl_h);
        mConstraintLayout = (ConstraintLayout) findViewById(R.id.cl_anchor);
        mConstraintLayout.setOnClickListener(this);
        // 直播准备阶段Group
        mLiveBefore = (Group) findViewById(R.id.before_live);
        // 直播开始阶段Group
        mLiveAfter = (Group) findViewById(R.id.after_live);
        mToolbarView = findViewById(R.id.tool_bar_view);
        //默认直播准备阶段Group 显示
        mLiveBefore.setVisibility(View.VISIBLE);
        // The live-only group stays hidden until enterRoom succeeds and swaps the two groups.
        mLiveAfter.setVisibility(View.GONE);
        //////////////////////////////直播间工具条
        start_room = (ImageView) findViewById(R.id.btn_start_roomok);
        start_room.setVisibility(View.VISIBLE);
        toolboxnum = (TextView) findViewById(R.id.toolbox_tv_num);
        gift_buju = (LinearLayout) findViewById(R.id.gift_buju);
        giftFrameLayout1 = (GiftFrameLayout) findViewById(R.id.gift_layout1);
        giftFrameLayout2 = (GiftFrameLayout) findViewById(R.id.gift_layout2);
        // GiftControl shows received gift animations in the two frame layouts.
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(giftFrameLayout1, giftFrameLayout2);
        giftView = findViewById(R.id.gift_grid_view);
        giftLayout = (RelativeLayout) findViewById(R.id.gift_layout);
        giftLayout.setOnClickListener(this);
        toolboxrecharge = (TextView) findViewById(R.id.toolbox_tv_recharge);
        toolboxrecharge.setOnClickListener(this);
        // Must run after giftView and giftLayout are assigned, because findGiftLayout sets an
        // adapter and a listener on them.
        findGiftLayout();
    }
    /**
     * Returns null when the layout manager has no free slot for the user; otherwise it sets the
     * shown name from model.userName.
     */
    private TRTCVideoLayout addUserToManager(UserModel model) {
        //获取一下占位控件，看一下能不能进行分配
        TRTCVideoLayout layout = mLayoutManagerTrtc.allocCloudVideoView(model.userId);
        if (layout == null) {
            return null;
        }
        //设置用户昵称
        layout.getUserNameTv().setText(model.userName);
        return layout;
    }
    /**
     * R.drawable.face is the fallback image for an empty or failing URL.
     */
    private void showHeadIcon(ImageView view, String url) {
        TCUtils.showPicWithUrl(this, view, url, R.drawable.face);
    }
    /**
     * The three close buttons share one rule: before the callee joins they hang up and exit at
     * once; after that they ask for confirmation through logoutbaoyang.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_close) {
            if (!isKaishizhibo) {
                mITRTCAVCall.hangup();
                exitRoom();
            } else {
                logoutbaoyang();
            }
        } else if (viewId == R.id.btn_close_before_live) {
            if (!isKaishizhibo) {
                mITRTCAVCall.hangup();
                exitRoom();
            } else {
                logoutbaoyang();
            }
        } else if (viewId == R.id.btn_start_roomok) {
            if (!isKaishizhibo) {
                mITRTCAVCall.hangup();
                exitRoom();
            } else {
                logoutbaoyang();
            }
        } else if (viewId == R.id.beauty_btn) {
            // The bottom toolbar is hidden while a beauty panel is open; a tap on cl_anchor or a
            // back press brings it back.
            if(bottom_layout != null){
                bottom_layout.setVisibility(View.GONE);
            }
            mBeautyControl.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.toolbox_tv_recharge) {
            showPay();
            giftLayout.setVisibility(View.GONE);
            isLiwu = false;
        } else if (viewId == R.id.flash_btn) {
            if(bottom_layout != null){
                bottom_layout.setVisibility(View.GONE);
            }
            mBeautyControlx.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.cl_anchor) {
            if(mBeautyControl != null){
                mBeautyControl.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
            }
            if(mBeautyControlx != null){
                mBeautyControlx.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.btn_switch_cam_before_live) {
            if(mLiveRoom != null){
                mLiveRoom.switchCamera();
            }
        } else if (viewId == R.id.sharezhubo) {
            showGiftLayout();
        } else if (viewId == R.id.send_gift_btn) {
            sendGift();
        } else if (viewId == R.id.gift_layout) {
            giftLayout.setVisibility(View.GONE);
            isLiwu = false;
        } else if (viewId == R.id.btn_beauty_before_live) {
            if(mBeautyControl.isShown()){
                mBeautyControl.setVisibility(View.GONE);
            }else{
                mBeautyControl.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.switch_cam) {
            if(mLiveRoom != null){
                mLiveRoom.switchCamera();
            }
        }
    }
    /**
     * Registers the room with the room manager; on success, or when the failure code is
     * ERROR_ROOM_ID_EXIT, it continues to enterRoom, and on any other failure it clears
     * mIsCreatingRoom and shows the code.
     */
    public void createRoom(){
        mIsCreatingRoom = true;
        RoomManager.getInstance().createRoom(mRoomId, "liveRoom",
                new RoomManager.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        enterRoom();
                    }
                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == ERROR_ROOM_ID_EXIT) {
                            onSuccess();
                        } else {
                            mIsCreatingRoom = false;
                            ToastUtils.showLong("创建房间失败[" + code + "]:" + msg);
                        }
                    }
                });
    }
    /**
     * Fetches the caller's balance flags and the callee's status in one GET request, fills in the
     * callee header, and then either shows a blocking dialog or continues to info_begin.
     */
    public void oneinfo() {
        // The query is built by plain concatenation, with no URL encoding of the two ids.
        String url = "https://api.host.example/mobileBetaxv/call.php?commend=calloneinfo&member_id=" + myApp.getMember_id() + "&duifan_id=" + duifan_id;
        RemoteDataHandler.asyncGet2(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String strResult = responseData.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        String member_id = jsonObject.getString("member_id");
                        String member_all = jsonObject.getString("member_all");
                        String duibo_all = jsonObject.getString("member_duibo");
                        String duibo_kongxian = jsonObject.getString("member_duibo_zhong");
                        String zhibo_kongxian = jsonObject.getString("member_zhibo");
                        // The same JSON is parsed a second time into MemberStoreDetails for the
                        // name, avatar, price per minute and balance shown.
                        memberStoreDetails = MemberStoreDetails.newInstance(strResult);
                        tv_nick.setText(memberStoreDetails.getMember_truename());
                        showHeadIcon(iv_set_avator, memberStoreDetails.getMember_avatar());
                        tv_telletor.setText(memberStoreDetails.getMember_duibo_points() + "金豆/分钟");
                        toolboxnum.setText(memberStoreDetails.getMember_points());
                        // The checks run in priority order and the first match wins. Example:
                        // member_all "5", member_duibo "1", member_duibo_zhong "0", member_zhibo
                        // "1" leads to the go-watch-live dialog.
                        if (member_all.equals("0")) {
                            showMemberDialog();
                        } else if (duibo_all.equals("0")) {
                            showMemberDialogNoDuiBo();
                        } else if (duibo_kongxian.equals("1")) {
                            showMemberDialogZhong();
                        } else if (zhibo_kongxian.equals("1")) {
                            showMemberDialogZhongzb(memberStoreDetails.getMember_truename(),
                                    memberStoreDetails.getMember_avatar(), memberStoreDetails.getLook_read(), member_id);
                        } else {
                            info_begin();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-200 response closes the screen before the room is set up.
                    finish();
                }
            }
        });
    }
    /**
     * Tells the server that the call is starting; only a 200 response moves on to login and room
     * creation, and any other code leaves the screen on the preview.
     */
    public void info_begin() {
        HashMap<String, String> mapajax = new HashMap<String, String>();
        mapajax.put("member_id", myApp.getMember_id());
        mapajax.put("duifan_id", duifan_id);
        RemoteDataHandler.asyncLoginPost("https://api.host.example/mobileBetaxv/call.php?commend=callbegin", mapajax, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    initLiveRoom();
                }
            }
        });
    }
    /**
     * Reports the end of the call attempt when exitRoom runs; the response code is read and
     * ignored.
     */
    public void info_beginout() {
        HashMap<String, String> mapajax = new HashMap<String, String>();
        mapajax.put("member_id", myApp.getMember_id());
        mapajax.put("duifan_id", duifan_id);
        RemoteDataHandler.asyncLoginPost("https://api.host.example/mobileBetaxv/call.php?commend=callbeginout", mapajax, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                int code = responseData.getCode();
            }
        });
    }
    /**
     * Runs the async chain login, then setSelfProfile, then createRoom, then enterRoom, where each
     * step starts only from the previous step's callback.
     */
    private void initLiveRoom() {
        final UserModel userModel = ProfileManager.getInstance().getUserModel();
        mLiveRoom = TRTCLiveRoom.sharedInstance(this);
        // Reads the stored "use_cdn_play" choice, which defaults to false when it was never saved.
        boolean useCdnPlay = SPUtils.getInstance().getBoolean("use_cdn_play", false);
        TRTCLiveRoomDef.TRTCLiveRoomConfig config = new TRTCLiveRoomDef.TRTCLiveRoomConfig(useCdnPlay, "");
        mLiveRoom.login(SDKAppID, userModel.userId, userModel.userSig, config, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                // A non-zero login code stops the chain silently, so the room is never created.
                if (code == 0) {
                    //设置自己的昵称和头像，这样别人可以立即看到自己的昵称
                    mLiveRoom.setSelfProfile(userModel.userName, userModel.userAvatar, new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            // createRoom runs whatever code setSelfProfile returns.
                            createRoom();
                        }
                    });
                }
            }
        });
    }
    /**
     * Closes the top layer first, in this order: gift panel, first beauty panel, second beauty
     * panel. Only when none is open does it end the call, using the same rule as the close
     * buttons.
     */
    @Override
    public void onBackPressed() {
        if(isLiwu == true){
            giftLayout.setVisibility(View.GONE);
            isLiwu = false;
            return;
        }
        if(mBeautyControl.isShown()){
            mBeautyControl.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            return;
        }
        if(mBeautyControlx.isShown()){
            mBeautyControlx.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            return;
        }
        if (!isKaishizhibo) {
            mITRTCAVCall.hangup();
            exitRoom();
        } else {
            logoutbaoyang();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Stops the timers, tells the server the call ended if it had started, tears down the room if
     * it was entered, releases the players and clears every pending runnable and listener before
     * finishRoom.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Only a call that actually connected is reported as ended.
        if (isKaishizhibo) {
            baoyangzhong_off();
        }
        if (mIsEnterRoom) {
            exitRoom();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (nPlayer != null) {
            nPlayer.release();
            nPlayer = null;
        }
        if (oPlayer != null) {
            oPlayer.release();
            oPlayer = null;
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (giftControl != null) {
            giftControl.cleanAll();
        }
        mIsEnterRoom = false;
        isKaishizhibo = false;
        // Removes the timeout and charge runnables from the base activity's handler, so none of
        // them fires after the screen is destroyed.
        getHandler().removeCallbacks(siboJoinRunnable);
        getHandler().removeCallbacks(gundanJoinRunnable);
        getHandler().removeCallbacks(baoyangJoinRunnable);
        mITRTCAVCall.removeListener(mTRTCAVCallListener);
        // Quits the counter thread's looper; any posted tick is dropped with it.
        mTimeHandlerThread.quit();
        stopTimeCount();
        stopRecordAnimation();
        // The manager is released and set to null here, so onAnchorEnter and onAnchorExit need it
        // before this point.
        mVideoViewMgr.recycleVideoView();
        mVideoViewMgr = null;
        //停止预览并关闭页面
        finishRoom();
    }
    /**
     * Removes the pending tick and clears mTimeRunnable, so a later showTimeCount starts counting
     * again from 0.
     */
    private void stopTimeCount() {
        mTimeHandler.removeCallbacks(mTimeRunnable);
        mTimeRunnable = null;
    }
    /**
     * Starts the one-second counter once; while mTimeRunnable is set, further calls return at
     * once, so repeated onUserEnter events don't add a second ticking chain.
     */
    private void showTimeCount() {
        if (mTimeRunnable != null) {
            return;
        }
        mTimeCount = 0;
        if (mTimeRunnable == null) {
            mTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    mTimeCount += 1;
                    // The runnable posts itself again after each increment, which keeps the count
                    // going until stopTimeCount removes it.
                    mTimeHandler.postDelayed(mTimeRunnable, 1000);
                }
            };
        }
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }
    /**
     * Formats seconds as zero-padded minutes and seconds, for example 125 becomes "02" and "05",
     * giving "02:05"; minutes are not capped at 59.
     */
    private String getShowTime(int second) {
        String minutes = String.format("%02d", second / 60);
        String seconds = String.format("%02d", second % 60);
        return minutes + ":" + seconds;
    }
    //开启前置摄像头预览
    protected void startPreview() {
            // The true argument asks for the front camera; the preview shows in the small view
            // until the callee joins.
            mPreviewVideoView.setVisibility(View.VISIBLE);
            mTXCloudVideoView.setVisibility(View.VISIBLE);
            mLiveRoom.startCameraPreview(true, mPreviewVideoView, null);
    }
    /**
     * 创建直播间
     */
    protected void enterRoom() {
        // The delegate is set before the room exists, so audience, anchor and message events reach
        // this activity as soon as they start.
        mLiveRoom.setDelegate(CallActivity.this);
        TRTCLiveRoomDef.TRTCCreateRoomParam param = new TRTCLiveRoomDef.TRTCCreateRoomParam();
        param.roomName = mRoomName;
        param.coverUrl = mSelfAvatar;
        mLiveRoom.createRoom(mRoomId, param, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                // On success it swaps the UI groups, starts the looping ringback, sends the
                // invite, arms the 25 s no-answer step, and publishes the local stream.
                if (code == 0) {
                    //初始化直播间内UI内容
                    mIsEnterRoom = true;
                    mLiveBefore.setVisibility(View.GONE);
                    mLiveAfter.setVisibility(View.VISIBLE);
                    mPlayer.start();
                    mPlayer.setLooping(true);
                    startInviting();
                    // Timeout chain: 25 s here plus 50 s in panduan gives 75 s; zidong then plays
                    // the no-answer tone after 0.5 s and exits after 4 s, so an unanswered call
                    // closes about 79 s after the room is created.
                    getHandler().postDelayed(siboJoinRunnable, 25000);
                    onCreateRoomSuccess();
                } else {
                    // A failed room creation tears everything down and closes the screen.
                    exitRoom();
                }
                // Cleared in both branches, so mIsCreatingRoom is false once the SDK replies.
                mIsCreatingRoom = false;
            }
        });
    }
    /**
     * Publishes the local camera under a stream id made of the user id plus "_stream", for example
     * user 1001 publishes "1001_stream"; the result is only logged.
     */
    protected void onCreateRoomSuccess() {
        mLiveRoom.startPublish(mSelfUserId + "_stream", new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    Log.d(TAG, "开播成功");
                } else {
                    Log.e(TAG, "开播失败" + msg);
                }
            }
        });
    }
    private void startRecordAnimation() {
        // Fades the dot from fully visible to invisible and back once per second, repeating until
        // stopRecordAnimation cancels it.
        mObjAnim = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1f, 0f, 1f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ValueAnimator.INFINITE);
        mObjAnim.start();
    }
    private void stopRecordAnimation() {
        if (mObjAnim != null) {
            mObjAnim.cancel();
        }
    }
    /**
     * 退出直播间
     */
    protected void exitRoom() {
        // Tears down both the room-manager record and the SDK room, then detaches the delegate,
        // reports the end to the server and closes the screen; the two destroy results are only
        // logged.
        RoomManager.getInstance().destroyRoom(mRoomId, "liveRoom", new RoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: " + "后台销毁房间成功");
            }
            @Override
            public void onFailed(int code, String msg) {
                Log.d(TAG, "onFailed: " + "后台销毁房间失败[" + code);
            }
        });
        mLiveRoom.destroyRoom(new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    Log.d(TAG, "IM销毁房间成功");
                } else {
                    Log.d(TAG, "IM销毁房间失败:" + msg);
                }
            }
        });
        // Detached at once so no further room events reach this activity while it finishes.
        mLiveRoom.setDelegate(null);
        info_beginout();
        finish();
    }
    /**
     * Same teardown as exitRoom, but without the server end report and without finish(); callers
     * rely on baoyangzhong_off or a later step to close the screen.
     */
    protected void exitRoomx() {
        RoomManager.getInstance().destroyRoom(mRoomId, "liveRoom", new RoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: " + "后台销毁房间成功");
            }
            @Override
            public void onFailed(int code, String msg) {
                Log.d(TAG, "onFailed: " + "后台销毁房间失败[" + code);
            }
        });
        mLiveRoom.destroyRoom(new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    Log.d(TAG, "IM销毁房间成功");
                } else {
                    Log.d(TAG, "IM销毁房间失败:" + msg);
                }
            }
        });
        mLiveRoom.setDelegate(null);
    }
    /**
     * 关闭直播间
     */
    protected void finishRoom() {
        // Stops the beauty effects and the camera preview, then finishes; onDestroy calls it as
        // well, so it runs even when finish() has already been requested.
        mBeautyControl.clear();
        /**停止预览*/
        mLiveRoom.stopCameraPreview();
        finish();
    }
    /**
     * 根据传入布尔值设置主播是否全屏
     */
    private void setAnchorViewFull(boolean isFull) {
        //锚点生效
        if (isFull) {
            // Full: all four edges of the main view attach to the parent, whose id is 0. Otherwise
            // the view keeps its top and start edges on the parent and ends at the two guidelines,
            // so it fills only the top-start region.
            ConstraintSet set = new ConstraintSet();
            set.clone(mConstraintLayout);
            set.connect(mTXCloudVideoView.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
            set.connect(mTXCloudVideoView.getId(), ConstraintSet.START, 0, ConstraintSet.START);
            set.connect(mTXCloudVideoView.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
            set.connect(mTXCloudVideoView.getId(), ConstraintSet.END, 0, ConstraintSet.END);
            set.applyTo(mConstraintLayout);
        } else {
            ConstraintSet set = new ConstraintSet();
            set.clone(mConstraintLayout);
            set.connect(mTXCloudVideoView.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
            set.connect(mTXCloudVideoView.getId(), ConstraintSet.START, 0, ConstraintSet.START);
            set.connect(mTXCloudVideoView.getId(), ConstraintSet.BOTTOM, mHGuideLine.getId(), ConstraintSet.BOTTOM);
            set.connect(mTXCloudVideoView.getId(), ConstraintSet.END, mVGuideLine.getId(), ConstraintSet.END);
            set.applyTo(mConstraintLayout);
        }
    }
    /*******************************************
     *******************************************
     *************画面配置层和事件响应层分割线*************
     ************下方是SDK回调和事件响应*****************
     *******************************************
     *******************************************/
    /**
     * 当有观众加入直播间
     *
     * @param viewer 观众信息
     */
    protected void handleMemberJoinMsg(TRTCLiveRoomDef.TRTCLiveUserInfo viewer) {
        // Another member entering the room is shown as the callee getting ready.
        isLaile = true;
        iv_splash_text.setText(Html.fromHtml("<font color='#E64D5E'>对方正在化妆请您稍作等待</font>"));
    }
    /**
     * 当有观众退出直播间
     *
     * @param viewer 观众信息
     */
    protected void handleMemberQuitMsg(TRTCLiveRoomDef.TRTCLiveUserInfo viewer) {
        // A member leaving is treated as a refusal: the status text changes, the room is torn down
        // 1 s later, and baoyangzhong_off finishes the screen once the server answers.
        isLaile = false;
        iv_splash_text.setText(Html.fromHtml("<font color='#b5b5b6'>对方残忍的拒绝了您</font>"));
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitRoomx();
            }
        }, 1000);
        baoyangzhong_off();
    }
    /**
     * IM 点赞
     *
     * @param viewer 发送者信息
     */
    protected void handlePraiseMsg(TRTCLiveRoomDef.TRTCLiveUserInfo viewer) {
        // Same handling as a join: the callee counts as present.
        isLaile = true;
        iv_splash_text.setText(Html.fromHtml("<font color='#E64D5E'>对方正在化妆请您稍作等待</font>"));
    }
    /**
     * IM 收到弹幕
     *
     * @param viewer 发送者信息
     */
    protected void handleDanmuMsg(TRTCLiveRoomDef.TRTCLiveUserInfo viewer, String msg) {
        // Same handling as a quit: the call is treated as refused and closed.
        isLaile = false;
        iv_splash_text.setText(Html.fromHtml("<font color='#b5b5b6'>对方残忍的拒绝了您</font>"));
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitRoomx();
            }
        }, 1000);
        baoyangzhong_off();
    }
    protected void handleTextMsg(TRTCLiveRoomDef.TRTCLiveUserInfo viewer, String msg) {
    }
    /**
     * 显示异常以及异常退出之后的处理
     */
    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        // Builds the dialog once; if it is already showing, it is dismissed and shown again. The
        // button stops the timer, exits the room and finishes.
        if (mErrorDialog == null) {
            mErrorDialog = new AlertDialog.Builder(this, R.style.LiveRoomDialogTheme)
                    .setTitle("错误")
                    .setMessage(errorMsg)
                    .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mErrorDialog.dismiss();
                            stopTimer();
                            exitRoom();
                            finish();
                        }
                    }).create();
        }
        if (mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        mErrorDialog.show();
    }
    /**
     * 收到房间解散通知
     */
    @Override
    public void onRoomDestroy(String roomId) {
    }
    /**
     * Runs on the UI thread, posted there by BroadcastTimerTask.
     */
    protected void onBroadcasterTimeUpdate(long timePass) {
        mBroadcastTime.setText(TCUtils.formattedTime(timePass));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. If every result is granted the room is entered; an
        // empty grantResults array also counts as all granted, because the loop never runs.
        if (requestCode == 100) {
            boolean isAllPermissionGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionGranted = false;
                    break;
                }
            }
            if (isAllPermissionGranted) {
                enterRoom();
            } else {
                showErrorAndQuit(-1314, "获取权限失败");
            }
        }
    }
    /**
     * The first call creates a daemon timer that ticks every second after a 1 s delay; every call
     * also tells the server the call is active and arms the first charge 60 s later.
     */
    private void startTimer() {
        if (mBroadcastTimer == null) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
        baoyangzhong_on();
        baoinfo();//收费
    }
    /**
     * Cancels the tick task only when a timer was created, so it is harmless before the call
     * connects.
     */
    private void stopTimer() {
        if (mBroadcastTimer != null) {
            mBroadcastTimerTask.cancel();
        }
    }
    /**
     * Runs on the Timer's own thread; it changes mSecond there but updates the label through
     * runOnUiThread, because views may only be touched on the main thread.
     */
    private class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            mSecond++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBroadcasterTimeUpdate(mSecond);
                }
            });
        }
    }
    //收到直播间信息变化
    @Override
    public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
        // Only the latest room status is kept in mCurrentStatus.
        int preStatus = mCurrentStatus;
        mCurrentStatus = roomInfo.roomStatus;
    }
    //当有新的主播进房推流
    @Override
    public void onAnchorEnter(final String userId) {
        // Tracks the anchor, takes the manager's view for that user and shows a spinner; the
        // spinner stops only when startPlay returns code 0.
        mAnchorUserIdList.add(userId);
        //从管理类中获取一个供渲染的View
        final TCVideoView view = mVideoViewMgr.applyVideoView(userId);
        view.startLoading();
        //播放主播推流
        mLiveRoom.startPlay(userId, view.getPlayerVideo(), new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    Log.d(TAG, userId + "");
                    view.stopLoading(true);
                }
            }
        });
    }
    //当有主播退房停止推流
    @Override
    public void onAnchorExit(final String userId) {
        // Stops that user's stream and gives the view back to the manager.
        mAnchorUserIdList.remove(userId);
        //停止播放该主播的流
        mLiveRoom.stopPlay(userId, null);
        mVideoViewMgr.recycleVideoView(userId);
    }
    //当有观众加入
    @Override
    public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleMemberJoinMsg(userInfo);
    }
    //观众退出
    @Override
    public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleMemberQuitMsg(userInfo);
    }
    //接收到来自观众的连麦请求
    @Override
    public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeOut) {
        // The caller's side accepts every join request automatically; this is the moment the call
        // connects, so ringing stops, the camera moves to the full view, and the clock and
        // charging start.
        isLaile = true;
        mLiveRoom.responseJoinAnchor(userInfo.userId, true, "");
        //表示收到了观众连麦申请
        layout_call.setVisibility(View.GONE);
        isKaishizhibo = true;
        mPlayer.stop();
        // The preview has to stop before it can restart in the other view, since the camera
        // renders into only one view at a time.
        mLiveRoom.stopCameraPreview();
        mPreviewVideoView.setVisibility(View.GONE);
        mTXCloudVideoView.setVisibility(View.VISIBLE);
        mLiveRoom.startCameraPreview(true, mTXCloudVideoView, null);
        mBroadcastTime.setVisibility(View.VISIBLE);
        mRecordBall.setVisibility(View.VISIBLE);
        startRecordAnimation();
        startTimer();
    }
    @Override
    public void onKickoutJoinAnchor() {
    }
    @Override
    public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleTextMsg(userInfo, message);
    }
    //收到点赞等消息
    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // cmd must be numeric, or Integer.valueOf throws NumberFormatException; command values
        // other than praise and danmu are ignored.
        switch (Integer.valueOf(cmd)) {
            case ZBTCConstants.IMCMD_PRAISE:
                handlePraiseMsg(userInfo);
                break;
            case ZBTCConstants.IMCMD_DANMU:
                handleDanmuMsg(userInfo, message);
                break;

        }
    }
    @Override
    public void onError(int errorCode, final String errorMsg) {
    }
    @Override
    public void onDebugLog(String log) {
    }
    /**
     * Arms the first per-minute charge one minute after the call connects.
     */
    public void baoinfo() {
        getHandler().postDelayed(baoyangJoinRunnable, 60000);
    }
    /**
     * Charges one minute. A 200 response schedules the next charge 60 s later; any other code
     * shows a low-balance toast, stops the loop, reports the end, and tears down the room 0.5 s
     * later.
     */
    public void infobaoyangback() {
        HashMap<String, String> mapajax = new HashMap<String, String>();
        mapajax.put("zhuboid", duifan_id);
        mapajax.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncLoginPost("https://api.host.example/mobileBetaxv/call.php?commend=baoyangupp", mapajax, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    // Each success re-arms the loop, so a 10-minute call makes 10 charge requests,
                    // at 60 s, 120 s and so on.
                    getHandler().postDelayed(baoyangJoinRunnable, 60000);
                } else {
                    Toast.makeText(CallActivity.this, "金豆余额不足", Toast.LENGTH_SHORT).show();
                    getHandler().removeCallbacks(baoyangJoinRunnable);
                    baoyangzhong_off();
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitRoomx();
                        }
                    }, 500);
                }
            }
        });
    }
    /**
     * Reports the end of charging when the user hangs up; the response code is ignored.
     */
    public void infobaoyangbackout() {
        HashMap<String, String> mapajax = new HashMap<String, String>();
        mapajax.put("zhuboid", duifan_id);
        mapajax.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncLoginPost("https://api.host.example/mobileBetaxv/call.php?commend=baoyanguppout", mapajax, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                int code = responseData.getCode();
            }
        });
    }
    /**
     * Marks the pair as in a call on the server; the response is ignored.
     */
    public void baoyangzhong_on() {
        HashMap<String, String> mapajax = new HashMap<String, String>();
        mapajax.put("member_id", myApp.getMember_id());
        mapajax.put("duifan_id", duifan_id);
        RemoteDataHandler.asyncLoginPost("https://api.host.example/mobileBetaxv/call.php?commend=editduibozhong", mapajax, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                int code = responseData.getCode();
            }
        });
    }
    /**
     * Clears the in-call mark, then finishes the screen whatever code comes back, so every caller
     * of this method ends up closing the activity.
     */
    public void baoyangzhong_off() {
        HashMap<String, String> mapajax = new HashMap<String, String>();
        mapajax.put("member_id", myApp.getMember_id());
        mapajax.put("duifan_id", duifan_id);
        RemoteDataHandler.asyncLoginPost("https://api.host.example/mobileBetaxv/call.php?commend=editduibozhongout", mapajax, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    finish();
                } else {
                    finish();
                }
            }
        });
    }
    /**
     * Second stage of the no-answer timeout: both branches queue zidong 50 s later.
     */
    public void panduan() {
        if (isLaile) {
            getHandler().postDelayed(gundanJoinRunnable, 50000);
        } else {
            getHandler().postDelayed(gundanJoinRunnable, 50000);
        }
    }
    /**
     * Does nothing if the callee has already joined; otherwise it stops the ringback, plays the
     * no-answer tone after 0.5 s and exits after 4 s.
     */
    public void zidong() {
        if (!isKaishizhibo) {
            mPlayer.stop();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    oPlayer.start();
                }
            }, 500);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitRoom();
                    finish();
                }
            }, 4000);
        }
    }
    /**
     * Offers a recharge after a failed gift purchase; confirming opens PayActivity while the call
     * screen stays open.
     */
    public void showDeleteDialog() {
        DialogTips dialog = new DialogTips(CallActivity.this, "友情提醒", "您的金豆余额不足，是否充值？", "确定", true, true);
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(CallActivity.this, PayActivity.class);
                CallActivity.this.startActivity(intent);
            }
        });
        dialog.show();
    }
    /**
     * Shown when member_all is "0"; confirming opens the payment screen and closes this one.
     */
    public void showMemberDialog() {
        DialogTips dialog = new DialogTips(CallActivity.this, "亲！您的金豆余额不足，请充值再联系对方！", "确定");
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showPayfish();
            }
        });
        dialog.show();
    }
    /**
     * Shown when the callee does not accept calls; confirming closes the screen.
     */
    public void showMemberDialogNoDuiBo() {
        DialogTips dialog = new DialogTips(CallActivity.this, "亲！对方现在不方便接听，请联系对方！", "确定");
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showDeleteFish();
            }
        });
        dialog.show();
    }
    /**
     * Shown when the callee is in another call; confirming closes the screen.
     */
    public void showMemberDialogZhong() {
        DialogTips dialog = new DialogTips(CallActivity.this, "亲！对方正在与他人视频，请联稍作片刻！", "确定");
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showDeleteFish();
            }
        });
        dialog.show();
    }
    /**
     * Used as the confirm action of the blocking dialogs, so the screen closes without room
     * teardown, because no room has been created at this point.
     */
    public void showDeleteFish() {
        finishRoom();
    }
    /**
     * Shown when the callee is live; confirming fetches the live list, and its callback opens
     * LiveActivity for that broadcaster whatever result or data the list returns.
     */
    public void showMemberDialogZhongzb(final String truename, final String heade, final String look, final String duifan) {
        DialogTips dialog = new DialogTips(CallActivity.this, "亲！对方正在直播中，赶紧去看他直播吧！", "确定");
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TCVideoListMgr.getInstance().fetchLiveList(CallActivity.this, new TCVideoListMgr.Listener() {
                    @Override
                    public void onVideoList(int result, ArrayList<TCVideoInfo> data, boolean finish) {
                        Intent intent = new Intent(CallActivity.this, LiveActivity.class);
                        intent.putExtra("pusher_id", duifan);
                        intent.putExtra("zhubo_id", duifan);
                        intent.putExtra("pusher_name", truename);
                        intent.putExtra("pusher_avatar", heade);
                        intent.putExtra("heart_count", "" + look);
                        intent.putExtra("member_count", "" + look);
                        // The group id is "zblive" followed by the callee id, so callee 88 gives
                        // "zblive88"; heart_count and member_count both reuse look.
                        intent.putExtra("group_id", "zblive" + duifan);
                        intent.putExtra("cover_pic", heade);
                        intent.putExtra("room_title", truename);
                        CallActivity.this.startActivity(intent);
                    }
                });
                // Runs right after the fetch is requested, without waiting for the list, so
                // LiveActivity is started from a callback that may fire after this screen has
                // finished.
                finishRoom();
            }
        });
        dialog.show();
    }
    /**
     * After the callee has joined, ending the call needs confirmation. On confirm it stops the
     * remote view with the elapsed seconds, tears down the room, clears the in-call mark (which
     * finishes the screen), stops charging and reports the end.
     */
    private void logoutbaoyang() {
        DialogTips dialog = new DialogTips(CallActivity.this, "友情提醒", "确定要结束与该主播视频吗？", "确定", true, true);
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mITRTCAVCall.stopRemoteView(duifan_id, mSecond);
                exitRoomx();
                baoyangzhong_off();
                getHandler().removeCallbacks(baoyangJoinRunnable);
                infobaoyangbackout();
            }
        });
        dialog.show();
    }
    //找到礼物控件
    protected void findGiftLayout() {
        //礼物
        sendGiftBtn = (Button) findViewById(R.id.send_gift_btn);
        // Wires the gift panel; the adapter starts with -1, meaning nothing is highlighted.
        sendGiftBtn.setOnClickListener(this);
        adapters = new GiftchenAdapter(this, -1);
        giftView.setAdapter(adapters);
        giftLayout.setOnClickListener(this);
        giftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap only stores the index and highlights that cell; sending happens through
                // send_gift_btn.
                giftPosition = i;
                adapters.setSeclection(giftPosition);
                adapters.notifyDataSetChanged();
            }
        });
    }
    /**
     * Opening the panel sets isLiwu so that back presses and background taps close it first.
     */
    private void showGiftLayout() {
        giftLayout.setVisibility(View.VISIBLE);
        isLiwu = true;
    }
    public void showPay() {
        Intent intent = new Intent(CallActivity.this, PayActivity.class);
        CallActivity.this.startActivity(intent);
    }
    /**
     * Unlike showPay, this also closes the call screen after opening the payment screen.
     */
    public void showPayfish() {
        Intent intent = new Intent(CallActivity.this, PayActivity.class);
        CallActivity.this.startActivity(intent);
        finishRoom();
    }
    /**
     * Buys one of the selected gift through the server after a 0.5 s delay. On 200 it updates the
     * balance, plays the gift banner, sends a gift command to the room, and for any index other
     * than 0 plays a full-screen animation 3.5 s later; any other code offers a recharge.
     */
    private void sendGift() {
        if (giftPosition == -1) {
            Toast.makeText(CallActivity.this, "请选择礼物", Toast.LENGTH_SHORT).show();
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> mapajax = new HashMap<String, String>();
                // The grid index itself is sent as the gift id, so cell 3 is ordered as liwu_id
                // "3".
                mapajax.put("liwu_id", String.valueOf(giftPosition));
                mapajax.put("liwu_num", "1");
                mapajax.put("haoyou_id", duifan_id);
                // The member key is sent with the order as its sign field.
                mapajax.put("sign", myApp.getMember_key());
                mapajax.put("member_id", myApp.getMember_id());
                RemoteDataHandler.asyncLoginPost("https://api.host.example/mobileBetaxv/liwu.php?commend=liwuorderzhibonewcall", mapajax, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData responseData) {
                        if (responseData.getCode() == 200) {
                            String strResult = responseData.getJson();
                            giftDetails = GiftDetails.newInstance(strResult);
                            toolboxnum.setText(giftDetails.getMember_points());
                            myApp.setComment(giftDetails.getComment());
                            giftControl.loadGift(new GiftModel(String.valueOf(giftPosition),
                                    giftDetails.getLiwu_name(), 1, url, giftDetails.getMember_id(),
                                    giftDetails.getMember_nick(), giftDetails.getMember_avatar(),
                                    System.currentTimeMillis()));
                            // Tells the other side of the room that a gift arrived, using the
                            // IMCMD_LIWUS command with the gift's short text; the send result is
                            // ignored.
                            mLiveRoom.sendRoomCustomMsg(String.valueOf(ZBTCConstants.IMCMD_LIWUS),
                                    giftDetails.getDuanyu_name(), new TRTCLiveRoomCallback.ActionCallback() {
                                        @Override
                                        public void onCallback(int code, String msg) {
                                        }
                                    });
                            // Index 0 gets only the banner, without the SVGA animation.
                            if (!String.valueOf(giftPosition).equals("0")) {
                                getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads giftDetails when the delay ends, so if a second
                                        // purchase finishes within the 3.5 s, the later gift's
                                        // picture is shown.
                                        loadAnimation(giftDetails.getLiwu_pic());
                                    }
                                }, 3500);
                            }
                        } else {
                            showDeleteDialog();
                        }
                    }
                });
            }
        }, 500);
    }
    /**
     * Replaced by a fresh parser on every loadAnimation call.
     */
    SVGAParser parser = new SVGAParser(this);
    private void loadAnimation(String donghuapic) {
        try {
            parser = new SVGAParser(this);
            // The file URL is a fixed base plus the gift's picture name plus ".svga"; parse errors
            // are ignored, and a malformed URL is only printed.
            parser.decodeFromURL(new URL("https://liteavsdk-1252356748.cos.ap-guangzhou.myqcloud.com/000abc/" + donghuapic + ".svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // The decoded entity is wrapped in a drawable and played once in the donghua
                    // view.
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    donghua.setImageDrawable(drawable);
                    donghua.startAnimation();
                }
                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives call-level events from the shared call object; most handlers post to the UI thread
     * before touching views or the user collections.
     */
    private TRTCAVCallListener mTRTCAVCallListener = new TRTCAVCallListener() {
        @Override
        public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
        }
        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
        }
        @Override
        public void onUserEnter(final String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The elapsed counter starts on the first user entering; later entries leave
                    // it running.
                    showTimeCount();
                    // A placeholder model that uses the id as its name is stored first, then
                    // filled in from the profile lookup below.
                    UserModel userModel = new UserModel();
                    userModel.userId = userId;
                    userModel.phone = "";
                    userModel.userName = userId;
                    userModel.userAvatar = "";
                    mCallUserModelList.add(userModel);
                    mCallUserModelMap.put(userModel.userId, userModel);
                    TRTCVideoLayout layout = addUserToManager(userModel);
                    // With no free layout slot the user stays in the collections but gets no view
                    // and no profile lookup.
                    if (layout == null) {
                        return;
                    }
                    layout.setVideoAvailable(false);
                    ProfileManager.getInstance().getUserInfoByUserId(userId, new ProfileManager.GetUserInfoCallback() {
                        @Override
                        public void onSuccess(UserModel data) {
                            // Looks the model up again by id, so a user who left before the lookup
                            // returned is not updated.
                            UserModel userModel = mCallUserModelMap.get(data.userId);
                            if (userModel != null) {
                                userModel.userName = data.userName;
                                userModel.userAvatar = data.userAvatar;
                                userModel.phone = data.phone;
                                mLayoutManagerTrtc.findCloudViewView(data.userId);
                            }
                        }
                        @Override
                        public void onFailed(int code, String msg) {
                            // A failed profile lookup ends the whole call.
                            exitRoom();
                        }
                    });
                }
            });
        }
        @Override
        public void onUserLeave(final String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removing by key returns the model, which is then removed from the list, so
                    // both collections stay in step; unknown ids change nothing.
                    UserModel userModel = mCallUserModelMap.remove(userId);
                    if (userModel != null) {
                        mCallUserModelList.remove(userModel);
                    }
                }
            });
        }
        @Override
        public void onReject(final String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ids that were never in the call are ignored; a known callee's refusal
                    // removes them and ends the call.
                    if (!mCallUserModelMap.containsKey(userId)) {
                        return;
                    }
                    UserModel userModel = mCallUserModelMap.remove(userId);
                    if (userModel != null) {
                        mCallUserModelList.remove(userModel);
                        exitRoom();
                    }
                }
            });
        }
        @Override
        public void onNoResp(final String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A known user who did not answer is dropped from the collections, but the
                    // call stays open.
                    if (!mCallUserModelMap.containsKey(userId)) {
                        return;
                    }
                    UserModel userModel = mCallUserModelMap.remove(userId);
                    if (userModel != null) {
                        mCallUserModelList.remove(userModel);
                    }
                }
            });
        }
        @Override
        public void onLineBusy(String userId) {
            // Runs on the caller's thread, without runOnUiThread; an unknown id returns before
            // exitRoom, a known busy user ends the call.
            if (!mCallUserModelMap.containsKey(userId)) {
                return;
            }
            UserModel userModel = mCallUserModelMap.remove(userId);
            if (userModel != null) {
                mCallUserModelList.remove(userModel);
            }
            exitRoom();
        }
        @Override
        public void onCallingCancel() {
            UserModel model = mSponsorUserModel;
        }
        @Override
        public void onCallingTimeout() {
            UserModel model = mSponsorUserModel;
            // A call timeout from the call object tears down the room and closes the screen.
            exitRoom();
        }
        @Override
        public void onCallEnd() {
            // The end of the call from either side closes the room and the screen.
            exitRoom();
        }
        @Override
        public void onError(final int code, final String msg) {
            // Any call-level error is handled by leaving the call; code and msg are not shown.
            exitRoom();
        }
    };
}
