/*
 * Shows a paged list of today's income entries for the current member, with a day total above it.
 * onActivityCreated binds the views and adapter, registers itself as the scroll listener and
 * requests page 1 through ListViewInFo. ListViewInFo sends an async GET, and its callback updates
 * the total, the empty tip and the visibility, then adds the parsed entries to datas, the same
 * list the adapter reads. Pull-to-refresh clears the list and reloads page 1 after one second.
 * Scrolling to the last row posts message 0 to mHandler, which loads the next page unless a
 * request is running or the server reported no more pages.
 */
package com.telletor.weibo.android.ui.pay;

import android.content.Context;
import android.graphics.Bitmap;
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
 * 收入明细的fragment
 */
public class NowFenFragment_1 extends Fragment implements AbsListView.OnScrollListener {

    public static final String TAG = "NowFenFragment_1";


    Handler handler = new Handler();
    public LayoutInflater mInflater;
    private MyAdapter adapter;
    private ListView listview;
    private MyApp myApp;

    private RelativeLayout loading;
    private RelativeLayout rl_list;

    //下拉刷新加载控件
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView networkTips;

    private TextView zongtextView;
    private ImageView shareboard_image;

    /**
     * Current 1-based page. It is raised before a load-more request and lowered again if that
     * request fails, so it always names the last page asked for.
     */
    private int pageno = 1;
    /**
     * Index of the last visible row. onScroll writes it and onScrollStateChanged compares it with
     * the row count.
     */
    private int lastItem;

    /**
     * After the first successful load, the adapter holds this same list through setDatas, so
     * clearing or appending here changes what the adapter shows.
     */
    private ArrayList<JifenList> datas;

    /**
     * Set when a response says there are no more pages; while true, scrolling to the end requests
     * nothing.
     */
    private boolean list_flag = false;

    /**
     * True from the moment a request is sent until its callback runs; mHandler drops load-more
     * messages while it is set.
     */
    private boolean list_loading = false;

    //底部刷新加载控件的Handle
    private Handler mHandler = new Handler() {
        // Only message 0 is handled, and only onScrollStateChanged sends it. The page number is
        // advanced before the request goes out, so a failed load must undo it in the callback.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (list_loading) {
                        break;
                    }
                    pageno++;
                    ListViewInFo(pageno);
                    // New rows only appear when the callback appends them; this call just redraws
                    // the current rows.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_gongyongyes, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listview = (ListView) getView().findViewById(R.id.list);

        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The reload starts one second after the pull, and the spinner is stopped right after the
        // request is sent, not when the response arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        networkTips = (TextView) getView().findViewById(R.id.networkTips);
        zongtextView= (TextView) getView().findViewById(R.id.zongtextView);

        shareboard_image = (ImageView) getView().findViewById(R.id.shareboard_image);
        // Starts a rotation on the loading image, which stays on screen while the loading layout
        // is visible.
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        shareboard_image.startAnimation(operatingAnim);

        loading = (RelativeLayout) getView().findViewById(R.id.loading);
        rl_list = (RelativeLayout) getView().findViewById(R.id.rl_list);
        // The list stays hidden behind the loading layout until the first response, success or
        // failure, swaps them.
        rl_list.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        // The adapter starts with no list, and getCount treats a null list as zero rows, so it can
        // be attached before any data exists.
        adapter = new MyAdapter(getActivity());
        datas = new ArrayList<JifenList>();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);

        // Must be assigned before the first ListViewInFo call, because the request URL reads the
        // member id from it.
        myApp = (MyApp) getActivity().getApplication();

        pageno = 1;
        ListViewInFo(pageno);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //下拉刷新
    public void refresh() {
        // Emptying the shared list and notifying clears the rows at once, before page 1 comes
        // back.
        datas.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        ListViewInFo(pageno);
    }

    /**
     * Reloads page 1 without clearing first; the callback clears the list itself when pageno is 1.
     */
    public void dell() {
        pageno = 1;
        ListViewInFo(pageno);
    }


    /**
     * The parameter is only used to build the URL; the callback reads the pageno field instead.
     * The fixed page size of 20 must match the offset math in the callback.
     */
    public void ListViewInFo(int pageno) {
        list_loading = true;
        RemoteDataHandler.asyncGet("https://api.example/mobileBetaxv/default.php?commend=todayjifenshou" + "&member_id=" + myApp.getMember_id() + "&pagenumber=" + pageno + "&pagesize=20", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                list_loading = false;
                // A null activity means the fragment is detached, so the callback returns before
                // touching any view or showing a toast.
                if (getActivity() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    loading.setVisibility(View.GONE);
                    // Only the exact string "[]" counts as an empty day; anything else hides the
                    // tip and shows the total.
                    if (json.equals("[]")){
                        networkTips.setText("今日暂无任何收入");
                        networkTips.setVisibility(View.VISIBLE);
                        zongtextView.setVisibility(View.GONE);
                    }else {
                        networkTips.setVisibility(View.GONE);
                        zongtextView.setVisibility(View.VISIBLE);
                    }
                    // The total comes in as an integer string and is divided by 20.00 for display,
                    // e.g. "150" gives 7.5, shown as ￥7.5. A non-numeric value makes
                    // Integer.valueOf throw NumberFormatException.
                    double zi=(Integer.valueOf(data.getZong())/20.00);
                    zongtextView.setText(Html.fromHtml("今日总收入  <font color='#E64D5E'>￥"+zi+"</font>  元"));
                    int size = 0;
                    // Page 1 replaces the whole list and reveals it. Later pages keep the list and
                    // compute the first row of the new page, e.g. page 3 gives (3 - 1) * 20 = 40.
                    if (NowFenFragment_1.this.pageno == 1) {
                        size = 0;
                        datas.clear();
                        adapter.notifyDataSetChanged();
                        rl_list.setVisibility(View.VISIBLE);
                    } else {
                        size = (NowFenFragment_1.this.pageno - 1) * 20;
                    }

                    // list_flag is the inverse of hasMore, so the last page stops any further
                    // scroll-triggered loads.
                    if (data.isHasMore()) {
                        list_flag = false;
                    } else {
                        list_flag = true;
                    }
                    // Moves the list to index size, which is row 0 for page 1 and the first row of
                    // the new page otherwise.
                    listview.setSelection(size);
                    ArrayList<JifenList> news = JifenList.newInstanceList(json);
                    datas.addAll(news);

                    // Passes the fragment's own list, so from here on the adapter and the fragment
                    // share one list.
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure, a later page is rolled back so the next scroll to the end
                    // retries the same page; page 1 stays at 1.
                    if (NowFenFragment_1.this.pageno > 1) {
                        NowFenFragment_1.this.pageno--;
                    }
                    loading.setVisibility(View.GONE);
                    rl_list.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "加载动态列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //上拉加载更多
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load is only triggered when the last visible row is the final row, scrolling has
        // stopped, and more pages exist. For example, with 20 rows, lastItem must be 19.
        if (lastItem == listview.getCount() - 1) {
            if (scrollState == SCROLL_STATE_IDLE) {
                if (!list_flag) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Index of the last visible row, e.g. first visible 12 and 8 visible gives 19.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }


    /**
     * 收入列表的适配器
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Null until the first setDatas call; getCount guards that case.
         */
        private ArrayList<JifenList> datas;

        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        public ArrayList<JifenList> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<JifenList> datas) {
            this.datas = datas;
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated and its child views are looked up once. Recycled rows
            // reuse the views cached in the ViewHolder tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_jifen_item, null);
                holder = new ViewHolder();

                holder.lg_desc = (TextView) convertView.findViewById(R.id.lg_desc);
                holder.lg_av_amount = (TextView) convertView.findViewById(R.id.lg_av_amount);
                holder.lg_add_time = (TextView) convertView.findViewById(R.id.lg_add_time);
                holder.lg_type = (TextView) convertView.findViewById(R.id.lg_type);

                holder.lg_freeze_amount = (TextView) convertView.findViewById(R.id.lg_freeze_amount);
                holder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);

                holder.text_news_membername = (TextView) convertView.findViewById(R.id.text_news_membername);
                holder.text_news_name = (TextView) convertView.findViewById(R.id.text_news_name);

                holder.text_member_nan = (TextView) convertView.findViewById(R.id.text_member_nan);
                holder.text_member_nv = (TextView) convertView.findViewById(R.id.text_member_nv);

                holder.anim_gift = (ImageView) convertView.findViewById(R.id.anim_gift);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JifenList news = datas.get(position);

            // Points are divided by 20.00 the same way as the day total, e.g. "40" gives 2.0.
            double da=(Integer.valueOf(news.getPl_points())/20.00);
            holder.lg_av_amount.setText(Html.fromHtml("收入：<font color='#E64D5F'>￥"+da+"</font>"));
            // Team "22" labels the count in minutes; every other team labels it as a number of
            // times.
            if (news.getMember_team().equals("22")){
                holder.lg_freeze_amount.setText(Html.fromHtml("<font color='#E64D5F'>" + news.getPl_liwushu() + "</font>"+" 分钟"));
            }else {
                holder.lg_freeze_amount.setText(Html.fromHtml("<font color='#E64D5F'>" + news.getPl_liwushu() + "</font>"+" 次"));
            }

            holder.lg_add_time.setText(news.getPl_addtime());
            holder.text_news_membername.setText(news.getMember_truename());
            holder.text_news_name.setText(news.getMember_qianming());

            // Each listed team code picks a gift drawable. A code not in this chain leaves the
            // background that the recycled row already had.
            if (news.getMember_team().equals("0")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w1w);
            } else if (news.getMember_team().equals("1")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w2w);
            } else if (news.getMember_team().equals("2")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w3w);
            } else if (news.getMember_team().equals("3")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w4w);
            } else if (news.getMember_team().equals("4")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w8w);
            } else if (news.getMember_team().equals("5")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w9w);
            } else if (news.getMember_team().equals("6")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w10w);
            } else if (news.getMember_team().equals("7")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w11w);
            } else if (news.getMember_team().equals("8")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w88w);
            } else if (news.getMember_team().equals("20")) {
                holder.anim_gift.setBackgroundResource(R.drawable.hongxinzzz);
            } else if (news.getMember_team().equals("21")) {
                holder.anim_gift.setBackgroundResource(R.drawable.chocolate_box);
            }else if (news.getMember_team().equals("22")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w22w);
            }else if (news.getMember_team().equals("23")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w23w);
            }


            // Unmatched stage values keep whatever type text the recycled row showed before.
            if (news.getPl_stage().equals("liwu")) {
                holder.lg_type.setText("礼物收入");
            }else if(news.getPl_stage().equals("sibo")){
                holder.lg_type.setText(Html.fromHtml("<font color='#0086DC'>私播互动</font>"));//私播直播的收入
            }else if (news.getPl_stage().equals("duibo")){
                holder.lg_type.setText(Html.fromHtml("<font color='#FFAE1F'>视频计时</font>"));//语音，视频的收入
            }

            // Unlisted values such as "1" leave the previous description on a recycled row.
            if (news.getMember_xing().equals("0")){//在线直播
                holder.lg_desc.setText("在线直播获赠礼物");
            }else if(news.getMember_xing().equals("2")){//私播
                holder.lg_desc.setText("在线私播获赠礼物");
            }else if(news.getMember_xing().equals("4")){
                holder.lg_desc.setText("在线私播计时收入");
            }else if(news.getMember_xing().equals("5")){
                holder.lg_desc.setText("视频互动计时收入");
            }else if(news.getMember_xing().equals("6")){
                holder.lg_desc.setText("视频互动获赠礼物");
            }else if(news.getMember_xing().equals("8")){
                holder.lg_desc.setText("互动聊天获赠礼物");
            }

            // Age goes in the view for sex "1" or "2", and the other view is hidden. Any other
            // value keeps the recycled row's text and visibility.
            if (news.getMember_sex().equals("1")) {//男
                holder.text_member_nan.setText(news.getMember_age());
                holder.text_member_nan.setVisibility(View.VISIBLE);
                holder.text_member_nv.setVisibility(View.GONE);
            } else if (news.getMember_sex().equals("2")) {//女
                holder.text_member_nv.setText(news.getMember_age());
                holder.text_member_nan.setVisibility(View.GONE);
                holder.text_member_nv.setVisibility(View.VISIBLE);
            }
            showHeadIcon(holder.image_pic, news.getMember_avatar());

            return convertView;
        }


        /**
         * Holds the row's child views so getView does not repeat findViewById on recycled rows.
         */
        class ViewHolder {
            TextView lg_desc;
            TextView lg_av_amount;
            TextView lg_add_time;
            TextView lg_type;
            TextView lg_freeze_amount;

            ImageView image_pic;

            TextView text_news_membername;
            TextView text_news_name;

            TextView text_member_nan;
            TextView text_member_nv;
            ImageView anim_gift;
        }

    }


    //显示头像
    private void showHeadIcon(ImageView iconView, String iconUrl) {
        // A null or empty URL shows the bundled placeholder rounded with radius 5; otherwise Glide
        // loads the URL into the view.
        if (TextUtils.isEmpty(iconUrl)) {
            Bitmap photo = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_pic);
            Bitmap corners = PhotoUtil.toRoundCorner(photo, 5);
            iconView.setImageBitmap(corners);
        } else {
            Glide.with(getActivity()).load(iconUrl).into(iconView);
        }
    }

}
