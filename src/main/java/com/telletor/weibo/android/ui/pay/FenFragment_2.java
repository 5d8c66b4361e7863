/*
 * Shows the signed-in member's spending records as a paged list, 20 rows per request, with a total
 * line at the top. onActivityCreated wires the views and loads page 1. ListViewInFo then fetches a
 * page, and its callback appends the rows to datas, which the adapter shares by reference.
 * Pull-to-refresh resets to page 1, while stopping at the last row posts message 0 to mHandler,
 * which advances pageno and fetches the next page. The fields pageno, list_flag and list_loading
 * carry the paging state between the scroll listener, the handler and the callback.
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

/*
 * 支出
 */
public class FenFragment_2 extends Fragment implements AbsListView.OnScrollListener {

    public static final String TAG = "FenFragment_2";
    public LayoutInflater mInflater;
    private TextView networkTips, zongtextView;
    private MyApp myApp;
    Handler handler = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * loading is the waiting view shown until the first response arrives; rl_list holds the list
     * and stays hidden until then.
     */
    private RelativeLayout loading, rl_list;
    /**
     * pageno is the page last requested, starting at 1; lastItem is the index of the last visible
     * row, updated on every scroll.
     */
    private int pageno = 1, lastItem;
    /**
     * Set true when the server reports no more pages, which stops further bottom-of-list loads;
     * each response sets it again from hasMore.
     */
    private boolean list_flag = false;
    /**
     * True while a request is in flight, so the handler ignores extra load messages posted during
     * it.
     */
    private boolean list_loading = false;
    private ImageView shareboard_image;
    private MyAdapter adapter;
    /**
     * The one list of loaded rows; the adapter receives this same reference, so clearing it also
     * empties what the list shows.
     */
    private ArrayList<JifenList> datas;
    private ListView listview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gongyongyes, container,false);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview = (ListView) getView().findViewById(R.id.list);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        // 顶部刷新的样式
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second before reloading page 1, then hides the spinner right after the
                // request starts, not when its data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000 );
            }
        });
        networkTips = (TextView) getView().findViewById(R.id.networkTips);
        zongtextView = (TextView) getView().findViewById(R.id.zongtextView);
        shareboard_image = (ImageView) getView().findViewById( R.id.shareboard_image);
        // Spins the loading icon at a constant speed; the linear interpolator removes the default
        // ease-in and ease-out.
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity() , R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        shareboard_image.startAnimation(operatingAnim); //播放
        loading = (RelativeLayout) getView().findViewById(R.id.loading);   //等待的界面
        rl_list = (RelativeLayout) getView().findViewById(R.id.rl_list);   //列表
        rl_list.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);   //等待的界面
        // The adapter starts with no data and reports zero rows until the first response calls
        // setDatas.
        adapter = new MyAdapter(getActivity());
        datas = new ArrayList<>();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);
        // myApp must be set before ListViewInFo runs, because the request URL reads the member id
        // from it.
        myApp = (MyApp) getActivity().getApplication();
        pageno = 1;
        ListViewInFo( 1 ) ;//信息的列表
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 刷新
    public void refresh() {
        // Clears the rows at once, so the list is empty before the new first page arrives.
        datas.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;  //恢复第一页
        ListViewInFo( pageno ) ;
    }

    //刷新
    public void dell() {
        // Unlike refresh, this keeps the current rows visible; the page-1 branch of the callback
        // clears them when the response comes.
        pageno = 1;  //恢复第一页
        ListViewInFo( pageno ) ;
    }



    public void ListViewInFo( int pageNumber)  { //信息的列表
        // Requests pageNumber with a fixed page size of 20, which must match the 20 used to
        // compute startNumber in the callback.
        String pURL = "https://app.example/mobileBetaxv/default.php?commend=alljifen&member_id=" + myApp.getMember_id() + "&pagenumber=" + pageNumber + "&pagesize=20";
        // Marks a request as in flight; the callback clears the flag whether the response succeeds
        // or fails.
        list_loading = true;
        RemoteDataHandler.asyncGet(pURL , new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                list_loading = false;
                // The fragment may have been detached while the request ran, and the view and
                // Toast calls below need an activity.
                if (getActivity() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    loading.setVisibility(View.GONE);  //加载框消
                    // An empty JSON array means there are no records, so the empty-state tip
                    // replaces the total line.
                    if (json.equals("[]")) {
                        networkTips.setText("暂无任何支出");
                        networkTips.setVisibility(View.VISIBLE);
                        zongtextView.setVisibility(View.GONE);
                    } else {
                        networkTips.setVisibility(View.GONE);
                        zongtextView.setVisibility(View.VISIBLE);
                    }
                    // The total comes from the response itself, so it is rewritten on every page.
                    zongtextView.setText(Html.fromHtml("合计总支出  <font color='#E64D5E'>" + data.getZong()+"</font>  金豆"));
                    // startNumber is the index of the first row of the page being added. It reads
                    // the field pageno, not the pageNumber argument, so the two must agree.
                    int startNumber = 0;
                    // Page 1 replaces everything, which is how refresh and dell drop the old rows.
                    if (pageno == 1) {
                        startNumber = 0;
                        datas.clear();
                        adapter.notifyDataSetChanged();
                        rl_list.setVisibility(View.VISIBLE);
                    } else {
                        // For example, pageno 3 gives (3 - 1) * 20 = 40, so the list jumps to row
                        // 40, the first row of the new page once it is appended.
                        startNumber = (pageno - 1) * 20;
                    }
                    // list_flag is the inverse of hasMore: false keeps bottom loading enabled,
                    // true stops it.
                    if (data.isHasMore()) {
                        list_flag = false;
                    } else {
                        list_flag = true;
                    }
                    listview.setSelection(startNumber);
                    ArrayList<JifenList> entities = JifenList.newInstanceList(json);
                    datas.addAll(entities);
                    // Hands over the same datas list each time; the adapter keeps the reference it
                    // is given.
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // Rolls back the increment made by the handler, so the next bottom scroll asks
                    // for the same page again; page 1 is never decremented.
                    if (pageno > 1) {
                        pageno--;
                    }
                    loading.setVisibility(View.GONE);
                    rl_list.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "加载动态列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Receives message 0 from onScrollStateChanged. The list_loading check drops the message while
     * a request is running, so no page is requested twice at once.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0 && !list_loading) {
                pageno++;
                ListViewInFo( pageno ) ;
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //判断何时开始刷新
        if (lastItem == listview.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!list_flag) {
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 滑动时执行的方法
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // For example, firstVisibleItem 10 with 8 visible rows gives lastItem 17; with 18 rows in
        // total, that is the last row.
        lastItem = firstVisibleItem + visibleItemCount - 1;   //最后一个可见项的位置
    }


    /**
     * Binds spending records to rows of listview_jifen_item, reusing row views through a
     * ViewHolder stored in each view's tag.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private ArrayList<JifenList> datas;

        public MyAdapter(Context context ) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 until setDatas is called, so the list can be attached before any data
            // exists.
            return datas==null?0:datas.size();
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
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when no recycled one is offered; its child views are
            // looked up once and kept in the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listview_jifen_item, null);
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
            JifenList data = datas.get(position);
            holder.lg_av_amount.setText(Html.fromHtml("支出：<font color='#E64D5F'>" + data.getPl_points()+"</font>  金豆"));
            // Team code "22" counts the quantity in minutes, and every other code counts it in
            // times.
            if (data.getMember_team().equals("22")) {
                holder.lg_freeze_amount.setText(Html.fromHtml("<font color='#E64D5F'>" + data.getPl_liwushu()+"</font> 分钟"));
            } else {
                holder.lg_freeze_amount.setText(Html.fromHtml("<font color='#E64D5F'>" + data.getPl_liwushu()+"</font> 次"));
            }
            holder.lg_add_time.setText(data.getPl_addtime());
            holder.text_news_membername.setText(data.getMember_truename());
            holder.text_news_name.setText(data.getMember_qianming());
            // The team code picks the gift icon shown in the row; codes "0" to "8" and "20" to
            // "22" each map to one drawable.
            if (data.getMember_team().equals("0")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w1w);
            } else if (data.getMember_team().equals("1")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w2w);
            } else if (data.getMember_team().equals("2")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w3w);
            } else if (data.getMember_team().equals("3")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w4w);
            } else if (data.getMember_team().equals("4")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w8w);
            } else if (data.getMember_team().equals("5")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w9w);
            } else if (data.getMember_team().equals("6")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w10w);
            } else if (data.getMember_team().equals("7")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w11w);
            } else if (data.getMember_team().equals("8")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w88w);
            }else if (data.getMember_team().equals("20")) {
                holder.anim_gift.setBackgroundResource(R.drawable.hongxinzzz);
            }else if (data.getMember_team().equals("21")) {
                holder.anim_gift.setBackgroundResource(R.drawable.chocolate_box);
            }else if (data.getMember_team().equals("22")) {
                holder.anim_gift.setBackgroundResource(R.drawable.w22w);
            }
            // The stage code picks the type label; each label has its own colour except the gift
            // label.
            if (data.getPl_stage().equals("liwu")){
                holder.lg_type.setText("赠送礼物");
            }else if (data.getPl_stage().equals("sibo")){
                holder.lg_type.setText(Html.fromHtml("<font color='#0086DC'>私播互动</font>"));
            }else if (data.getPl_stage().equals("danmu")){
                holder.lg_type.setText(Html.fromHtml("<font color='#1FBCB6'>弹幕飘屏</font>"));
            }else if (data.getPl_stage().equals("duibo")){
                holder.lg_type.setText(Html.fromHtml("<font color='#FFAE1F'>视频对播</font>"));
            }else if (data.getPl_stage().equals("zan")){
                holder.lg_type.setText(Html.fromHtml("<font color='#ff1493'>动态点赞</font>"));
            }
            // The code from getMember_xing picks a fixed description line for the record.
            if (data.getMember_xing().equals("0")) {
                holder.lg_desc.setText("观看直播赠送礼物");
            } else if (data.getMember_xing().equals("1")) {
                holder.lg_desc.setText("观看直播弹幕飘屏");
            } else if (data.getMember_xing().equals("2")) {
                holder.lg_desc.setText("观看私播赠送礼物");
            } else if (data.getMember_xing().equals("3")) {
                holder.lg_desc.setText("观看私播弹幕飘屏");
            } else if (data.getMember_xing().equals("4")) {
                holder.lg_desc.setText("观看私播计时收费");
            } else if (data.getMember_xing().equals("5")) {
                holder.lg_desc.setText("视频互动计时收费");
            } else if (data.getMember_xing().equals("6")) {
                holder.lg_desc.setText("视频互动赠送礼物");
            }else if (data.getMember_xing().equals("7")) {
                holder.lg_desc.setText("好友动态点赞支持");
            }else if (data.getMember_xing().equals("8")) {
                holder.lg_desc.setText("互动聊天赠送礼物");
            }
            // Sex code "1" shows the age in text_member_nan and hides text_member_nv; "2" does the
            // reverse.
            if (data.getMember_sex().equals("1")) {
                holder.text_member_nan.setText(data.getMember_age());
                holder.text_member_nan.setVisibility(View.VISIBLE);
                holder.text_member_nv.setVisibility(View.GONE);
            } else if (data.getMember_sex().equals("2")) {
                holder.text_member_nv.setText(data.getMember_age());
                holder.text_member_nan.setVisibility(View.GONE);
                holder.text_member_nv.setVisibility(View.VISIBLE);
            }
            showHeadIcon(holder.image_pic, data.getMember_avatar());
            return convertView;
        }

        private void showHeadIcon(ImageView imgView, String member_avatar) {
            // With no avatar URL, the local no_pic image is decoded and passed through
            // PhotoUtil.toRoundCorner with 5 before display; otherwise Glide loads the URL into
            // the view.
            if ( TextUtils.isEmpty(member_avatar) ) {
                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_pic);
                Bitmap output = PhotoUtil.toRoundCorner(bitmap, 5);
                imgView.setImageBitmap(output);
            }  else {
                Glide.with(getActivity())
                        .load(member_avatar)
                        .into(imgView);
            }
        }

        /**
         * Caches the row's child views, so getView does not call findViewById on every bind.
         */
        class ViewHolder {
            TextView lg_desc, lg_av_amount, lg_add_time,text_news_membername,lg_type,text_member_nan,text_member_nv;
            TextView lg_freeze_amount,text_news_name;
            ImageView image_pic,anim_gift;
        }
    }
}
