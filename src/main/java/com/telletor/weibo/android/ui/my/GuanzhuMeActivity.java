/*
 * Shows a paged list of members who follow the current member, 20 per page, and lets the user open
 * a profile or remove a follower. ListViewInFo fetches one page: page 1 replaces the list, later
 * pages append to it, and a footer view marks that more pages exist. Scrolling to the last row
 * while idle asks mHandler for the next page, unless a request is in flight or the last page has
 * been reached. Deleting a follower broadcasts the shared refresh action, and the receiver
 * registered in onStart answers it by reloading page 1.
 */
package com.telletor.weibo.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.adapter.UsersListViewAdapter;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.UsersList;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.view.dialog.DialogTips;

import java.util.ArrayList;
import java.util.HashMap;

public class GuanzhuMeActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private ImageView btn_back_id;
    private ListView listview;
    private ArrayList<UsersList> news_list;
    /**
     * The page most recently requested; the parameter of ListViewInFo shadows this field, so its
     * callback reads the field through GuanzhuMeActivity.this.
     */
    private int pageno = 1;
    private MyApp myApp;
    private UsersListViewAdapter adapter;
    private View moreView;
    /**
     * Set once the server reports no further pages, which stops scroll-triggered loads; a later
     * response that reports more pages clears it.
     */
    private boolean list_flag = false;
    /**
     * True from the start of a request until its callback runs, so mHandler does not start another
     * page request in the meantime.
     */
    private boolean loading = false;
    private TextView networkTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_guanzhu_me);

        myApp = (MyApp) getApplication();
        listview = findViewById(R.id.listview);
        // Inflated once, then attached as the list footer or detached depending on whether more
        // pages exist.
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);

        adapter = new UsersListViewAdapter(this);//创建适配器adapter
        news_list = new ArrayList<UsersList>();
        listview.setAdapter(adapter);  //listview设置适配器
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);

        networkTips = findViewById(R.id.networkTips);
        btn_back_id = findViewById(R.id.btn_back_id);
        pageno = 1;
        ListViewInFo(pageno);

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The load-more footer carries no data object, so tapping it yields null and the
                // tap is ignored.
                UsersList user = (UsersList) listview.getItemAtPosition(position);
                if (user == null) {
                    return;
                }
                Intent intent = new Intent(GuanzhuMeActivity.this, SetMyInfoActivity.class);
                // The member id is passed under the username key, as a string.
                intent.putExtra("username",""+ user.getMember_id());
                startActivity(intent);
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                UsersList user = (UsersList) listview.getItemAtPosition(position);
                if (user == null) {
                    return true;
                }
                // Long-pressing the footer also yields null; in both branches true consumes the
                // long press so no ordinary click follows.
                showDeleteDialog(user.getMember_id(),user.getMember_truename());
                return true;
            }
        });

    }



    /**
     * The confirm handler posts del_id, the member key as sign, and the current member id. On a
     * 200 response it only broadcasts the refresh action. This activity's own receiver then
     * reloads page 1, so the deleted row disappears on reload rather than being removed locally.
     */
    public void showDeleteDialog(final String member_id, String memberName){
        final DialogTips dialog = new DialogTips(this, "删除粉丝", "您确认删除当前粉丝吗？",
                "确定", true, true);
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HashMap<String, String> map = new HashMap<>();
                map.put("del_id", member_id);
                map.put("sign", myApp.getMember_key());
                map.put("member_id", myApp.getMember_id());
                RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=fensidell", map, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            Intent intent2 = new Intent("com.telletor.weibo.android");
                            sendBroadcast(intent2);
                        } else {
                            Toast.makeText(GuanzhuMeActivity.this, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //注销广播
        unregisterReceiver(mBroadcastReceiver);
    }

    //创建广播接收者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets to page 1 and drops the footer at once; the reload's callback adds the footer
            // back if the server reports more pages.
            if (intent.getAction().equals("com.telletor.weibo.android")) {
                pageno = 1;
                ListViewInFo(pageno);
                //删除底部信息
                listview.removeFooterView(moreView);
            }
        }
    };

    //注册广播接收者
    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telletor.weibo.android");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Requests one page of 20 followers for the current member by GET; the loading flag covers the
     * whole request until the callback.
     */
    public void ListViewInFo(final int pageno) {
        loading = true;
        RemoteDataHandler.asyncGet("https://api.example/mobileBetaxv/default.php?commend=myguanzhume&member_id=" + myApp.getMember_id() + "&pagenumber=" + pageno + "&pagesize=20", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                loading = false;
                if (data.getCode() == 200) {
                    String json = data.getJson();

                    // An empty JSON array shows the no-followers tip; any other body hides it.
                    if (json.equals("[]")){
                        networkTips.setText("暂无任何人关注您");
                        networkTips.setVisibility(View.VISIBLE);
                    }else {
                        networkTips.setVisibility(View.GONE);
                    }

                    int selectItem = 0;
                    // Page 1 clears the old rows first. Later pages keep them and select the first
                    // new row: page 3 gives (3 - 1) * 20 = 40, the index of its first row.
                    if (GuanzhuMeActivity.this.pageno == 1) {
                        news_list.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        selectItem = (GuanzhuMeActivity.this.pageno - 1) * 20;

                    }

                    // Removing before adding keeps at most one copy of the footer; when no more
                    // pages remain, list_flag blocks further scroll loads.
                    if (data.isHasMore()) {
                        list_flag = false;
                        listview.removeFooterView(moreView);
                        listview.addFooterView(moreView);
                    } else {
                        list_flag = true;
                        listview.removeFooterView(moreView);
                    }
                    listview.setSelection(selectItem);
                    // New rows are appended to news_list, and the whole list is handed to the
                    // adapter again before the refresh.
                    ArrayList<UsersList> temp = UsersList.newInstanceList(json);
                    news_list.addAll(temp);
                    adapter.setDatas(news_list);

                    adapter.notifyDataSetChanged();
                } else {

                    // Rolls the page counter back so the next scroll to the bottom asks for the
                    // same page again; for example, a failed page 2 leaves the field at 1.
                    GuanzhuMeActivity.this.pageno = pageno - 1;
                    listview.removeFooterView(moreView);
                    networkTips.setVisibility(View.GONE);
                    Toast.makeText(GuanzhuMeActivity.this, "加载动态列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private int lastItem;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index of the last visible row: with the first at 15 and 6 visible it is 20, which equals
        // getCount() - 1 when 20 rows plus the footer are shown.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when the list comes to rest with its final row (the footer, when
        // attached) in view and more pages are known to exist.
        if (lastItem == listview.getCount() - 1
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !list_flag) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Bound to the main looper when the activity is built; checking loading here means idle events
     * that arrive during a request are dropped instead of requesting the page twice.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0 && !loading) {
                pageno = pageno + 1;
                ListViewInFo(pageno);
                adapter.notifyDataSetChanged();
            }
        }
    };


}
