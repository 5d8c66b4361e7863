/*
 * Shows a paged list of the member's messages. onCreate calls ListViewInFo for page 1, which
 * fetches 20 items using the member id, the member key and the "message_weixiao" extra, then
 * appends them to info_list, which is bound to MyAdapter. Scrolling to the last row while idle,
 * with list_flag false, posts a message to mHandler, which advances pageno and fetches the next
 * page. list_flag and the footer view track whether the server reports more data. A row's click
 * target depends on its message type: type "1" does nothing, type "2" launches the activity class
 * named by the message, and any other type opens InfoDetalisActivity with the message id.
 */
package com.telletor.weibo.android.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.InfoList;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.news.NoScrollGridView;
import com.telletor.weibo.android.widget.PullView;

import java.util.ArrayList;

public class InfoListActivity  extends BaseActivity implements AbsListView.OnScrollListener {
	private PullView listview; 
	private ImageView btn_back_id;
	protected static final String TAG = "InfoListActivity";
	private MyAdapter adapter;
	private String flag;
	private MyApp myApp;
	/**
	 * One-based page number; it is set to 1 in onCreate and raised only by mHandler.
	 */
	private int pageno = 1;
	private TextView networkTips;
	/**
	 * Index of the last visible row; onScroll updates it and onScrollStateChanged compares it with
	 * the list count.
	 */
	private int lastItem;
	private View moreView;
	/**
	 * Becomes true once a response reports no more pages, which stops further page requests.
	 */
	private boolean list_flag = false;
	private ArrayList<InfoList> info_list;
	private String message_weixiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_info_pull);
		myApp = (MyApp) this.getApplication();
		listview = (PullView) findViewById(R.id.listview);
		message_weixiao = getIntent().getStringExtra("message_weixiao");
		networkTips = (TextView) findViewById(R.id.networkTips);
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		btn_back_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfoListActivity.this.finish();
			 
			}
		});
		// Footer row shown while more pages are available; ListViewInFo adds and removes it.
		moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
		adapter = new MyAdapter(this); 
		info_list = new ArrayList<InfoList>();
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnScrollListener(this);
		this.pageno = 1;
		ListViewInFo(pageno);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	 /**
	  * Adapter over the shared info_list. datas stays null until the first successful load calls
	  * setDatas, so getCount reports 0 before then.
	  */
	 public class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<InfoList> datas;

		public MyAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		public ArrayList<InfoList> getDatas() {
			return datas;
		}

		public void setDatas(ArrayList<InfoList> datas) {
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

		/**
		 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView message_view,text_add_time,message_body,message_title;
			LinearLayout message_id;
			ImageView  text_news_read;   
			NoScrollGridView gridView;  
		}

		@Override 
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			 
			// New rows are inflated and their views cached; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_info_item,
						null);
				holder = new ViewHolder();  
				holder.message_view = (TextView) convertView
						.findViewById(R.id.message_view);
				holder.text_add_time = (TextView) convertView
						.findViewById(R.id.text_add_time);
				holder.message_body = (TextView) convertView
						.findViewById(R.id.message_body);
				holder.message_title = (TextView) convertView
						.findViewById(R.id.message_title);
				holder.message_id = (LinearLayout) convertView
						.findViewById(R.id.message_id);
				holder.text_news_read = (ImageView) convertView.findViewById(R.id.text_news_read);
				holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		
			final InfoList info = datas.get(position);
			holder.message_title.setText(info.getMessage_title());
			holder.message_body.setText(info.getMessage_body());
			holder.text_add_time.setText(info.getMessage_time() == null?"":SystemHelper.getTimeStr(info.getMessage_time()));

			 // A read flag of "1" hides the unread marker and any other value shows it. Because
			 // rows are recycled, both branches must set the visibility.
			 if(info.getMember_read().equals("1")){
				 holder.text_news_read.setVisibility(View.GONE);
		        }else{
		        	holder.text_news_read.setVisibility(View.VISIBLE);
		        }
			
			// A listener is set in every branch, so a recycled row never keeps the previous
			// message's action.
			if(info.getMessage_xtype().equals("1")){
       			 holder.message_view.setText("查看更新");
       			 holder.message_id.setOnClickListener(new View.OnClickListener() {
		     			
		     			@Override
		     			  public void onClick(View v) {
						};	
			       		 });
       			
       			}else if(info.getMessage_xtype().equals("2")){
       				 holder.message_id.setOnClickListener(new View.OnClickListener() {
   		     			 
   		     			@Override
   		     			  public void onClick(View v) {
   		     				Intent intent = new Intent();
   		     			// The target is an activity class in the app's own package, named by the
   		     			// message's app field.
   		     			intent.setClassName("com.telletor.weibo.android", info.getMessage_app());

   		     				context.startActivity(intent);
   		     			}
   			     			
   			    		 });
       			}else{
       				holder.message_id.setOnClickListener(new View.OnClickListener() {
      		     			 
      		     			@Override
      		     			  public void onClick(View v) {
      		     				Intent intent = new Intent(context,InfoDetalisActivity.class);
      		     				intent.putExtra("msgid", info.getMessage_id());
      		     				context.startActivity(intent);
      		     			}
      			     			
      			    		 });
       				
       			}
				
			// The image grid appears only when the message has at least one picture. Otherwise it
			// is hidden, so a recycled row does not show old images.
			if(info.getMessage_pic() !=null && info.getMessage_pic().length > 0){
				holder.gridView.setVisibility(View.VISIBLE);  
				holder.gridView.setAdapter(new MyInfoGridAdapter(info.getMessage_pic(),InfoListActivity.this));
				// Picture taps follow the same type rules as row taps.
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override  
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						
						if (info.getMessage_xtype().equals("1")) {
							// 更新类消息点击图片不跳转
						} else if (info.getMessage_xtype().equals("2")) {
		     				Intent intent = new Intent();
		     			intent.setClassName("com.telletor.weibo.android", info.getMessage_app());

		     				context.startActivity(intent);
		     			} else {
		     				Intent intent = new Intent(context,InfoDetalisActivity.class);
		     				intent.putExtra("msgid", info.getMessage_id());
		     				context.startActivity(intent);
		     			}
					}
				});
			
			}else {
				
				holder.gridView.setVisibility(View.GONE);
				
				}
		  return convertView;
		}
	}
	
	
	/**
	 * Requests one page of 20 messages and handles the response in the callback. Page 1 clears the
	 * list first and later pages append to it; the footer and list_flag follow data.isHasMore().
	 */
	public void ListViewInFo(int pageNumber) {
		String url = "https://server.example/mobileBetaxv/default.php?commend=info&member_id=" + 
				myApp.getMember_id() + "&sign=" + myApp.getMember_key()+ "&message_weixiao="+message_weixiao+"&pagenumber=" +pageNumber+ "&pagesize=20";
	
		
		RemoteDataHandler.asyncGet(url, new RemoteDataHandler.Callback() {
			
			@Override	
			public void dataLoaded(ResponseData data) {
				// 日志中不输出签名
				Log.e(TAG, url.replaceAll("sign=[^&]*", "sign=***"));
				listview.onRefreshComplete();
				if (data.getCode() == 200) {
					String json = data.getJson();
					// An empty JSON array shows the "no messages" tip; the parsing below still
					// runs and adds nothing.
					if(json.equals("[]")){
						  networkTips.setText("暂无消息");
	        			  networkTips.setVisibility(View.VISIBLE);
	        			  
				    }else{
					networkTips.setVisibility(View.GONE);
				   
				    }
					int startPosition = 0; // 列表定位的起始位置
					if (InfoListActivity.this.pageno == 1) {
						info_list.clear();
						adapter.notifyDataSetChanged();
					} else {
						// Points at the first row of the new page; for example, page 3 gives (3 -
						// 1) * 20 = 40.
						startPosition = (InfoListActivity.this.pageno - 1) * 20;
					}
					if (data.isHasMore()) {
						list_flag = false;
						// Removing before adding keeps at most one footer when several pages in a
						// row report more data.
						listview.removeFooterView(moreView);
						listview.addFooterView(moreView);
					} else {
						list_flag = true;
						listview.removeFooterView(moreView);
					}
					
					listview.setSelection(startPosition);
					ArrayList<InfoList> list = InfoList.newInstanceList(json);
					info_list.addAll(list);
					adapter.setDatas(info_list);
					adapter.notifyDataSetChanged();
					
					
				} else {
					// On a response other than 200 the footer is dropped and the tip hidden, while
					// the rows already loaded stay.
					listview.removeFooterView(moreView);
					listview.onRefreshComplete();
					networkTips.setVisibility(View.GONE);
					Toast.makeText(InfoListActivity.this,
							"加载动态列表失败1，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Runs page loads through the main thread's message queue; message 0 means load the next page.
	 * pageno is advanced before the request, so it rises even if that request fails.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				pageno += 1;
				ListViewInFo(pageno);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, a first visible index of 10 with 8 visible rows gives lastItem 17.
		this.lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling has stopped with the last row visible and more
		// pages remain.
		if (this.lastItem == listview.getCount() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!list_flag) {
				mHandler.sendEmptyMessage(0);
			}
		}

	}
}
