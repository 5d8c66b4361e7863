/*
 * Shows the signed-in member's subordinate users. A header shows their count, the points they
 * brought and an avatar, all fetched by viveinfo. Below it is a list that ListViewInFo fills 20
 * rows per page into news_list and the adapter. When the list stops at its last row and list_flag
 * is false, onScrollStateChanged posts to msHandler, which bumps pageno and loads the next page. A
 * broadcast with the app's action string reloads from page 1. The share button opens a bottom
 * popup that sends a link carrying the member id to a WeChat chat or the timeline through the
 * IWXAPI made in onCreate.
 */
package com.telletor.weibo.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.adapter.UsersListViewAdapter;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.HomeStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.UsersList;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.utils.UIUtils;
import com.telletor.weibo.android.utils.WeiXinUtil;

import java.util.ArrayList;

/**
 * 下级列表
 */
public class MyXiaActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * App id passed to WXAPIFactory; every share request goes through the api built from it.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private ListView listview;
    private ImageView btn_back_id;          //返回
    public LayoutInflater mInflater;
    /**
     * Holds the rows of every page loaded so far; after each page it is handed to the adapter
     * through setDatas.
     */
    private ArrayList<UsersList> news_list;
    private UsersListViewAdapter adapter;
    private HomeStoreDetails homeStoreDetails;
    /**
     * Overwritten by weixin and pengyou just before each send, so this starting value only matters
     * if neither ran.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private TextView btu_tuan_detalis_go;     //分享给朋友
    public LinearLayout layout_all;            //分享
    PopupWindow weixinPop;                     //分享
    private MyApp myApp;
    TextView member_qian;
    TextView member_mei;
    TextView member_dengji;
    TextView member_dengjix;
    TextView member_points;
    RelativeLayout member_xiaji;
    private ImageView head_image;
    /**
     * Current page. The load callback reads this field, not its page argument, to choose between
     * clearing and appending, so set it before calling ListViewInFo.
     */
    private int pageno=1;
    private View moreView;
    /**
     * Adapter position of the last visible row, counting the header and footer, refreshed in
     * onScroll.
     */
    private int lastItem;
    /**
     * True once the server reports no further pages; it stops scroll-triggered paging until a
     * response says there are more.
     */
    private boolean list_flag=false;
    ImageView image_weixin;
    ImageView image_pengyou;
    RelativeLayout layout_choose;
    /**
     * Share thumbnails are scaled to this many pixels on each side.
     */
    private static final int THUMB_SIZE = 150;
    public String filePath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_xia);
        myApp = (MyApp)getApplication();
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // The inflater must exist before the header is inflated below; layout_all is the anchor
        // the share popup is shown against.
        mInflater= LayoutInflater.from(this);layout_all=(LinearLayout)findViewById(R.id.layout_all);

        listview = (ListView)findViewById(R.id.listview);
        LinearLayout header = (LinearLayout)mInflater.inflate(R.layout.include_xia, null);
        member_points=(TextView)header.findViewById(R.id.member_points);
        member_dengji=(TextView)header.findViewById(R.id.member_dengji);
        member_dengjix=(TextView)header.findViewById(R.id.member_dengjix);
        member_mei=(TextView)header.findViewById(R.id.member_mei);
        member_qian=(TextView)header.findViewById(R.id.member_qian);
        member_xiaji=(RelativeLayout)header.findViewById(R.id.member_xiaji);
        head_image=(ImageView)header.findViewById(R.id.head_image);
        //我的邀请积分
        member_xiaji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyXiaActivity.this, MyJifenActivity.class);
                startActivity(intent);
            }
        });
        // The header is added before setAdapter, which older platform versions require. It takes
        // position 0, so user rows start at position 1.
        listview.addHeaderView(header);
        // Header stats load in their own request, in parallel with the first list page.
        viveinfo();
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        adapter = new UsersListViewAdapter(this);
        news_list = new ArrayList<UsersList>();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);
        btn_back_id = (ImageView)findViewById(R.id.btn_back_id);
        btu_tuan_detalis_go= (TextView)findViewById(R.id.btu_tuan_detalis_go);
        // Page 1 makes the callback clear news_list before adding rows.
        pageno=1;
        ListViewInFo(1);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyXiaActivity.this.finish();
            }
        });

        btu_tuan_detalis_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPopweixin();
            }
        });
        //点击下级用户打开其资料页
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The header and the load-more footer were added without data, so they return null
                // here and taps on them are ignored.
                UsersList user = (UsersList)listview.getItemAtPosition(position);
                if (user != null) {
                    Intent intent = new Intent(MyXiaActivity.this, SetMyInfoActivity.class);
                    intent.putExtra("username", user.getMember_id());
                    startActivity(intent);
                }
            }
        });
        //该下级带来的积分
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                UsersList user = (UsersList)listview.getItemAtPosition(position);
                if (user != null) {
                    Intent intent = new Intent(MyXiaActivity.this, MyMemberJifenActivity.class);
                    intent.putExtra("xia_id", user.getMember_id());
                    startActivity(intent);
                }
                // Returning true consumes the long press, so the item click handler does not also
                // open the profile.
                return true;
            }
        });
    }
    private void showAvatarPopweixin() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_zhiboweixin, null);

        layout_choose=(RelativeLayout) popupView.findViewById(R.id.layout_choose);
        image_weixin=(ImageView) popupView.findViewById(R.id.image_weixin);
        image_pengyou=(ImageView) popupView.findViewById(R.id.image_pengyou);
        image_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                weixin();
            }
        });
        image_pengyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pengyou();
            }
        });
        layout_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weixinPop.dismiss();
            }
        });
        // The 600-pixel height and screen width given here are replaced just below by match-parent
        // width and wrap-content height.
        weixinPop = new PopupWindow(popupView, mScreenWidth, 600);
        weixinPop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only delivered because outside touches are enabled below; such a tap closes the
                // popup and consumes the event.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    weixinPop.dismiss();
                    return true;
                }
                return false;
            }
        });

        weixinPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        weixinPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        weixinPop.setTouchable(true);
        weixinPop.setFocusable(true);
        weixinPop.setOutsideTouchable(true);
        // A background drawable is what lets a PopupWindow close on outside touches and the back
        // key on older platform versions.
        weixinPop.setBackgroundDrawable(new BitmapDrawable());
        weixinPop.setAnimationStyle(R.style.Animations_GrowFromBottom);
        weixinPop.showAtLocation(layout_all, Gravity.BOTTOM, 0, 0);
    }
    //朋友圈分享
    public void pengyou(){
        // Timeline share. It matches weixin except for the scene and the longer title.
        mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
        // The link carries the signed-in member's id as member_id.
        String url = "http://share.example/index.php?member_id="+myApp.getMember_id();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我在云女郎等你！不一样的女郎，给你不一样的好看。你还在等什么？再不疯狂我们都老了.....";
        msg.description = "不一样的女郎，给你不一样的好看。你还在等什么？再不疯狂我们都老了.....";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.weigirl);
        // Scaled to THUMB_SIZE square with filtering; the full-size decode is recycled once the
        // copy exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type plus current milliseconds, e.g. "webpage" at 1234 ms gives
        // "webpage1234".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }
    //微信分享
    public void weixin(){
        // Chat share. Same payload building as pengyou but a shorter title and the session scene.
        mTargetScene = SendMessageToWX.Req.WXSceneSession;
        String url = "http://share.example/index.php?member_id="+myApp.getMember_id();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我在云女郎等你！";
        msg.description = "不一样的女郎，给你不一样的好看。你还在等什么？再不疯狂我们都老了.....";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.weigirl);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }
    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count as the transaction.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    public void viveinfo() {
        // Requests the header stats with the member id and the member key sent as sign.
        RemoteDataHandler.asyncGet2("https://api.example/mobileBetaxv/default.php?commend=xiamemberinfo&member_id="+myApp.getMember_id()+"&sign="+myApp.getMember_key(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On any other code the header keeps its layout defaults and no error is shown.
                if (data.getCode() == 200){
                    String json = data.getJson();
                    homeStoreDetails=HomeStoreDetails.newInstance(json);
                    // A count of 3 is shown as " 3  位人"; the points line below is built the same
                    // way.
                    member_mei.setText(" "+homeStoreDetails.getXia_count() + "  位人");
                    member_qian.setText(" "+homeStoreDetails.getXia_points() + "  金豆");
                    showHeadIcon(head_image,homeStoreDetails.getMember_avatar());
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        //广播
        registerBoradcastReceiver();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
    //注册广播
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        // Only broadcasts sent with exactly this action string trigger a reload.
        myIntentFilter.addAction("com.telletor.weibo.android");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    //广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.telletor.weibo.android"))
            {pageno=1; ListViewInFo(pageno);
                listview.removeFooterView(moreView);
            }
        }
    };

    public void ListViewInFo(int page){
        // The page size 20 appears here and in the offset maths in the callback; change both
        // together.
        RemoteDataHandler.asyncGet("https://api.example/mobileBetaxv/default.php?commend=myxia&member_id="+myApp.getMember_id()+"&pagenumber="+page+"&pagesize=20", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200){
                    String json = data.getJson();
                    int count =0;
                    // Page 1 empties the list. Later pages compute the row to select from the
                    // field, e.g. pageno 3 gives count 40, which is passed to setSelection before
                    // the new rows are added.
                    if (pageno==1){news_list.clear();adapter.notifyDataSetChanged();}else{count=(pageno-1)*20;}
                    //加载更多
                    if(data.isHasMore()){
                        list_flag=false;
                        listview.addFooterView(moreView);
                    }else{
                        list_flag=true;
                        listview.removeFooterView(moreView);}
                    listview.setSelection(count);
                    // The new page is appended to the rows already held, then the whole list is
                    // re-bound.
                    ArrayList<UsersList> news = UsersList.newInstanceList(json);//将json数据转换为用户对象列表数据
                    news_list.addAll(news);
                    adapter.setDatas(news_list);
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the footer is removed and a toast is shown; list_flag is left as
                    // it was.
                    listview.removeFooterView(moreView);
                    Toast.makeText(MyXiaActivity.this, "加载动态列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible 5 and 8 visible rows give lastItem 12.
        lastItem = firstVisibleItem + visibleItemCount - 1;

    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when the final row is visible,
        // scrolling has stopped and more pages are expected.
        if (lastItem == listview.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&list_flag==false) {
            // The load runs from the handler's queue after this scroll callback returns.
            msHandler.sendEmptyMessage(0);
        }
    }
    private Handler msHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Incremented before the request because the callback reads pageno to compute its
                // offset and to decide to append rather than clear.
                pageno++;
                ListViewInFo(pageno);
                //通知listview更新数据
                adapter.notifyDataSetChanged();
            }
        }
    };

    //头像处理
    public void showHeadIcon(ImageView view, String imgUrl) {

        // Null or empty URLs fall back to the bundled no_pic image, made circular by UIUtils with
        // argument 0. Otherwise Glide loads the URL into the view.
        if (TextUtils.isEmpty(imgUrl)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.no_pic);
            view.setImageBitmap(UIUtils.createCircleImage(bitmap, 0));
        } else {
            Glide.with(this)
                    .load(imgUrl)
                    .into(view);
        }
    }

}
