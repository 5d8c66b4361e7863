/*
 * Shows a member list for one of three categories under a header of three counts, loaded from a
 * remote service. On start and on pull-to-refresh, news() fills the header counts and info() fills
 * the list. Both requests carry the current category code leibie and the member id and key from
 * the application object. Tapping a header panel changes leibie and reloads only the list. A
 * scroll listener records the last visible row and, when the list comes to rest at its end, posts
 * a message that redraws the adapter.
 */
package com.telletor.weibo.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.adapter.MallMemberListViewAdapter;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.UnionTab;
import com.telletor.weibo.android.modle.UsersList;

import java.util.ArrayList;

public class TopActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private ListView listView;
    private MallMemberListViewAdapter adapter;
    private ArrayList<UsersList> news_list;

    private UnionTab unionTab;

    private TextView text_member_11, text_member_22, text_member_33;
    private LinearLayout lay_out_111, lay_out_222, lay_out_333;
    /**
     * Position of the last visible row as ListView counts it, header included; written by onScroll
     * and read by onScrollStateChanged.
     */
    private int lastItem;
    public LayoutInflater mInflater;
    /**
     * While true, onScrollStateChanged posts no redraw message when the list stops at its end.
     */
    private boolean list_flag = false;
    private MyApp myApp;

    Handler handler = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Category code sent as the leibie parameter by both requests; the header panels set it to
     * "1", "2" or "3", and it starts at "1" to match the first panel.
     */
    private String leibie = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_tab);

        myApp = (MyApp) getApplication();
        listView = (ListView) findViewById(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh() only starts the asynchronous requests, so after the one second delay
                // the spinner is stopped before their answers arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();//刷新处理的主要方法

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        mInflater = LayoutInflater.from(TopActivity.this);
        // The header is inflated without a parent and added before setAdapter, an order that older
        // ListView versions require.
        RelativeLayout viewheader = (RelativeLayout) mInflater.inflate(R.layout.include_union, null);
        lay_out_111 = (LinearLayout) viewheader.findViewById(R.id.lay_out_111);
        lay_out_222 = (LinearLayout) viewheader.findViewById(R.id.lay_out_222);
        lay_out_333 = (LinearLayout) viewheader.findViewById(R.id.lay_out_333);
        text_member_11 = (TextView) viewheader.findViewById(R.id.text_member_11);
        text_member_22 = (TextView) viewheader.findViewById(R.id.text_member_22);
        text_member_33 = (TextView) viewheader.findViewById(R.id.text_member_33);
        adapter = new MallMemberListViewAdapter(TopActivity.this);
        news_list = new ArrayList<>();
        listView.addHeaderView(viewheader);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnScrollListener(this);
        // The first load uses the initial category "1" for both the header counts and the list.
        news();
        info();
        lay_out_111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leibie = "1";
                info();
            }
        });
        lay_out_222.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leibie = "2";
                info();
            }
        });
        lay_out_333.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leibie = "3";
                info();
            }
        });
    }

    public void  refresh(){
        news();
        info();

    }
    /**
     * 加载头部的三项统计数字
     */
    public void news() {
        // Any code other than 200 is ignored, so the header keeps its previous values.
        RemoteDataHandler.asyncGet2("https://api.example/mobileBetaxv/default.php?" + "commend=uniontopinfo&leibie="+leibie+"&member_id="+myApp.getMember_id()+"&sign=" + myApp.getMember_key(), new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    unionTab = UnionTab.newInstance(json);
                    text_member_11.setText(unionTab.getHuati());
                    text_member_22.setText(unionTab.getPinglu());
                    // The first two counts are shown as received, but this one falls back to "0"
                    // when it is null, empty or the literal text "null".
                    if (unionTab.getYuedu() != null && !unionTab.getYuedu().equals("")&&!unionTab.getYuedu().equals("null")) {
                        text_member_33.setText(unionTab.getYuedu());
                    } else {
                        text_member_33.setText("0");
                    }
                }
            }
        });
    }

    /**
     * 按当前类别加载成员列表
     */
    public void info() {
        RemoteDataHandler.asyncGet("https://api.example/mobileBetaxv/default.php?" + "commend=uniontab&leibie="+leibie+"&member_id="+myApp.getMember_id()+"&sign=" + myApp.getMember_key(), new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    // Clearing and redrawing first, then jumping to row 0, starts each category at
                    // the top; the parsed rows then go into the same news_list object, which is
                    // handed to the adapter again. On failure the old rows stay and a toast is
                    // shown.
                    news_list.clear();
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                    ArrayList<UsersList> list = UsersList.newInstanceList(json);
                    news_list.addAll(list);
                    adapter.setDatas(news_list);
                    adapter.notifyDataSetChanged();
                    // 加载成功
                } else {
                    // 加载失败
                    Toast.makeText(TopActivity.this, "加载信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Both message codes only redraw the adapter, and onScrollStateChanged sends only code 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header, so with one header and 10 rows it is 11, and this fires
        // when lastItem is 10 and scrolling has stopped.
        if (lastItem == listView.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
            if (!list_flag) {
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, a first visible row of 3 with 5 rows on screen gives lastItem 7.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }
}
