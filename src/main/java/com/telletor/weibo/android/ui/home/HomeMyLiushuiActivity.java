/*
 * Shows a member's fund-flow records as a paged list, fetching ten records per page from a remote
 * endpoint and appending each page to one shared list. onCreate requests page 1. When the user
 * stops scrolling on the last row and the server has reported more data, the scroll listener posts
 * a message. The handler for that message bumps the page number and requests the next page. The
 * response callback clears the list on page 1, shows or hides a footer view, sets the end-of-data
 * flag, and on failure rolls the page number back.
 */
package com.telletor.weibo.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.LiushuiList;
import com.telletor.weibo.android.modle.ResponseData;

import java.util.ArrayList;

/**
 * 资金流水
 *
 */
public class HomeMyLiushuiActivity extends BaseActivity implements OnScrollListener {

    private MyApp myApp;
    private MyAdapter adapter;
    private ListView listview;
    private ArrayList<LiushuiList> datas;
    private ImageView btn_back_id;
    private TextView networkTips;
    /**
     * Index of the last visible row, refreshed on every scroll event.
     */
    private int lastItem;
    private View moreView;
    /**
     * The response callback reads this field, not the parameter of info_page_list, so the field
     * must already hold the page being requested.
     */
    private int pageno = 1;
    /**
     * Set to true once the server reports no further pages, which stops the scroll listener from
     * asking for more.
     */
    private boolean list_flag = false;
    /**
     * True while a request is in flight, so repeated load messages are ignored until the callback
     * runs.
     */
    private boolean list_loading = false;
    private String store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_store_liushui);
        myApp = (MyApp) getApplication();
        networkTips = (TextView) findViewById(R.id.networkTips);
        Intent intents = getIntent();
        store_id = intents.getStringExtra("store_id");
        listview = (ListView) findViewById(R.id.listview);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        adapter = new MyAdapter(HomeMyLiushuiActivity.this);
        datas = new ArrayList<LiushuiList>();
        // The adapter holds no data yet, and getCount returns 0 until the first successful
        // callback calls setDatas.
        listview.setAdapter(adapter);
        listview.setOnScrollListener(this);
        pageno = 1;
        info_page_list(pageno);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, if the first visible row is 5 and 8 rows are visible, lastItem is 12.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
        // 滚动到底部停止且还有更多数据时，加载下一页
        if (lastItem == listview.getCount() - 1) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                if (list_flag == false) {
                    // The load goes through mHandler, so the in-flight check and the page
                    // increment happen in one place.
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && !list_loading) {
                // The page is incremented before the request because the callback reads this
                // field, and a failed load decrements it again.
                pageno++;
                info_page_list(pageno);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public void info_page_list(int pageno) {
        String url = "https://api.example/mobileBetaxv/default.php?commend=newstoreliushui&member_id=" + myApp.getMember_id() + "&pagenumber=" + pageno + "&pagesize=10";
        // The flag is cleared first thing in the callback, on both success and failure.
        list_loading = true;
        RemoteDataHandler.asyncGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                list_loading = false;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // Only an exact empty JSON array shows the notice, and a non-empty page hides
                    // it again.
                    if(json.equals("[]")) {
                        networkTips.setText("暂无资金信息");
                        networkTips.setVisibility(View.VISIBLE);
                    }else {
                        networkTips.setVisibility(View.GONE);
                    }
                    int newid = 0;
                    // For page 1 the list is emptied so that a fresh load replaces the old rows
                    // instead of adding to them.
                    if (HomeMyLiushuiActivity.this.pageno == 1) {
                        datas.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        // This is the row to scroll to after appending. For example, page 3 gives
                        // (3 - 1) * 20 = 40.
                        newid = (HomeMyLiushuiActivity.this.pageno - 1) * 20;
                    }

                    if (data.isHasMore()) {
                    	list_flag = false;
                        // Removing the footer before adding it keeps at most one footer instance
                        // attached.
                        listview.removeFooterView(moreView);
                        listview.addFooterView(moreView);
                    } else {
                    	list_flag = true;
                        listview.removeFooterView(moreView);
                    }
        			// The selection is set before the new rows are appended and before the adapter
        			// is notified.
        			listview.setSelection(newid);
        			ArrayList<LiushuiList> liushuiList = LiushuiList.newInstanceList(json);
        			datas.addAll(liushuiList);
					// The adapter is given the activity's own list, so later addAll calls change
					// its contents directly.
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
                } else {
                    // Rolling back lets the next scroll retry the same page, and page 1 is never
                    // lowered.
                    if (HomeMyLiushuiActivity.this.pageno > 1) {
                        HomeMyLiushuiActivity.this.pageno--;
                    }
                    // On failure the footer is dropped, but list_flag is left as it was.
                    listview.removeFooterView(moreView);
                    networkTips.setVisibility(View.GONE);
                    Toast.makeText(HomeMyLiushuiActivity.this, "加载数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<LiushuiList> datas;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 until setDatas is first called.
            return datas == null ? 0 : datas.size();
        }

        public ArrayList<LiushuiList> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<LiushuiList> datas) {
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
            // A new row layout is inflated only when no recycled view is offered, and its child
            // views are cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_liushui_item, null);
                holder = new ViewHolder();
                holder.lg_desc = (TextView) convertView.findViewById(R.id.lg_desc);
                holder.lg_av_amount = (TextView) convertView.findViewById(R.id.lg_av_amount);
                holder.lg_add_time = (TextView) convertView.findViewById(R.id.lg_add_time);
                holder.lg_type = (TextView) convertView.findViewById(R.id.lg_type);
                holder.lg_freeze_amount = (TextView) convertView.findViewById(R.id.lg_freeze_amount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LiushuiList item = datas.get(position);
            holder.lg_desc.setText(item.getLg_desc());
            // The amount is inserted into an HTML fragment, so any markup it contains is
            // interpreted by Html.fromHtml.
            holder.lg_av_amount.setText(Html.fromHtml("提现：<font color='#E64D5F'>" + item.getLg_av_amount() + "</font>"));
            // This field is cleared on every bind, so recycled views never show old text.
            holder.lg_freeze_amount.setText("");
            // A missing time shows as empty text instead of being passed to the formatter.
            holder.lg_add_time.setText(item.getLg_add_time() != null ? SystemHelper.getTimeStr(item.getLg_add_time()) : "");
            // Maps known type codes to display labels. equals is called on the code, so each
            // record needs a non-null type.
            if(item.getLg_type().equals("cash_apply")) {
                holder.lg_type.setText("申请提现");
            }else if(item.getLg_type().equals("recharge")) {
            	holder.lg_type.setText("账户充值");
            }else if(item.getLg_type().equals("jifen")) {
            	holder.lg_type.setText("金豆兑换");
            }else if(item.getLg_type().equals("jifendui")) {
            	holder.lg_type.setText("金豆充值");
            }else if(item.getLg_type().equals("xiaofei")) {
            	holder.lg_type.setText("平台消费");
            }else if(item.getLg_type().equals("zhibo")) {
            	holder.lg_type.setText("直播收入");
            }else if(item.getLg_type().equals("sibo")) {
            	holder.lg_type.setText("私播互动");
            }else if(item.getLg_type().equals("baoyang")) {
            	holder.lg_type.setText("在线包养");
            }else if(item.getLg_type().equals("duibo")) {
            	holder.lg_type.setText("视频对播");
            }else if(item.getLg_type().equals("liwu")) {
            	holder.lg_type.setText("礼物分成");
            }
            return convertView;
        }
        /**
         * Caches the child views of one row so that a recycled view skips the findViewById
         * lookups.
         */
        class ViewHolder {
            TextView lg_desc, lg_av_amount, lg_add_time, lg_type, lg_freeze_amount;
        }
    }
}
