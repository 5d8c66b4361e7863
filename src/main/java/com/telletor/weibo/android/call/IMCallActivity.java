/*
 * Runs the screen for an incoming video call. It rings and shows the caller's name and avatar; on
 * accept it plays the caller's stream in the main video view, publishes the local camera as a
 * co-anchor and counts call time. Startup is a chain of callbacks: onCreate reads the caller from
 * the intent, then initLiveRoom logs in and sets the profile before viveinfo fetches the caller's
 * details and enterRoom joins the room. When no user signature is stored yet, viveinfoxx first
 * fetches and saves one and then starts that same chain. A room delegate handles anchors and
 * custom gift or text messages, and a call listener closes the screen on cancel, timeout, end or
 * error. exitRoom is the shared way out: it leaves the room only if enterRoom succeeded and then
 * always finishes the activity.
 */
package com.telletor.weibo.android.call;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Guideline;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.liteav.demo.beauty.BeautyPanelm;
import com.tencent.liteav.demo.beauty.BeautyPanelx;
import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.call.login.ProfileManager;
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
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.DongDetails;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.utils.UIUtils;
import com.telletor.weibo.android.view.SpacingTextView;
import com.telletor.weibo.android.view.dialog.DialogTips;
import com.telletor.weibo.android.widget.GiftControl;
import com.telletor.weibo.android.widget.GiftFrameLayout;
import com.telletor.weibo.android.widget.GiftModel;
import com.telletor.weibo.android.zhibo.common.utils.ZBTCConstants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the click listener for the accept, hang-up, mic, beauty-panel and background
 * views wired in initView, and onClick dispatches on the view id.
 */
public class IMCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. startBeingCall writes the call type, the caller model and the wrapped
     * list of other inviting users; onCreate reads back the caller and the list.
     */
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_USER = "user_model";
    public static final String PARAM_BEINGCALL_USER = "beingcall_user_model";
    public static final String PARAM_OTHER_INVITING_USER = "other_inviting_user_model";
    public static final String PARAM_TYPE = "type";

    /**
     * startBeingCall always puts TYPE_BEING_CALLED under PARAM_TYPE.
     */
    public static final int TYPE_BEING_CALLED = 1;
    public static final int TYPE_CALL = 2;

    private static final String TAG = IMCallActivity.class.getSimpleName();
    // Tencent Cloud SDKAppID (placeholder)
    private static final int SDK_APPID = 0;
    /**
     * Its background flips between the open and closed mic icons each time it is tapped, tracking
     * isAudio.
     */
    private TextView BtnMic;
    protected int mScreenWidth;
    protected int mScreenHeight;
    private ImageView mRecordBall;
    private Handler mTimeHandler;
    private HandlerThread mTimeHandlerThread;
    /**
     * Request code that checkPermission passes to requestPermissions.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    /**
     * Room instance used for entering and leaving, playing remote streams, publishing, beauty
     * settings and custom messages; it is taken from TRTCLiveRoom.sharedInstance in onCreate.
     */
    private TRTCLiveRoom mLiveRoom;
    /**
     * Built in onCreate over the single view tcvideoview_1, which it hands out by user id;
     * onDestroy sets it to null.
     */
    private TCVideoViewMgr mVideoViewMgr;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ObjectAnimator mObjAnim;
    /**
     * Elapsed call time in seconds. BroadcastTimerTask increments it on the Timer thread, and the
     * UI thread reads it for the on-screen clock.
     */
    protected long mSecond = 0;
    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    /**
     * Also taken from TRTCLiveRoom.sharedInstance, but used only in initLiveRoom, for login and
     * setSelfProfile.
     */
    private TRTCLiveRoom mTRTCLiveRoom;
    private TRTCVideoLayoutManager mLayoutManagerTrtc;
    private RelativeLayout mPKContainer;
    /**
     * Set only when enterRoom's callback reports success, and cleared by exitRoom. It stops
     * enterRoom from joining twice and stops exitRoom from calling the room's exitRoom when the
     * room was never entered.
     */
    private boolean isEnterRoom = false;
    private GiftControl giftControl;
    /**
     * Created in onCreate from the laidian raw resource and started in a loop only after a
     * successful enterRoom. Accept and hang-up stop it, and onDestroy releases it and sets the
     * field to null.
     */
    private MediaPlayer mPlayer; //播放提示音播放器
    private MemberStoreDetails memberStoreDetails;
    private GiftFrameLayout giftFrameLayout1;
    private GiftFrameLayout giftFrameLayout2;
    private TXCloudVideoView mPKVideoView;
    private TXCloudVideoView mTXCloudVideoView;
    private TextView mMemberCount;
    private TextView mBroadcastTime;
    private BeautyPanelm mBeautyControl;
    private BeautyPanelx mBeautyControlx;
    private View bottom_layout;
    private LinearLayout ll_voice_control;
    private ImageView iv_mute, iv_handsfree;
    /**
     * The caller's user id, taken from the intent's caller model; anchor enter and exit callbacks
     * compare against it, and viveinfo sends it in its request.
     */
    private String mPusherId;
    private boolean mIsPusherEnter = false;
    private MyApp myApp;
    private RelativeLayout layout_call;
    private ImageView iv_set_avator;
    private TextView tv_nick;
    private SpacingTextView mSpacingTextView;
    private ConstraintLayout mConstraintLayout;
    private String mSelfUserId = "";
    private Guideline mVGuideLine;
    private Guideline mHGuideLine;
    private boolean mIsBeingLinkMic = false;
    /**
     * Becomes true only when the accept button is tapped. While true, back and member_bick open
     * the confirm dialog instead of exiting at once.
     */
    private boolean isKaishizhibo = false;
    private int mCurrentStatus = 0;
    SVGAImageView animationView = null;
    /**
     * Replaced by a fresh parser on every loadAnimation call.
     */
    SVGAParser parser = new SVGAParser(this);
    /**
     * Starts at 0; initView increments it once, so the member count shows "1".
     */
    private long mCurrentAudienceCount;
    /**
     * True means local audio is muted, because onClick passes it directly to muteLocalAudio.
     */
    private boolean isAudio = false;
    private LinearLayout gift_buju;
    /**
     * Room-level callbacks, registered in onCreate through setDelegate before any room is entered,
     * so no anchor or message event is missed.
     */
    private TRTCLiveRoomDelegate mTRTCLiveRoomDelegate = new TRTCLiveRoomDelegate() {
        @Override
        public void onError(int errorCode, String errorMsg) {

        }

        @Override
        public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
            int previousStatus = mCurrentStatus;
            // Only the latest room status is kept; the previous value is read into a local and
            // goes no further.
            mCurrentStatus = roomInfo.roomStatus;
        }

        @Override
        public void onRoomDestroy(String roomId) {
            // Destruction of the room goes through exitRoom, which also finishes the activity.
            exitRoom();
        }

        @Override
        public void onDebugLog(String log) {

        }

        @Override
        public void onAnchorEnter(String userId) {
            // The caller's own stream is kept hidden here; it is played into mTXCloudVideoView and
            // shown only when the user taps accept. Any other anchor gets a view from
            // mVideoViewMgr keyed by its id.
            if (userId.equals(mPusherId)) {
                mIsPusherEnter = true;
                mTXCloudVideoView.setVisibility(View.GONE);
            } else {
                TCVideoView videoView = mVideoViewMgr.applyVideoView(userId);
                // Kick-out controls are hidden because this side does not manage other anchors.
                videoView.showKickoutBtn(false);
                mLiveRoom.startPlay(userId, videoView.getPlayerVideo(), null);
            }
        }

        @Override
        public void onAnchorExit(String userId) {
            // Both branches stop playback of the leaving user; only a non-caller anchor also
            // returns its view to mVideoViewMgr.
            if (userId.equals(mPusherId)) {
                mTXCloudVideoView.setVisibility(View.GONE);
                mLiveRoom.stopPlay(userId, null);
            } else {
                mVideoViewMgr.recycleVideoView(userId);
                mLiveRoom.stopPlay(userId, null);
            }
        }

        @Override
        public void onAudienceEnter(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            handleAudienceJoinMsg(userInfo);
        }

        @Override
        public void onAudienceExit(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            handleAudienceQuitMsg(userInfo);
        }

        @Override
        public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int traceId) {

        }

        @Override
        public void onKickoutJoinAnchor() {
            // Being removed by the anchor stops this side's camera preview and publishing and
            // gives its view back, but keeps the activity open.
            ToastUtils.showLong("不好意思，您被主播踢开");
            stopLinkMic();
        }

        @Override
        public void onRecvRoomTextMsg(final String message, final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            handleTextMsg(userInfo, message);
        }

        @Override
        public void onRecvRoomCustomMsg(String cmd, final String message,
                                        final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            // cmd must be a decimal integer string; Integer.valueOf throws NumberFormatException
            // otherwise. Codes other than gift, praise and danmu fall to default and are dropped.
            switch (Integer.valueOf(cmd)) {
                case ZBTCConstants.IMCMD_LIWUS://礼物
                    handleLiwusMsg(userInfo, message);
                    break;
                case ZBTCConstants.IMCMD_PRAISE:
                    handlePraiseMsg(userInfo);
                    break;
                case ZBTCConstants.IMCMD_DANMU://弹幕
                    handleDanmuMsg(userInfo, message);
                    break;
                default:
            }
        }
    };


    public void handleAudienceJoinMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {

    }

    public void handleAudienceQuitMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {

    }

    public void handlePraiseMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {

    }

    public void handleDanmuMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String message) {
        // Danmu messages get the same handling as plain room text.
        handleTextMsg(userInfo, message);
    }

    public void handleTextMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String message) {

    }

    /**
     * Builds a DongDetails from the message payload, then a GiftModel with count 1, the sender's
     * id from userInfo and the current time. giftControl shows it in one of the two gift layouts
     * set up in initView.
     */
    public void handleLiwusMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String message) {
        DongDetails dongDetails = DongDetails.newInstance(message);
        GiftModel giftModel = new GiftModel(dongDetails.getLiwu_id(), dongDetails.getLiwu_name(), 1,
                "", userInfo.userId, dongDetails.getMember_truename(), dongDetails.getHao_member_avatar(), System.currentTimeMillis());
        giftControl.loadGift(giftModel);
        // A gift id of "0" gets only the gift entry. Any other id also schedules the SVGA
        // animation named by liwu_pic 3500 ms later. Example: id "12" with pic "rose" loads
        // rose.svga after 3.5 s.
        if (!dongDetails.getLiwu_id().equals("0")) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAnimation(dongDetails.getLiwu_pic());
                }
            }, 3500);

        }
    }

    /**
     * Static entry point for an incoming call. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start it. The other invitees are wrapped in IntentParams so the list can travel as a single
     * Serializable extra.
     */
    public static void startBeingCall(Context context, UserModel userModel,
                                      List<UserModel> otherInvitingUserModels) {
        Intent starter = new Intent(context, IMCallActivity.class);
        starter.putExtra(PARAM_TYPE, TYPE_BEING_CALLED);
        starter.putExtra(PARAM_BEINGCALL_USER, userModel);
        starter.putExtra(PARAM_OTHER_INVITING_USER, new IntentParams(otherInvitingUserModels));
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BeautyTheme);
        // Lets the call screen appear over the lock screen, turn the display on and keep it on
        // while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //锁屏时显示并亮屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);  //锁屏时显示
        setContentView(R.layout.liveroom_activity_audience);

        // Own id, later used in the join-anchor request text, the published stream id and the self
        // video view key.
        mSelfUserId = ProfileManager.getInstance().getUserModel().userId;

        isKaishizhibo = false;
        // Only one TCVideoView is supplied, so at most one user id can hold a view at a time.
        List<TCVideoView> videoViewList = new ArrayList<>();
        TCVideoView firstView = findViewById(R.id.tcvideoview_1);
        videoViewList.add(firstView);
        mVideoViewMgr = new TCVideoViewMgr(videoViewList, null);
        // Keeps a layout for each user who enters; the videos themselves play in the TCVideoView.
        mLayoutManagerTrtc = new TRTCVideoLayoutManager(this, null);
        // The delegate is attached right after getting the instance, ahead of the login and
        // enterRoom that follow asynchronously.
        mLiveRoom = TRTCLiveRoom.sharedInstance(this);
        mLiveRoom.setDelegate(mTRTCLiveRoomDelegate);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);  //硬件加速

        // MediaPlayer.create returns an already prepared player, so enterRoom can call start on it
        // directly.
        mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.laidian);
        myApp = (MyApp) getApplication();
        // Set to "1" here and again after viveinfo succeeds; exitRoom and onDestroy set it back to
        // "0".
        myApp.setMultiid("1");
        animationView = new SVGAImageView(this);

        // Must run before the beauty proxies are set, because initView is what assigns
        // mBeautyControl and mBeautyControlx; calling setProxy first would dereference null.
        initView();
        LiveRoomBeautyKit anchorBeautyKit = new LiveRoomBeautyKit(mLiveRoom);
        mBeautyControl.setProxy(anchorBeautyKit);
        mBeautyControlx.setProxy(anchorBeautyKit);
        mBeautyControl.clear();

        checkPermission();
        // mShowPusherLeave runs 10000 ms after creation unless onDestroy removes it first.
        mHandler.postDelayed(mShowPusherLeave, 10000);


        // The call listener is added here and removed in onDestroy, so call events stop reaching a
        // destroyed activity.
        mITRTCAVCall = TRTCAVCallImpl.sharedInstance(this);
        mITRTCAVCall.addListener(mTRTCAVCallListener);

        //开启一个子线程计时，并且在onDestory中销毁这个子线程
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());

        Intent intent = getIntent();

        mSponsorUserModel = (UserModel) intent.getSerializableExtra(PARAM_BEINGCALL_USER);
        IntentParams params = (IntentParams) intent.getSerializableExtra(PARAM_OTHER_INVITING_USER);
        // Without the extra, mOtherInvitingUserModelList stays null.
        if (null != params) {
            mOtherInvitingUserModelList = params.mUserModels;
        }
        mPusherId = mSponsorUserModel.userId;
        // A stored signature that is null, empty or the literal text "null" counts as missing. In
        // that case viveinfoxx fetches one before the room login.
        if (myApp.getUsersigtx() != null && !myApp.getUsersigtx().equals("") && !myApp.getUsersigtx().equals("null")) {
            initLiveRoom();
        } else {
            viveinfoxx();
        }

    }

    /**
     * Below Android M nothing is requested, since permissions are granted at install. From M on,
     * each missing permission is collected, and all of them are requested in a single call only
     * when at least one is missing.
     */
    void checkPermission() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WAKE_LOCK);
            }
            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    /**
     * Looks up and wires the views. The anchor video view, call timer and record ball start hidden
     * and become visible only when the call is accepted.
     */
    private void initView() {
        //底部区域
        mTXCloudVideoView = findViewById(R.id.anchor_video_view);
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
        mTXCloudVideoView.setVisibility(View.GONE);
        mBroadcastTime = (TextView) findViewById(R.id.anchor_tv_broadcasting_time);
        mBroadcastTime.setText(String.format(Locale.US, "%s", "00:00:00"));
        mRecordBall = (ImageView) findViewById(R.id.anchor_iv_record_ball);
        donghua = findViewById(R.id.donghua);
        mBroadcastTime.setVisibility(View.GONE);
        mRecordBall.setVisibility(View.GONE);
        findViewById(R.id.anchor_iv_record_ball).setVisibility(View.GONE);


        layout_call = findViewById(R.id.layout_call);
        iv_set_avator = findViewById(R.id.iv_set_avator);
        tv_nick = findViewById(R.id.tv_nick);


        mSpacingTextView = findViewById(R.id.iv_splash_text);
        mSpacingTextView.setText("不一样的女郎给你不一样的好看");
        mSpacingTextView.setLetterSpacing(6f);

        ll_voice_control = findViewById(R.id.ll_voice_control);
        iv_mute = findViewById(R.id.iv_mute);
        iv_handsfree = findViewById(R.id.iv_handsfree);

        iv_mute.setOnClickListener(this);
        iv_handsfree.setOnClickListener(this);

        //礼物显示
        gift_buju = findViewById(R.id.gift_buju);
        giftFrameLayout1 = findViewById(R.id.gift_layout1);//第一个礼物控件
        giftFrameLayout2 = findViewById(R.id.gift_layout2);//第二个礼物控件
        giftControl = new GiftControl(this);
        // GiftControl alternates incoming gifts between these two layouts.
        giftControl.setGiftLayout(giftFrameLayout1, giftFrameLayout2);

        //直播麦克
        BtnMic = (TextView) findViewById(R.id.mic_btn);
        BtnMic.setOnClickListener(this);
        //会员人数显示

        mMemberCount = (TextView) findViewById(R.id.anchor_tv_member_counts);
        mCurrentAudienceCount++;
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
        bottom_layout = findViewById(R.id.bottom_layout);
        bottom_layout.setVisibility(View.GONE);
        mBeautyControl = (BeautyPanelm) findViewById(R.id.beauty_panel);
        mBeautyControlx = (BeautyPanelx) findViewById(R.id.beauty_panelx);
        // Beauty panels are registered as click targets so taps on them do not fall through to the
        // background view below.
        mBeautyControl.setOnClickListener(this);
        mBeautyControlx.setOnClickListener(this);


        mVGuideLine = (Guideline) findViewById(R.id.gl_v);
        mHGuideLine = (Guideline) findViewById(R.id.gl_h);

        mPKContainer = (RelativeLayout) findViewById(R.id.pk_container);
        mConstraintLayout = (ConstraintLayout) findViewById(R.id.cl_audience);
        // Tapping the background closes any open beauty panel (see the cl_audience case in
        // onClick).
        mConstraintLayout.setOnClickListener(this);
    }

    /**
     * Clones the current constraints so other views keep theirs, then re-anchors only
     * mTXCloudVideoView. Full mode pins all four edges to the parent. Otherwise the bottom and end
     * edges attach to the horizontal and vertical guidelines, limiting the view to the top-start
     * region they bound.
     */
    private void setAnchorViewFull(boolean isFull) {
        if (isFull) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mConstraintLayout);
            constraintSet.connect(mTXCloudVideoView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(mTXCloudVideoView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(mTXCloudVideoView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(mTXCloudVideoView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.applyTo(mConstraintLayout);
        } else {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mConstraintLayout);
            constraintSet.connect(mTXCloudVideoView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(mTXCloudVideoView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(mTXCloudVideoView.getId(), ConstraintSet.BOTTOM, mHGuideLine.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(mTXCloudVideoView.getId(), ConstraintSet.END, mVGuideLine.getId(), ConstraintSet.END);
            constraintSet.applyTo(mConstraintLayout);
        }
    }

    /**
     * Returns null when the layout manager cannot allocate a layout for this id, so callers must
     * check before using the result.
     */
    private TRTCVideoLayout addUserToManager(UserModel user) {
        TRTCVideoLayout layout = mLayoutManagerTrtc.allocCloudVideoView(user.userId);
        if (layout == null) {
            return null;
        }
        layout.getUserNameTv().setText(user.userName);
        return layout;
    }

    /**
     * Back first closes whichever beauty panel is visible and restores the bottom bar. Only with
     * no panel showing does it end the call: with a confirm dialog once accepted, or with an
     * immediate exit before that.
     */
    @Override
    public void onBackPressed() {
        if (mBeautyControl.isShown()) {
            mBeautyControl.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            return;
        }
        if (mBeautyControlx.isShown()) {
            mBeautyControlx.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            return;
        }
        if (isKaishizhibo) {
            showDeleteDialog();
        } else {
            exitRoom();
        }
    }

    /**
     * run executes on the Timer's background thread. It increments mSecond there and posts the
     * text update with runOnUiThread, because views may only be changed on the main thread.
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

    /**
     * The null check makes repeat calls a no-op. The daemon Timer fires first after 1000 ms and
     * then every 1000 ms, so mSecond is 1 after one second and 60 after a minute.
     */
    private void startTimer() {
        if (mBroadcastTimer == null) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
    }

    private void stopTimer() {
        if (mBroadcastTimer != null) {
            // Only the task is cancelled; mBroadcastTimer keeps its value, so a later startTimer
            // call finds it non-null and schedules nothing.
            mBroadcastTimerTask.cancel();
        }
    }

    protected void onBroadcasterTimeUpdate(long second) {
        // Text formatting of the seconds count is left to TCUtils.formattedTime.
        mBroadcastTime.setText(TCUtils.formattedTime(second));
    }

    private void startRecordAnimation() {
        // Fades alpha 1→0→1 over 1000 ms, and an infinite repeat count loops it until
        // stopRecordAnimation.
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
     * Fetches the caller's details by mPusherId. On code 200 it parses them into
     * memberStoreDetails and calls enterRoom, which needs that member id. Any other code finishes
     * the activity without entering a room.
     */
    public void viveinfo() {
        RemoteDataHandler.asyncGet2("https://appinfo.example/mobileBetaxv/default.php?commend=indexstoreinfovido" + "&member_id=" + mPusherId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    memberStoreDetails = MemberStoreDetails.newInstance(json);
                    enterRoom();
                    myApp.setMultiid("1");
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Logs in with the app id, the profile's id and signature, and a config whose CDN flag comes
     * from SPUtils (default false). A nonzero login code ends the chain silently. On success the
     * profile name and avatar are set, and viveinfo runs whatever code setSelfProfile reports.
     */
    private void initLiveRoom() {
        UserModel userModel = ProfileManager.getInstance().getUserModel();
        mTRTCLiveRoom = TRTCLiveRoom.sharedInstance(this);
        final boolean useCdnPlay = SPUtils.getInstance().getBoolean("use_cdn_play", false);
        TRTCLiveRoomDef.TRTCLiveRoomConfig config =
                new TRTCLiveRoomDef.TRTCLiveRoomConfig(useCdnPlay, "");
        mTRTCLiveRoom.login(SDK_APPID, userModel.userId, userModel.userSig, config
                , new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code != 0) {
                            return;
                        }
                        mTRTCLiveRoom.setSelfProfile(userModel.userName, userModel.userAvatar,
                                new TRTCLiveRoomCallback.ActionCallback() {
                                    @Override
                                    public void onCallback(int code, String msg) {
                                        viveinfo();
                                    }
                                });
                    }
                });

    }

    /**
     * Fetches the current member's details by the app's member id and stores getMember_all as the
     * app's user signature before starting initLiveRoom. A non-200 reply leaves the screen as it
     * is, with no room entered.
     */
    public void viveinfoxx() {
        RemoteDataHandler.asyncGet2("https://appinfo.example/mobileBetaxv/default.php?commend=indexstoreinfozhibo" + "&member_id=" + myApp.getMember_id(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    memberStoreDetails = MemberStoreDetails.newInstance(json);
                    myApp.setUsersigtx(memberStoreDetails.getMember_all());
                    initLiveRoom();
                }
            }
        });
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
     * Teardown order matters here. stopLinkMic runs after mVideoViewMgr has been set to null, so
     * its null check skips the per-user recycle. The no-argument recycleVideoView call just above
     * it handles the views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        isKaishizhibo = false;
        myApp.setMultiid("0");
        exitRoom();

        mVideoViewMgr.recycleVideoView();
        mVideoViewMgr = null;
        stopLinkMic();
        mITRTCAVCall.removeListener(mTRTCAVCallListener);

        mTimeHandlerThread.quit();
        // Removing the pending runnable keeps it from firing after the activity is gone.
        mHandler.removeCallbacks(mShowPusherLeave);
    }

    private Runnable mShowPusherLeave = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * The room id is the caller's member id parsed with Integer.parseInt, so a non-numeric id
     * throws NumberFormatException. On success the ringtone starts looping, the caller's name and
     * avatar appear, a praise message with empty text is sent, and the accept and hang-up controls
     * become visible. Failure goes straight to exitRoom.
     */
    private void enterRoom() {
        if (isEnterRoom) return;
        mLiveRoom.enterRoom(Integer.parseInt(memberStoreDetails.getMember_id()), new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, final String msg) {
                if (code == 0) {
                    mPlayer.start(); //开始播放来电铃声
                    mPlayer.setLooping(true); //设置循环播放
                    isEnterRoom = true;
                    tv_nick.setText(memberStoreDetails.getMember_truename());
                    showHeadIcon(iv_set_avator, memberStoreDetails.getMember_avatar());
                    mTXCloudVideoView.setVisibility(View.GONE);
                    //自定义命令消息
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(ZBTCConstants.IMCMD_PRAISE), "", null);
                    Log.e(TAG, "阿强来了.");
                    iv_set_avator.setVisibility(View.VISIBLE);
                    tv_nick.setVisibility(View.VISIBLE);
                    mSpacingTextView.setVisibility(View.VISIBLE);
                    ll_voice_control.setVisibility(View.VISIBLE);
                } else {
                    exitRoom();
                }
            }
        });
    }

    /**
     * Sends the farewell danmu before leaving, while still in the room. isEnterRoom is cleared
     * after leaving, so a second call, such as onDestroy after an earlier exit, skips the room
     * exit. finish runs on every call.
     */
    private void exitRoom() {
        mLiveRoom.sendRoomCustomMsg(String.valueOf(ZBTCConstants.IMCMD_DANMU),
                "拜拜", new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {

                    }
                });
        myApp.setMultiid("0");
        isKaishizhibo = false;
        if (isEnterRoom && mLiveRoom != null) {
            mLiveRoom.exitRoom(null);
            isEnterRoom = false;
        }
        finish();
    }

    /**
     * Without record permission the call is abandoned entirely. Otherwise a join-anchor request is
     * sent, and success continues to joinPusher. A failure code of -1 shows the returned message
     * as is; other codes prefix it with an error note.
     */
    private void startLinkMic() {
        boolean requestSuccess = TCUtils.checkRecordPermission(this);
        if (!requestSuccess) {
            ToastUtils.showLong("请先打开摄像头与麦克风权限");
            exitRoom();
            return;
        }

        mLiveRoom.requestJoinAnchor(mSelfUserId + "请求和您连麦", new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    joinPusher();
                } else {
                    if (code == -1) {
                        ToastUtils.showShort(msg);
                    } else {
                        ToastUtils.showShort("连麦请求发生错误，" + msg);
                    }
                    mIsBeingLinkMic = false;
                }
            }
        });
    }

    /**
     * Takes the one TCVideoView for the local user, applies default BeautyParams values, and
     * starts the camera preview into it. Only a successful preview leads to publishing, under the
     * stream id "<selfId>_stream". A failed publish undoes the preview through stopLinkMic, and a
     * failed preview does nothing further.
     */
    private void joinPusher() {
        TCVideoView selfVideoView = mVideoViewMgr.applyVideoView(mSelfUserId);
        BeautyParams beautyParams = new BeautyParams();
        mLiveRoom.getBeautyManager().setBeautyStyle(beautyParams.mBeautyStyle);
        mLiveRoom.getBeautyManager().setBeautyLevel(beautyParams.mBeautyLevel);
        mLiveRoom.getBeautyManager().setWhitenessLevel(beautyParams.mWhiteLevel);
        mLiveRoom.getBeautyManager().setRuddyLevel(beautyParams.mRuddyLevel);
        mLiveRoom.startCameraPreview(true, selfVideoView.getPlayerVideo(), new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    mLiveRoom.startPublish(mSelfUserId + "_stream", new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code == 0) {
                                mIsBeingLinkMic = true;
                            } else {
                                stopLinkMic();
                                Toast.makeText(IMCallActivity.this, "连麦失败：" + msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears the link flag and stops preview and publishing. The view recycle is skipped once
     * onDestroy has set mVideoViewMgr to null.
     */
    private void stopLinkMic() {
        mIsBeingLinkMic = false;
        mLiveRoom.stopCameraPreview();
        mLiveRoom.stopPublish(null);
        if (mVideoViewMgr != null) {
            mVideoViewMgr.recycleVideoView(mSelfUserId);
        }
    }

    private UserModel mSponsorUserModel;
    private List<UserModel> mOtherInvitingUserModelList;
    /**
     * mCallUserModelList and mCallUserModelMap change together: every add goes into both, and
     * every removal takes the model out of the map and then removes that same object from the
     * list. If one id enters twice, the list holds two models but the map only the second, so a
     * later leave removes just the second from the list.
     */
    private List<UserModel> mCallUserModelList = new ArrayList<>();
    private Map<String, UserModel> mCallUserModelMap = new HashMap<>();
    private ITRTCAVCall mITRTCAVCall;

    /**
     * Call-level events. Any cancel, timeout, end or error closes the screen through exitRoom.
     */
    private TRTCAVCallListener mTRTCAVCallListener = new TRTCAVCallListener() {

        @Override
        public void onError(int code, String msg) {

            exitRoom();

        }

        @Override
        public void onInvited(String sender, List<String> userIdList, final boolean isFromGroup, int callType) {


        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
            // 邀请中状态更新被邀请者列表回调
        }

        @Override
        public void onUserEnter(final String userId) {
            // Posted to the UI thread because it updates views and the shared collections. The
            // model is a placeholder whose name is the user id and whose phone and avatar are
            // empty. If no layout can be allocated, the user is still recorded but gets no layout.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserModel model = new UserModel();
                    model.userId = userId;
                    model.phone = "";
                    model.userName = userId;
                    model.userAvatar = "";
                    mCallUserModelList.add(model);
                    mCallUserModelMap.put(model.userId, model);
                    TRTCVideoLayout layout = addUserToManager(model);
                    if (layout == null) {
                        return;
                    }
                    layout.setVideoAvailable(false);
                }
            });
        }

        @Override
        public void onUserLeave(final String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An id not in the map returns null, and the list is left untouched.
                    UserModel model = mCallUserModelMap.remove(userId);
                    if (model != null) {
                        mCallUserModelList.remove(model);
                    }
                }
            });
        }

        @Override
        public void onReject(final String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The containsKey check plus the null check make rejects for unknown ids a
                    // no-op; onNoResp below follows the same rule.
                    if (mCallUserModelMap.containsKey(userId)) {
                        UserModel model = mCallUserModelMap.remove(userId);
                        if (model != null) {
                            mCallUserModelList.remove(model);
                        }
                    }
                }
            });
        }

        @Override
        public void onNoResp(final String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallUserModelMap.containsKey(userId)) {
                        UserModel model = mCallUserModelMap.remove(userId);
                        if (model != null) {
                            mCallUserModelList.remove(model);
                        }
                    }
                }
            });
        }

        @Override
        public void onLineBusy(String userId) {
            // 对方忙
            if (mCallUserModelMap.containsKey(userId)) {
                UserModel model = mCallUserModelMap.remove(userId);
                if (model != null) {
                    mCallUserModelList.remove(model);
                }
            }
        }

        @Override
        public void onCallingCancel() {
            exitRoom();
        }

        @Override
        public void onCallingTimeout() {
            exitRoom();
        }

        @Override
        public void onCallEnd() {
            exitRoom();

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                exitRoom();
                break;
            // Hides the bottom bar while the second beauty panel is shown; back or a background
            // tap restores it.
            case R.id.flash_btn:
                if (bottom_layout != null) {
                    bottom_layout.setVisibility(View.GONE);
                }
                mBeautyControlx.setVisibility(View.VISIBLE);
                break;
            case R.id.switch_cam:
                if (mLiveRoom != null) {
                    mLiveRoom.switchCamera();
                }
                break;
            case R.id.member_bick:
                if (isKaishizhibo) {
                    showDeleteDialog();
                } else {
                    exitRoom();
                }
                break;
            case R.id.beauty_btn:
                if (bottom_layout != null) {
                    bottom_layout.setVisibility(View.GONE);
                }
                mBeautyControl.setVisibility(View.VISIBLE);
                break;
            case R.id.mic_btn:
                // Each tap toggles isAudio and the icon together. From the starting state, the
                // first tap sets isAudio true, shows the closed icon and mutes local audio; the
                // second tap unmutes it.
                if (!isAudio) {
                    BtnMic.setBackgroundResource(R.drawable.icon_mic_close); //麦克风关闭
                    isAudio = true;
                } else {
                    BtnMic.setBackgroundResource(R.drawable.icon_mic_open); //麦克风打开
                    isAudio = false;
                }
                mLiveRoom.muteLocalAudio(isAudio);
                break;
            // A background tap hides both beauty panels and brings the bottom bar back, whether or
            // not a panel was open.
            case R.id.cl_audience:
                if (mBeautyControl != null) {
                    mBeautyControl.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.VISIBLE);
                }
                if (mBeautyControlx != null) {
                    mBeautyControlx.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_mute://接听
                // Accepting runs in order: accept the call, silence the ringtone, mark the call as
                // started, and swap the ringing layout for the caller's video. A failed play
                // exits. Then the local camera starts publishing through startLinkMic, and finally
                // the bottom bar, timer and blinking record ball appear.
                mITRTCAVCall.accept();
                mPlayer.stop();

                isKaishizhibo = true;

                layout_call.setVisibility(View.GONE);
                mTXCloudVideoView.setVisibility(View.VISIBLE);
                mLiveRoom.startPlay(mPusherId, mTXCloudVideoView, new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code != 0) {
                            exitRoom();
                        }
                    }
                });
                startLinkMic();
                //开始计时
                bottom_layout.setVisibility(View.VISIBLE);
                mBroadcastTime.setVisibility(View.VISIBLE);
                mRecordBall.setVisibility(View.VISIBLE);
                startRecordAnimation();
                startTimer();
                break;
            case R.id.iv_handsfree://挂断
                // Rejects the call, stops the ring and leaves; no confirm dialog is shown before
                // acceptance.
                mITRTCAVCall.reject();
                mPlayer.stop();
                exitRoom();
                break;
        }
    }

    //加载头像的方法
    public void showHeadIcon(ImageView v, String iconPath) {
        // TextUtils.isEmpty covers both null and "". In that case the no_pic drawable is decoded
        // and made circular; any other path is loaded asynchronously into the view by Glide.
        if (TextUtils.isEmpty(iconPath)) {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_pic);
            Bitmap circularBitmap = UIUtils.createCircleImage(defaultBitmap, 0);
            v.setImageBitmap(circularBitmap);
        } else {
            Glide.with(this).load(iconPath).into(v);
        }
    }

    //弹出确认是否结束通话的dialog
    public void showDeleteDialog() {
        // The confirm action stops publishing and the timer before exitRoom. Dismissing the dialog
        // leaves the call running.
        DialogTips dialog = new DialogTips(this, "友情提醒", "您确定要结束此次视频通话？", "确定", true, true);

        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                stopLinkMic();
                stopTimer();   //此处应该销毁定时器
                exitRoom();
            }
        });
        dialog.show();
    }

    private SVGAImageView donghua;

    /**
     * Builds the SVGA address from a fixed base, the given name and the .svga suffix, and decodes
     * it asynchronously. On completion it wraps the entity in a drawable on donghua and starts
     * playback. Parse errors are ignored, and a malformed address only prints a stack trace.
     */
    private void loadAnimation(String donghuapic) {
        try {
            parser = new SVGAParser(this);
            parser.decodeFromURL(new URL("https://liteavsdk-1252356748.cos.ap-guangzhou.myqcloud.com/000abc/" + donghuapic + ".svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(final SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result carrying request code 100 is handled here. granted stays true unless some
        // result is not PERMISSION_GRANTED. With empty grantResults the loop never runs, so
        // granted stays true and joinPusher is called.
        if (requestCode == 100) {
            // 如果取消权限，则permissions、grantResults都是空的
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                joinPusher();
            }
        }
    }
}
