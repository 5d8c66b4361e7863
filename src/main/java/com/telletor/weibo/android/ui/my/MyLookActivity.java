/*
 * Lists the members who visited the current member's profile, loading twenty per page and
 * appending pages as the user scrolls. A long press deletes an entry. Paging works like this:
 * onScroll records the last visible row, onScrollStateChanged posts message 0, and mHandler
 * advances pageno and calls ListViewInFo unless a load is running. A confirmed delete sends a
 * POST; on success it sends a broadcast, and mBroadcastReceiver (registered in onStart) reloads
 * page 1. Tapping a row opens SetMyInfoActivity for that member.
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
import java.util.Map;

public class MyLookActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private ImageView btn_back_id;
    private MyApp myApp;
    private ListView listview;
    /**
     * Receives news_list through setDatas after each successful load, so it shares the activity's
     * list object.
     */
    private UsersListViewAdapter adapter;
    private ArrayList<UsersList> news_list;
    private View moreView;
    /**
     * Index of the last visible row, written by onScroll and read by onScrollStateChanged.
     */
    private int lastItem;
    /**
     * Page most recently requested; set back to 1 on create and on each broadcast reload.
     */
    private int pageno=1;
    /**
     * True once the server reports no more pages; this stops further scroll-triggered loads.
     */
    private boolean list_flag=false;
    /**
     * True while a request is in flight; mHandler skips paging while it is set.
     */
    private boolean loading=false;
    private TextView networkTips;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_look);
        myApp = (MyApp) getApplication();
        listview = findViewById(R.id.listview);
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        adapter = new UsersListViewAdapter(this);
        news_list = new ArrayList<>();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);
        networkTips=findViewById(R.id.networkTips);
        btn_back_id= findViewById(R.id.btn_back_id);
        pageno=1;
        ListViewInFo(1);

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
                UsersList info = (UsersList) listview.getItemAtPosition(position);
                // A tap on the footer row returns null here and is ignored.
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(MyLookActivity.this, SetMyInfoActivity.class);
                intent.putExtra("username",""+info.getMember_id());
                startActivity(intent);
            }

        });

        // Returning true consumes the long press, so the normal item click is not also delivered.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
                                           long arg3) {
                UsersList info= (UsersList)listview.getItemAtPosition(position);
                if (info == null) {
                    return true;
                }
                // The row's member id is passed as the entry to delete, along with the current
                // member's id.
                showDeleteDialog(info.getMember_id(), myApp.getMember_id());
                return true;
            }
        });

    }
    /**
     * Builds a confirmation dialog; the delete request is sent only from the confirm button's
     * listener. The request posts del_id, the member key as sign, and the current member id.
     */
    public void showDeleteDialog(final String del_id, final String member_id) {
        DialogTips dialog = new DialogTips(this, "删除访客", "您确认要删除该访客信息？", "确定", true, true);
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Map<String, String> userHashMap = new HashMap();
                userHashMap.put("del_id",del_id);
                userHashMap.put("sign",myApp.getMember_key());
                userHashMap.put("member_id",myApp.getMember_id());
                RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php"+"?commend=lookxxxdell",userHashMap,new RemoteDataHandler.Callback(){
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            // On success the list is not edited in place; the broadcast makes
                            // mBroadcastReceiver reload the list from page 1.
                            Intent intent = new Intent("com.telletor.weibo.android");
                            sendBroadcast(intent);
                        } else {
                            Toast.makeText(MyLookActivity.this, "取消失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
        // The receiver is registered here so delete results can refresh the list.
        super.onStart();
        //动态注册广播接收器
        registerBoradcastReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration of the receiver is tied to onDestroy.
        unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reacts only to the action string that registerBoradcastReceiver adds to its filter.
            if(action.equals("com.telletor.weibo.android")){
                pageno=1;
                ListViewInFo(pageno);
                // The footer is removed right away; the reload's callback adds it back if the
                // server reports more pages.
                listview.removeFooterView(moreView);
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.telletor.weibo.android");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Builds a GET query from the member id, the requested page and a page size of 20; the
     * callback either replaces or extends news_list.
     */
    public void ListViewInFo(int page) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://appinfo.example/mobileBetaxv/default.php");sb.append("?commend=mylook");
        sb.append("&member_id=");
        sb.append(myApp.getMember_id());
        sb.append("&pagenumber=");
        sb.append(page);
        sb.append("&pagesize=");
        sb.append("20");
        // Set before the async call so scroll triggers are ignored until the reply arrives.
        loading=true;
        RemoteDataHandler.asyncGet(sb.toString(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                loading=false;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // An empty JSON array shows the no-visitors tip, and the empty list still goes
                    // through parsing.
                    if (json.equals("[]")) {
                        networkTips.setText("暂无任何人访问过您");
                        networkTips.setVisibility(View.VISIBLE);
                    } else {
                        networkTips.setVisibility(View.GONE);
                    }
                    int position=0;
                    // Uses the field pageno to choose between replacing the list (page 1) and
                    // appending.
                    if(pageno==1){
                        news_list.clear();
                        adapter.notifyDataSetChanged();
                    }else{
                        // Example: pageno 2 gives position 20, the first row of the second
                        // twenty-row page.
                        position=(pageno-1)*20;
                    }
                    if (data.isHasMore()) {
                        list_flag = false;
                        // Removing the footer before adding it keeps a single footer attached.
                        listview.removeFooterView(moreView);
                        listview.addFooterView(moreView);
                    }else {
                        list_flag = true;
                        listview.removeFooterView(moreView);
                    }
                    listview.setSelection(position);
                    ArrayList<UsersList> myDatas = UsersList.newInstanceList(json);
                    news_list.addAll(myDatas);
                    adapter.setDatas(news_list);
                    adapter.notifyDataSetChanged();
                } else {
                    // Sets pageno back by one so the next trigger retries the failed page.
                    // Example: if page 1 fails, pageno becomes 0 and the next trigger requests
                    // page 1 again.
                    pageno=page-1;
                    listview.removeFooterView(moreView);
                    networkTips.setVisibility(View.GONE);
                    Toast.makeText(MyLookActivity.this, "加载动态列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Ignores the trigger while a page is loading, so pageno does not skip ahead.
                    if (loading) {
                        break;
                    }
                    pageno = pageno + 1;
                    ListViewInFo(pageno);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 15 and visibleItemCount 6 give lastItem 20.
        lastItem= (firstVisibleItem + visibleItemCount - 1);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when the last visible index equals the last adapter index, footer included,
        // and scrolling has stopped.
        if (lastItem == listview.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
            //加载更多功能的代码
            if (list_flag == false) {
                mHandler.sendEmptyMessage(0);
            }
        }
    }
}
