/*
 * Shows a paged list of messages of the type passed in the "message_type" extra, loading 20 per
 * page from the server and adding pages as the user scrolls to the bottom. onCreate wires the list
 * to an inner adapter and loads page 1. Scrolling to the last row while idle posts a message to
 * mHandler, which bumps pageno and calls ListViewInFo for the next page. The callback appends
 * parsed items to info_list, which the adapter shares by reference, and manages the "load more"
 * footer. Two flags gate further requests: loading while a request is in flight, and list_flag
 * once the server reports no more pages.
 */
package com.telletor.weibo.android.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class InfoShenListActivity extends BaseActivity implements AbsListView.OnScrollListener{

	private MyApp myApp;
	private MyAdapter adapter;
	private ArrayList<InfoList> info_list;
	private PullView listview;
	private View moreView;
	private int lastItem;
	/**
	 * Page number of the most recent request; the load callback reads this field, not its own
	 * argument, to decide whether to clear the list.
	 */
	private int pageno=1;	
	/**
	 * Set to true once the server says there are no further pages, which stops scroll-triggered
	 * loads.
	 */
	private boolean list_flag=false;
	/**
	 * Set while a request is in flight so repeated idle-scroll events do not fire overlapping
	 * loads.
	 */
	private boolean loading=false;
	private TextView networkTips;    
	private ImageView btn_back_id; 
	private String message_type,flag;
	
	private Handler mHandler = new Handler(){
		@Override
        public void handleMessage(Message msg) {	
			// Message 0 is the only one sent, from onScrollStateChanged; it is ignored while
			// loading so the page counter does not skip ahead.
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
		setContentView(R.layout.list_info_shen_pull);
		myApp=(MyApp)this.getApplication();	
		listview=(PullView)this.findViewById(R.id.listview);
		Intent intent=this.getIntent();
	    message_type=intent.getStringExtra("message_type");	   
	    networkTips=(TextView) findViewById(R.id.networkTips);	 
	    btn_back_id=(ImageView) findViewById(R.id.btn_back_id);	
	    btn_back_id.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					InfoShenListActivity.this.finish();					
				}
			});
		// Inflated once and reused as the footer, which each load result adds or removes.
		moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);		
		adapter = new MyAdapter(this);	
		// The adapter holds no data until the first successful load calls setDatas, so its
		// getCount reports 0 until then.
		info_list=new ArrayList<InfoList>();
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();				
		listview.setOnScrollListener(this);			
		pageno=1;		
		ListViewInFo(1);		
	}	
	@Override
	protected void onResume() {
	   super.onResume();
	}	

	public void ListViewInFo(final int page){
		final String url = "https://api.example/mobileBetaxv/default.php?commend=infoshen&member_id=" + myApp.getMember_id() + "&sign=" + myApp.getMember_key() + "&message_type="+message_type+"&pagenumber=" + page + "&pagesize=" + 20;

		// The callback clears this on both success and failure.
		loading=true;
		RemoteDataHandler.asyncGet(url, new RemoteDataHandler.Callback(){
			@Override
			public void dataLoaded(ResponseData responseData) {
				loading=false;
				listview.onRefreshComplete();
				if(responseData.getCode()==200){
					String result = responseData.getJson();
					// An empty JSON array means there are no messages, so the tip shows the
					// empty-list text; otherwise the tip is hidden.
					if(result.equals("[]")){
						networkTips.setText("暂无消息");						
						networkTips.setVisibility(View.VISIBLE);
					}else{
						networkTips.setVisibility(View.GONE);						
					}
					int position=0;
					// A first-page load replaces the list so rows are never duplicated, while
					// later pages keep the existing rows.
					if (pageno == 1) {	
						info_list.clear();
						adapter.notifyDataSetChanged();
					} else {
						// Index of the first row of the new page, e.g. pageno 3 gives 40, so the
						// list scrolls to where the appended items begin.
						position=(pageno-1)*20;
					}
					if (responseData.isHasMore()) {
						list_flag = false ;				    					
						// Removing before adding keeps at most one footer across repeated loads.
						listview.removeFooterView(moreView);						
						listview.addFooterView(moreView);						
					} else {						
						list_flag = true ;						
						listview.removeFooterView(moreView);
					}					
					listview.setSelection(position);
					ArrayList<InfoList> mlist = InfoList.newInstanceList(result);					
					info_list.addAll(mlist);					  
					adapter.setDatas(info_list);		
					adapter.notifyDataSetChanged();
				}else{
					// Rolls the counter back so the next scroll to the bottom requests the same
					// page again, e.g. a failed page 3 leaves pageno 2, which mHandler bumps back
					// to 3.
					pageno=page-1;
					listview.removeFooterView(moreView);
					listview.onRefreshComplete();
					networkTips.setVisibility(View.GONE);
					Toast.makeText(InfoShenListActivity.this, "加载动态列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, e.g. first visible 10 with 8 visible gives 17;
		// onScrollStateChanged compares it with the list's count.
		lastItem = firstVisibleItem + visibleItemCount -1 ;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requests the next page only when scrolling has stopped with the final row in view and
		// more pages remain.
		if (lastItem == listview.getCount()-1 && scrollState == SCROLL_STATE_IDLE){
			if (!list_flag) {
				mHandler.sendEmptyMessage(0);
			} 
		} 
	}	
	
	/**
	 * Binds message items to rows. The list it holds is the activity's own info_list, so appended
	 * items appear after notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;	
		private ArrayList<InfoList> datas;
		public MyAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return this.datas == null ? 0 : this.datas.size();
		}

		public ArrayList<InfoList> getDatas() {
			return this.datas;
		}

		public void setDatas(ArrayList<InfoList> datas) {
			this.datas = datas;
		}

		public Object getItem(int position) {
			return this.datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}	

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Child views are inflated and cached only for new rows. Recycled rows reuse the
			// holder from their tag, so every field below must be reset on each bind.
			if (convertView == null) {				
				convertView = inflater.inflate(R.layout.listview_info_item,null);				
				holder = new ViewHolder();				
				holder.message_view = (TextView) convertView.findViewById(R.id.message_view);
				holder.text_add_time = (TextView) convertView.findViewById(R.id.text_add_time);
				holder.message_body = (TextView) convertView.findViewById(R.id.message_body);
				holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
				holder.message_id = (LinearLayout) convertView.findViewById(R.id.message_id);
				holder.text_news_read = (ImageView) convertView.findViewById(R.id.text_news_read);
				holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);				
				convertView.setTag(holder);				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}				
			final InfoList mInfo = datas.get(position);				
			holder.message_title.setText(mInfo.getMessage_title());
			holder.message_body.setText(mInfo.getMessage_body());
			// A null time leaves the field blank rather than passing null to the formatter.
			holder.text_add_time.setText(mInfo.getMessage_time()==null?"":SystemHelper.getTimeStr(mInfo.getMessage_time()));
			// "1" marks the message as read and hides the unread indicator.
			if(mInfo.getMember_read().equals("1")){
				holder.text_news_read.setVisibility(View.GONE);
			}else{
				holder.text_news_read.setVisibility(View.VISIBLE);
			}
			// Type "2" starts the activity whose class name the message carries, inside this app's
			// package. Any type other than "1" and "2" opens InfoDetalisActivity with the message
			// id as "msgid". A listener is set in every branch so a recycled row never keeps the
			// previous item's action.
			if(mInfo.getMessage_xtype().equals("1")){
				holder.message_view.setText("查看更新");
				holder.message_id.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
					}									
				});		
			}else if(mInfo.getMessage_xtype().equals("2")){
				holder.message_id.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClassName("com.telletor.weibo.android",mInfo.getMessage_app());
						context.startActivity(intent);
					}
				});
			}else{
				holder.message_id.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(context,InfoDetalisActivity.class);
						intent.putExtra("msgid",mInfo.getMessage_id());
						context.startActivity(intent);
					}
				});
			}
			// Rows with no pictures hide the grid. Otherwise a new grid adapter is built from this
			// item's picture paths, and grid taps follow the same type rules as the row.
			if(mInfo.getMessage_pic()==null || mInfo.getMessage_pic().length<=0){
				holder.gridView.setVisibility(View.GONE);					
			} else {
				holder.gridView.setVisibility(View.VISIBLE);
				holder.gridView.setAdapter(new MyInfoGridAdapter(mInfo.getMessage_pic(),InfoShenListActivity.this));
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parentView, View v, int index, long id) {
						if(mInfo.getMessage_xtype().equals("1")){
						}else if(mInfo.getMessage_xtype().equals("2")){
							Intent intent=new Intent();
							intent.setClassName("com.telletor.weibo.android",mInfo.getMessage_app());
							context.startActivity(intent);
						}else{
							Intent intent=new Intent(context,InfoDetalisActivity.class);
							intent.putExtra("msgid",mInfo.getMessage_id());
							context.startActivity(intent);
						}
					}
				});
			}			
			return convertView;
		}
		class ViewHolder {
			TextView message_title,message_body,message_view,text_add_time;
			LinearLayout message_id;
			ImageView text_news_read;			
			NoScrollGridView gridView;
		}
	}
}
