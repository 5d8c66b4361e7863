/*
 * Shows a paged list of income records for the current member, fetched 20 at a time, with
 * pull-to-refresh and load-more at the bottom. onActivityCreated builds the views, starts a
 * spinning loading image and requests page 1 through ListViewInFo. The async callback parses the
 * JSON into JifenList entries and appends them to datas. It then gives that same list to
 * MyAdapter, which renders each row. Reaching the last row while the list is idle sends a message
 * to mHandler, which advances pageno and requests the next page. pageno, list_loading (a request
 * is in flight) and list_flag (no more pages) are the state that refresh, scrolling and the
 * callback share.
 */
package com.telletor.weibo.android.ui.pay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.JifenList;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.utils.PhotoUtil;

import java.util.ArrayList;

/**
 * Registers itself as the list's scroll listener so it can trigger load-more without a separate
 * helper.
 */
public class FenFragment_1 extends Fragment implements AbsListView.OnScrollListener {
    public static final String TAG = "FenFragment_1";
    public LayoutInflater mInflater;
    private ListView listview;
    private MyAdapter adapter;
    private ArrayList<JifenList> datas;
    /**
     * Index of the last visible row, kept current by onScroll and compared against the list's last
     * row in onScrollStateChanged.
     */
    private int lastItem;
    private TextView networkTips, zongtextView;
    private RelativeLayout loading;
    private RelativeLayout rl_list;
    private SwipeRefreshLayout swipeRefreshLayout;
    Handler handler = new Handler();
    /**
     * Page most recently requested; advanced by mHandler, reset to 1 by refresh and dell, and
     * stepped back when a later page fails to load.
     */
    private int pageno = 1;
    /**
     * Set to true once the server reports no further pages; while true, scrolling to the bottom
     * requests nothing.
     */
    private boolean list_flag = false;
    /**
     * True from the moment a request is issued until its callback runs; mHandler skips loading
     * while it is set, so requests are not stacked.
     */
    private boolean list_loading = false;
    private MyApp myApp;
    private ImageView shareboard_image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gongyongyes, container, false);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview = (ListView) getView().findViewById(R.id.list);
        // 获得SwipeRefreshLayout 对象
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, and the spinner is cleared right
                // after refresh() issues its request, without waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        // 加载完成后, 此方法将刷新图标关闭
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }

        });


        networkTips = (TextView) getView().findViewById(R.id.networkTips);
        zongtextView = (TextView) getView().findViewById(R.id.zongtextView);

        //loading动画
        shareboard_image = (ImageView) getView().findViewById(R.id.shareboard_image);
        // The linear interpolator makes the rotation spin at a constant speed instead of easing in
        // and out.
        Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);//加载动画
        LinearInterpolator  lin=new LinearInterpolator();   //设置插值器
        loadAnimation.setInterpolator(lin);
        shareboard_image.startAnimation(loadAnimation);//开始动画
        //loading动画结束

        loading = (RelativeLayout) getView().findViewById(R.id.loading);
        // The list is hidden and the loading panel shown until the first response arrives.
        rl_list = (RelativeLayout) getView().findViewById(R.id.rl_list);
        rl_list.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        adapter = new MyAdapter(getActivity());
        // The adapter receives this list only through setDatas in the callback; until then its own
        // reference is null and it reports zero rows.
        datas = new ArrayList<JifenList>();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);
        myApp = (MyApp) getActivity().getApplication();
        pageno = 1;
        ListViewInFo(1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 下拉刷新
    public void refresh() {
        datas.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        ListViewInFo(1);
    }

    //重新加载第一页
    public void dell() {
        pageno = 1;
        ListViewInFo(1);
    }

    //加载数据
    public void ListViewInFo(int page) {
        // The request carries the member id, the page number and a page size of 20; that 20 must
        // match the 20 used for the scroll position in the callback.
        String contextUrl = "https://api.example/mobileBetaxv/default.php?commend=alljifenshou&member_id=" + myApp.getMember_id() + "&pagenumber=" + page + "&pagesize=20";//获取收益数据
        list_loading = true;
        RemoteDataHandler.asyncGet(contextUrl, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                list_loading = false;
                // The fragment may have been detached by the time the response arrives; returning
                // here avoids touching views with no host activity. list_loading is still cleared
                // first.
                if (getActivity() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    String jsonstring = data.getJson();
                    loading.setVisibility(View.GONE);
                    // A body of exactly "[]" shows the "no income" tip and hides the total; any
                    // other body hides the tip and shows the total.
                    if (jsonstring.equals("[]")){
                        networkTips.setText("暂无任何收入");
                        networkTips.setVisibility(View.VISIBLE);
                        zongtextView.setVisibility(View.GONE);
                    }else {
                        networkTips.setVisibility(View.GONE);
                        zongtextView.setVisibility(View.VISIBLE);
                    }
                    // The server total is divided by 20.0 for display, so a total of "150" shows
                    // as 7.5. Integer.valueOf throws NumberFormatException if the total is not an
                    // integer string.
                    double daxiao = Integer.valueOf(data.getZong()) / 20.0;
                    zongtextView.setText(Html.fromHtml("合计总收入  <font color='#E64D5E'>￥" + daxiao + "</font>  元"));//显示总的结算
                    int num_int = 0;
                    // Page 1 replaces the list, whether it came from the first load, refresh or
                    // dell. For later pages, num_int is the index of the page's first row: for
                    // example, pageno 3 gives (3 - 1) * 20 = 40.
                    if (pageno == 1) {
                        datas.clear();
                        adapter.notifyDataSetChanged();
                        rl_list.setVisibility(View.VISIBLE);
                    } else {
                        num_int = (pageno - 1) * 20;
                    }
                    // The server's hasMore flag decides whether scrolling to the bottom may
                    // request another page.
                    if (data.isHasMore()){//是否还有更多数据
                        list_flag = false;//可继续加载
                    }else {
                        list_flag = true;//已加载全部
                    }
                    // Keeps the list positioned at the first row of the page being appended; for
                    // page 1 this is the top.
                    listview.setSelection(num_int);
                    ArrayList<JifenList> entities = JifenList.newInstanceList(jsonstring);
                    datas.addAll(entities);
                    // The adapter holds the same list instance as datas, so clearing datas in
                    // refresh empties the adapter too.
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // Rolling pageno back after a failed later page means the next scroll to the
                    // bottom requests that same page again; page 1 stays at 1.
                    if (pageno > 1) {
                        pageno = pageno - 1;
                    }
                    loading.setVisibility(View.GONE);
                    rl_list.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "加载动态列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Binds JifenList records to rows of listview_jifen_item, reusing row views through ViewHolder
     * tags.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<JifenList> datas;

        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns zero rows while the list is still null, before the first response.
            return datas == null ? 0 : datas.size();
        }

        public ArrayList<JifenList> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<JifenList> datas) {
            this.datas = datas;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are looked up only once; recycled rows
            // fetch them from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_jifen_item, null);
                holder = new ViewHolder();
                holder.lg_desc = (TextView) convertView.findViewById(R.id.lg_desc);
                holder.lg_av_amount = (TextView) convertView.findViewById(R.id.lg_av_amount);
                holder.lg_add_time = (TextView) convertView.findViewById(R.id.lg_add_time);
                holder.lg_type = (TextView) convertView.findViewById(R.id.lg_type);
                holder.lg_freeze_amount = (TextView) convertView.findViewById(R.id.lg_freeze_amount);
                holder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);//显示头像的图片
                holder.text_news_membername = (TextView) convertView.findViewById(R.id.text_news_membername);//发布人的名称
                holder.text_news_name = (TextView) convertView.findViewById(R.id.text_news_name);//发布人的签名
                holder.text_member_nan = (TextView) convertView.findViewById(R.id.text_member_nan);//发布人的男年龄
                holder.text_member_nv = (TextView) convertView.findViewById(R.id.text_member_nv);//发布人的女年龄
                holder.anim_gift = (ImageView) convertView.findViewById(R.id.anim_gift);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JifenList entity = datas.get(position);

            // Points are divided by 20.0 for display, the same scale as the total: "30" shows as
            // ¥1.5.
            double daxiao = Integer.valueOf(entity.getPl_points()) / 20.0;
            holder.lg_av_amount.setText(Html.fromHtml("收入：" + "<font color=" + "'#E64D5F'" + ">" + "￥" + daxiao + "</font>"));
            // For team "22" the count is shown in minutes; for every other team it is shown as a
            // number of times.
            if (entity.getMember_team().equals("22")){
                holder.lg_freeze_amount.setText(Html.fromHtml("<font color=" + "'#E64D5F'" + ">"
                        + entity.getPl_liwushu() + "</font>" + " 分钟"));//礼物数量或着聊天时间
            }else{
                holder.lg_freeze_amount.setText(Html.fromHtml("<font color=" + "'#E64D5F'" + ">"
                        + entity.getPl_liwushu() + "</font>" + " 次"));//礼物数量或着聊天时间
            }
            holder.lg_add_time.setText(entity.getPl_addtime());
            holder.text_news_membername.setText(entity.getMember_truename());//插入动态名字
            holder.text_news_name.setText(entity.getMember_qianming());
            // The team code picks the badge drawable. A code not listed here sets nothing, so a
            // recycled row keeps the badge of the record it showed before.
            if (entity.getMember_team().equals("0")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w1w);
            }else if(entity.getMember_team().equals("1")){
                holder.anim_gift.setBackgroundResource(R.drawable.w2w);
            }else if(entity.getMember_team().equals("2")){
                holder.anim_gift.setBackgroundResource(R.drawable.w3w);
            }else if(entity.getMember_team().equals("3")){
                holder.anim_gift.setBackgroundResource(R.drawable.w4w);
            }else if(entity.getMember_team().equals("4")){
                holder.anim_gift.setBackgroundResource(R.drawable.w8w);
            }else if(entity.getMember_team().equals("5")){
                holder.anim_gift.setBackgroundResource(R.drawable.w9w);
            }else if(entity.getMember_team().equals("6")){
                holder.anim_gift.setBackgroundResource(R.drawable.w10w);
            }else if(entity.getMember_team().equals("7")){
                holder.anim_gift.setBackgroundResource(R.drawable.w11w);
            }else if(entity.getMember_team().equals("8")){
                holder.anim_gift.setBackgroundResource(R.drawable.w88w);
            }else if(entity.getMember_team().equals("20")){
                holder.anim_gift.setBackgroundResource(R.drawable.hongxinzzz);
            }else if(entity.getMember_team().equals("21")){
                holder.anim_gift.setBackgroundResource(R.drawable.chocolate_box);
            }else if(entity.getMember_team().equals("22")){
                holder.anim_gift.setBackgroundResource(R.drawable.w22w);
            }else if(entity.getMember_team().equals("23")){
                holder.anim_gift.setBackgroundResource(R.drawable.w23w);
            }
            // The stage string picks the type label; only "liwu", "sibo" and "duibo" set text, so
            // other values leave a recycled row's label as it was.
            if (entity.getPl_stage().equals("liwu")) {
                holder.lg_type.setText("礼物收入");
            } else if (entity.getPl_stage().equals("sibo")) {
                holder.lg_type.setText(Html.fromHtml("<font color='#0086DC'>" + "私播互动" + "</font>"));
            } else if (entity.getPl_stage().equals("duibo")){
                holder.lg_type.setText(Html.fromHtml("<font color='#FFAE1F'>" + "视频计时" + "</font>"));
            }
            // The xing code picks the description line; codes other than 0, 2, 4, 5, 6 and 8 leave
            // the text unchanged.
            if (entity.getMember_xing().equals("0")) {
                holder.lg_desc.setText("在线直播获赠礼物");
            }else if (entity.getMember_xing().equals("2")){
                holder.lg_desc.setText("在线私播获赠礼物");
            }else if (entity.getMember_xing().equals("4")){
                holder.lg_desc.setText("在线私播计时收入");
            }else if (entity.getMember_xing().equals("5")){
                holder.lg_desc.setText("视频互动计时收入");
            }else if (entity.getMember_xing().equals("6")){
                holder.lg_desc.setText("视频互动获赠礼物");
            }else if (entity.getMember_xing().equals("8")){
                holder.lg_desc.setText("互动聊天获赠礼物");
            }
            // Sex "1" shows the age in the nan view and "2" in the nv view; any other value leaves
            // both views as they were.
            if (entity.getMember_sex().equals("1")){//动态发布人显示的年龄
                holder.text_member_nan.setText(entity.getMember_age());//插入年龄
                holder.text_member_nan.setVisibility(View.VISIBLE);//可见
                holder.text_member_nv.setVisibility(View.GONE);//不可见
            }else if (entity.getMember_sex().equals("2")){
                holder.text_member_nv.setText(entity.getMember_age());
                holder.text_member_nan.setVisibility(View.GONE);
                holder.text_member_nv.setVisibility(View.VISIBLE);
            }
            showHeadIcon(holder.image_pic, entity.getMember_avatar());//显示头像
            return convertView;
        }

        //显示头像，无头像时显示圆角默认图
        private void showHeadIcon(ImageView imageView, String image) {
            // An empty or null avatar shows the no_pic drawable with corners rounded by 5;
            // otherwise Glide loads the avatar string into the view.
            if (TextUtils.isEmpty(image)) {
                imageView.setImageBitmap(PhotoUtil.toRoundCorner(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_pic), 5));
            } else {
                Glide.with(getActivity()).load(image).into(imageView);
            }
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder {
            TextView lg_desc;
            TextView lg_av_amount;//收益总额
            TextView lg_add_time;//日期
            TextView lg_type;//收益类型
            TextView lg_freeze_amount;//礼物数量
            ImageView image_pic;
            TextView text_news_membername;
            TextView text_news_name;
            TextView text_member_nan;
            TextView text_member_nv;
            ImageView anim_gift;
        }
    }
    //加载下一页的Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled, and only when no request is in flight; pageno is advanced
            // before the request so the callback sees the page it belongs to.
            if (msg.what == 0 && !list_loading) {
                pageno = pageno + 1;
                ListViewInFo(pageno);
                adapter.notifyDataSetChanged();
            }
        }
    };
    //滑动到底部时加载下一页
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more fires only when the last visible row is the list's last row, scrolling has
        // stopped, and the server has not reported the end.
        if (lastItem == listview.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !list_flag) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with rows 10 to 17 on screen, firstVisibleItem is 10 and visibleItemCount is 8,
        // so lastItem is 10 + 8 - 1 = 17.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }
}
