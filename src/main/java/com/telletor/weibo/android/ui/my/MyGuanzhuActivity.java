/*
 * Lists the members the current user follows, 20 per page, and lets the user open a member's
 * profile or unfollow a member. Paging is driven by scrolling to the bottom: onScrollStateChanged
 * posts to mHandler, which increments pageno and calls ListViewInFo. The load callback appends
 * parsed users to news_list and adds or removes the "load more" footer. Unfollowing is confirmed
 * in a dialog and posted to the server; on success a broadcast with action
 * "com.telletor.weibo.android" is sent, and the receiver registered in onStart reloads from page
 * 1. The loading and list_flag fields block overlapping requests and requests past the last page.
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

public class MyGuanzhuActivity extends BaseActivity implements AbsListView.OnScrollListener{

	private MyApp myApp;
	private UsersListViewAdapter adapter;
	private ArrayList<UsersList> news_list;
	private ListView listview;
	private View moreView;
	private int lastItem;
	private int pageno=1;	
	private boolean list_flag=false;
	private boolean loading=false;
	private TextView networkTips;
	private ImageView btn_back_id; 
	
	//监听广播刷新界面
	private BroadcastReceiver mBroadcastReceiver =new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// showDeleteDialog sends this same action after a successful unfollow, so the reload
			// shows the list without the removed member.
			if(action.equals("com.telletor.weibo.android")){				
				 pageno=1;		
					ListViewInFo(pageno);	
					// This runs before the asynchronous load returns; the callback adds the footer
					// back if more pages exist.
					listview.removeFooterView(moreView);
			}
		}
		
	};	
	private Handler mHandler = new Handler(){
		@Override
        public void handleMessage(Message msg) {	
			// Skipped while a request is pending, so the page counter advances only once per load.
			if (msg.what == 0 && !loading) {
				pageno++;	
				ListViewInFo(pageno);					
				adapter.notifyDataSetChanged();
			} 
		}	
	};	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_guanzhu);
		myApp=(MyApp)this.getApplication();	
		listview=(ListView) this.findViewById(R.id.listview);
		moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);		
		adapter = new UsersListViewAdapter(this);	
		news_list=new ArrayList<UsersList>();
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();	
		listview.setOnScrollListener(this);
		networkTips=(TextView)this.findViewById(R.id.networkTips);		
		btn_back_id=(ImageView) this.findViewById(R.id.btn_back_id);		
		pageno=1;		
		ListViewInFo(1);			
		btn_back_id.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				MyGuanzhuActivity.this.finish();					
			}
		});		
		//单击打开会员资料
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {					
				// Tapping the footer row returns null here because the footer was added without
				// data, so the tap is ignored.
				UsersList users= (UsersList)listview.getItemAtPosition(position);
				if (users == null) {
					return;
				}
				Intent intent=new Intent(MyGuanzhuActivity.this,SetMyInfoActivity.class);						
				// The member id is sent as a string under the "username" key.
				intent.putExtra("username", users.getMember_id()+"");
				startActivity(intent);
			}
		});	
		//长按取消关注
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				UsersList users= (UsersList)listview.getItemAtPosition(position);
				if (users == null) {
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
				showDeleteDialog(users.getMember_id(),users.getMember_truename());
				return true;
			}
		});	
	}		
	
	//长按取消关注
	public void showDeleteDialog(final String member_id,String member_truename){
		// The request is sent only from the confirm button's listener; dismissing the dialog
		// otherwise sends nothing.
		DialogTips dialog = new DialogTips(MyGuanzhuActivity.this,"取消关注","您确认取消对该会员的关注？", "确定",true, true);
		dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				//向服务器提交取消关注请求
				HashMap<String,String> postParams=new HashMap<String, String>();					
				postParams.put("del_id", member_id);
				postParams.put("sign", myApp.getMember_key());
				postParams.put("member_id", myApp.getMember_id());  					
				RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=guanzhudell", postParams, new RemoteDataHandler.Callback(){
					@Override
					public void dataLoaded(ResponseData responseData) {
						// Only a 200 reply triggers the refresh broadcast; any other code leaves
						// the list unchanged and shows a failure toast.
						if(responseData.getCode()==200){							
							Intent intent=new Intent("com.telletor.weibo.android");						
							MyGuanzhuActivity.this.sendBroadcast(intent);
						}else{
							Toast.makeText(MyGuanzhuActivity.this, "取消失败，请稍后重试",Toast.LENGTH_SHORT).show();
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
		//销毁接收器
		unregisterReceiver(mBroadcastReceiver);		
	}
	
	//注册广播接收器
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telletor.weibo.android");		
		// Registered from onStart, so the receiver is in place whenever the activity is started.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}			

	public void ListViewInFo(int page){
		StringBuilder sb=new StringBuilder();
		sb.append("https://api.example/mobileBetaxv/default.php?commend=myguanzhu&member_id="+myApp.getMember_id() );		
		sb.append("&pagenumber=");
		sb.append(page);
		sb.append("&pagesize=").append(20);		
		String url =sb.toString();	
	
		loading=true;
		RemoteDataHandler.asyncGet(url, new RemoteDataHandler.Callback(){
			@Override
			public void dataLoaded(ResponseData responseData) {
				loading=false;
				if(responseData.getCode()==200){
					String result = responseData.getJson();
					if(result.equals("[]")){
						networkTips.setText("您暂无关注任何人");
						networkTips.setVisibility(View.VISIBLE);
					}else{
						networkTips.setVisibility(View.GONE);
					}
					int position=0;
					// Page 1 replaces the list. Later pages keep earlier rows and scroll to the
					// first new one, e.g. pageno 2 selects row 20.
					if (pageno == 1) {	
						news_list.clear();
						adapter.notifyDataSetChanged();
					} else {
						position=(pageno-1)*20;
					}
					if (responseData.isHasMore()) {
						list_flag = false ;				    					
						listview.removeFooterView(moreView);						
						listview.addFooterView(moreView);						
					} else {						
						list_flag = true ;						
						listview.removeFooterView(moreView);
					}					
					listview.setSelection(position);
					ArrayList<UsersList> mlist = UsersList.newInstanceList(result);					
					news_list.addAll(mlist);					  
					adapter.setDatas(news_list);		
					adapter.notifyDataSetChanged();
				}else{
					// A failed page rolls pageno back by one, so the next scroll to the bottom
					// retries that page.
					pageno=page-1;
					listview.removeFooterView(moreView);
					networkTips.setVisibility(View.GONE);
					Toast.makeText(MyGuanzhuActivity.this, "加载动态列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
 
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, e.g. first visible 5 with 10 visible gives 14.
		lastItem = firstVisibleItem + visibleItemCount -1 ;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// ListView counts the footer as a row, so while the footer is present this fires when the
		// footer itself scrolls into view.
		if (lastItem == listview.getCount()-1 && scrollState == SCROLL_STATE_IDLE){
			if (!list_flag) {
				mHandler.sendEmptyMessage(0);
			} 
		} 
	}	
}
