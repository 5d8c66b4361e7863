/*
 * Shows the current member's JifenList records in a list that loads ten at a time and grows as the
 * user scrolls. onCreate and onResume each reset pageno to 1 and call info_page_list. Stopping a
 * scroll on the last row posts message 0 to mHandler, which moves to the next page unless a
 * request is still running. The async callback clears datas on page 1, appends the parsed records,
 * passes the shared list to MyAdapter, and adds or removes the footer based on the server's
 * has-more flag. Tapping a row opens SetMyInfoActivity for that row's member.
 */
package com.telletor.weibo.android.ui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.JifenList;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.utils.GlideRoundTransform;
import com.telletor.weibo.android.utils.UIUtils;

import java.util.ArrayList;

public class MyJifenActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private ImageView btn_back_id;
    private MyApp myApp;
    private ListView listview;
    private ArrayList<JifenList> datas;
    private MyAdapter adapter;
    /**
     * Footer row attached while the server reports more pages and detached otherwise.
     */
    private View moreView;
    /**
     * Index of the last visible row, written by onScroll and read by onScrollStateChanged.
     */
    private int lastItem;
    private TextView networkTips;
    /**
     * Page most recently requested, starting at 1; a failed request sets it back by one.
     */
    private int pageno = 1;
    /**
     * Set to true once the server reports no further pages, which stops scrolling from requesting
     * more.
     */
    private boolean list_flag = false;
    /**
     * True from sending a request until its callback runs; mHandler ignores paging requests while
     * it is set.
     */
    private boolean loading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_jifen);
        networkTips = findViewById(R.id.networkTips);
        myApp = (MyApp) getApplication();
        listview = findViewById(R.id.listview);
        btn_back_id = findViewById(R.id.btn_back_id);
        // Inflated with no parent because it is only ever attached later as a list footer.
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        adapter = new MyAdapter(this);
        datas = new ArrayList<>();
        // The adapter's own list is null until the first response calls setDatas, so getCount
        // reports 0 until then.
        listview.setAdapter(adapter);
        listview.setOnScrollListener(this);
        pageno=1;
        info_page_list(pageno);

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                JifenList info = (JifenList) listview.getItemAtPosition(position);
                // Tapping the footer row gives null here, because addFooterView attaches it with
                // no data object.
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(MyJifenActivity.this, SetMyInfoActivity.class);
                // The member id is turned into a String by concatenation and sent under the
                // "username" key.
                intent.putExtra("username",""+info.getMember_id());
                startActivity(intent);
            }

        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen drops the shown rows and reloads from page 1.
        datas.clear();
        adapter.notifyDataSetChanged();
        pageno=1;
        info_page_list(pageno);
    }
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Drops the scroll trigger while a page is still loading, so pageno is not
                    // advanced twice for one request.
                    if (loading) {
                        break;
                    }
                    pageno = pageno + 1;
                    info_page_list(pageno);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Keeps its own reference to the row list, set by setDatas; after the first load this is the
     * same list object as the activity's datas.
     */
    public class MyAdapter extends BaseAdapter {
        private ArrayList<JifenList> datas;
        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Null-safe, so the list can be drawn before any data arrives.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates a row and its ViewHolder only when there is no recycled view; otherwise it
            // reuses the cached lookups from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.listview_xia_jifen_item, null);
                holder = new ViewHolder();
                holder.lg_desc = view.findViewById(R.id.lg_desc);
                holder.lg_av_amount = view.findViewById(R.id.lg_av_amount);
                holder.lg_add_time = view.findViewById(R.id.lg_add_time);
                holder.lg_type = view.findViewById(R.id.lg_type);
                holder.image_pic = view.findViewById(R.id.image_pic);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            JifenList item = datas.get(position);
            holder.lg_desc.setText(item.getPl_desc());
            // The points value sits inside an HTML font tag, so Html.fromHtml draws it in color
            // after the fixed label prefix.
            holder.lg_av_amount.setText(Html.fromHtml("收入：<font color='#E64D5F'>"+(item.getPl_points())+"</font>"));
            // A missing time shows as an empty string and is never passed to
            // SystemHelper.getTimeStr.
            holder.lg_add_time.setText(item.getPl_addtime() == null ? "" : SystemHelper.getTimeStr(item.getPl_addtime()));
            holder.lg_type.setText(item.getMember_truename());
            showHeadIcon(holder.image_pic, item.getMember_avatar());
            return view;
        }
        /**
         * TextUtils.isEmpty covers both null and "", so either falls back to the bundled no_pic
         * image; any other value is loaded by Glide with GlideRoundTransform(5).
         */
        private void showHeadIcon(ImageView headIcon, String url) {
            if (TextUtils.isEmpty(url))
                headIcon.setImageBitmap(UIUtils.createCircleImage(BitmapFactory.decodeResource(MyJifenActivity.this.getResources(), R.drawable.no_pic),0));
            else
                Glide.with(context).load(url).transform(
                        new GlideRoundTransform(5)
                ).into(headIcon);
        }

        class ViewHolder {
            TextView lg_desc;
            TextView lg_av_amount;
            TextView lg_add_time;
            TextView lg_type;
            ImageView image_pic;
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with ten rows and a footer, getCount is 11, so the trigger fires only when
        // lastItem is 10 and scrolling has stopped.
        if (lastItem == listview.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
            if (list_flag == false) {
                mHandler.sendEmptyMessage(0);
            }
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 4 and visibleItemCount 7 give lastItem 10.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }
    /**
     * Builds a GET query from the member id, the requested page and a page size of 10, then
     * handles the reply on the callback.
     */
    public void info_page_list(int page) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://appinfo.example/mobileBetaxv/default.php");
        sb.append("?commend=xiajifen");
        sb.append("&member_id=");
        sb.append(myApp.getMember_id());
        sb.append("&pagenumber=");
        sb.append(page);
        sb.append("&pagesize=");
        sb.append("10");
        // Set before the async call, so a scroll event arriving before the reply is ignored.
        loading = true;
        RemoteDataHandler.asyncGet(sb.toString(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                loading = false;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // An empty JSON array shows the empty-state tip, but parsing and footer
                    // handling still run on it.
                    if (json.equals("[]")) {
                        networkTips.setText("暂无金豆信息");
                        networkTips.setVisibility(View.VISIBLE);
                    } else {
                        networkTips.setVisibility(View.GONE);
                    }
                    int position=0;
                    // Checks the field pageno, not the page argument, to decide whether to replace
                    // or append.
                    if (pageno == 1) {
                        datas.clear();
                        adapter.notifyDataSetChanged();
                    }else {
                        // Example: pageno 2 gives position 20.
                        position=(pageno-1)*20;
                    }
                    if (data.isHasMore()) {
                        list_flag = false;
                        // Removing the footer before adding it keeps it attached at most once.
                        listview.removeFooterView(moreView);
                        listview.addFooterView(moreView);
                    } else {
                        list_flag = true;
                        listview.removeFooterView(moreView);
                    }
                    // The selection is set before the new rows are appended.
                    listview.setSelection(position);
                    ArrayList<JifenList> cpnDatas = JifenList.newInstanceList(json);
                    datas.addAll(cpnDatas);
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // Rolls pageno back so the next trigger asks for the same page again. Example:
                    // if page 3 fails, pageno becomes 2 and the next trigger requests 3.
                    pageno = page - 1;
                    listview.removeFooterView(moreView);
                    networkTips.setVisibility(View.GONE);
                    Toast.makeText(MyJifenActivity.this, "加载数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
