/*
 * Shows a paged list of help entries of one help type, fetched from a remote endpoint, and opens
 * HelpDetailsActivity for a tapped entry. ListViewInFo is the only loader. It first checks the
 * stored member id and key, sending the user to IndexActivity if either is missing, then requests
 * a page. Its callback either replaces the list (page 1) or appends to it. The fields pageno,
 * loading and list_flag are shared by the loader, the pull-to-refresh listener, the scroll
 * listeners and mHandler, which together request the next page when scrolling stops at the bottom.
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
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.HelpList;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.IndexActivity;
import com.telletor.weibo.android.widget.PullView;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private PullView listview;
	private MyAdapter adapter;
	/**
	 * Current 1-based page; incremented before a next-page request and rolled back when a request
	 * fails.
	 */
	private int pageno = 1;
	/**
	 * Index of the last visible row, written by onScroll and read by onScrollStateChanged.
	 */
	private int lastItem;
	private MyApp myApp;
	private View moreView;
	/**
	 * True once the server reports no more pages; it blocks next-page requests until a later
	 * response reports more again.
	 */
	private boolean list_flag = false;
	/**
	 * Set before each request and cleared in its callback, so mHandler skips a next-page request
	 * while one is pending.
	 */
	private boolean loading = false;
	private ArrayList<HelpList> tuan_list;
	private ImageView btn_back_id;
	private String helptype;
	/**
	 * Handles what 0 posted by onScrollStateChanged; with pageno 2 and nothing loading, it
	 * requests page 3.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0 && !loading) {
				pageno++;
				ListViewInFo(pageno);
				adapter.notifyDataSetChanged();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		myApp = (MyApp) getApplication();
		listview = (PullView) findViewById(R.id.listview);
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		helptype = getIntent().getStringExtra("helptype");
		// Footer row kept under the list only while the server reports more pages.
		moreView = this.getLayoutInflater().inflate(
				R.layout.list_more_load, null);
		adapter = new MyAdapter(this);
		tuan_list = new ArrayList<HelpList>();
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnScrollListener(this);
		pageno = 1;
		ListViewInFo(pageno);
		btn_back_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Pull-to-refresh drops the footer and reloads page 1; the callback then clears the old
		// rows before adding new ones.
		listview.setonRefreshListener(new PullView.OnRefreshListener() {
			public void onRefresh() {
				listview.removeFooterView(moreView);
				pageno = 1;
				ListViewInFo(pageno);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row comes from the list view rather than the adapter, so a non-data row can
				// yield null, which is ignored.
				HelpList helpList = (HelpList) listview
						.getItemAtPosition(position);
				if (helpList == null) {
					return;
				}
				Intent intent = new Intent(HelpActivity.this,
						HelpDetailsActivity.class);

				// Sent as a string because HelpDetailsActivity reads it with getStringExtra.
				intent.putExtra("help_id", helpList.getHelp_id() + "");
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts from an empty list and page 1 every time the screen returns to the foreground.
		tuan_list.clear();
		adapter.notifyDataSetChanged();
		pageno = 1;
		ListViewInFo(pageno);
	};

	public void ListViewInFo(int page) {
		// Treats null, empty or the literal text "null" in either the member id or the key as not
		// logged in.
		if (myApp.getMember_id() == null || myApp.getMember_id().equals("")|| myApp.getMember_id().equals("null")
				|| myApp.getMember_key() == null|| myApp.getMember_key().equals("")
				|| myApp.getMember_key().equals("null")) {
			Intent intentx = new Intent(HelpActivity.this, IndexActivity.class);
			startActivity(intentx);
			finish();
		} else {
			String url = "https://appinfo.app.example/mobileBetaxv/default.php?commend=helplist&helptype="+ helptype + "&pagenumber=" + page + "&pagesize=10";
			loading = true;
			RemoteDataHandler.asyncGet(url, new RemoteDataHandler.Callback() {

				@Override
				public void dataLoaded(ResponseData data) {
					loading = false;
					listview.onRefreshComplete();
					if (data.getCode() == 200) {
						String json = data.getJson();
						int index = 0;
						// Reads the field pageno at response time, not the page argument; page 1
						// replaces the rows, and any other page appends.
						if (pageno == 1) {
							tuan_list.clear();
							adapter.notifyDataSetChanged();
							index = 0;
						} else {
							// Scroll target for an appended page; for example, pageno 3 gives row
							// 40.
							index = (pageno - 1) * 20;
						}
						if (data.isHasMore()) {
							list_flag = false;
							// Removed before being added, so the footer is never attached twice.
							listview.removeFooterView(moreView);
							listview.addFooterView(moreView);
						} else {
							list_flag = true;
							listview.removeFooterView(moreView);
						}
						listview.setSelection(index);
						ArrayList<HelpList> tslist = HelpList
								.newInstanceList(json);
						tuan_list.addAll(tslist);
						adapter.setDatas(tuan_list);
						adapter.notifyDataSetChanged();
					} else {
						// Rolls pageno back so the next bottom scroll retries the same page; a
						// failed page 3 leaves 2, and a failed page 1 leaves 0.
						pageno = page - 1;
						listview.removeFooterView(moreView);
						listview.onRefreshComplete();
						Toast.makeText(HelpActivity.this, "加载数据失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Holds the very list passed to setDatas (tuan_list), so calling notifyDataSetChanged after
	 * changing tuan_list is enough to redraw.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private Context context;
		private ArrayList<HelpList> datas;

		public ArrayList<HelpList> getDatas() {
			return datas;
		}

		public void setDatas(ArrayList<HelpList> datas) {
			this.datas = datas;
		}

		public MyAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Until setDatas is first called, datas is null and the list shows no rows.
			return datas == null ? 0 : datas.size();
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
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_help_item,
						null);
				// Creates a ViewHolder and store references to the two children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text_help_title = (TextView) convertView.findViewById(R.id.text_help_title);
				holder.text_update_time = (TextView) convertView.findViewById(R.id.text_update_time);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}
			HelpList helpList = datas.get(position);
			holder.text_help_title.setText(helpList.getHelp_title());
			// A missing update time shows as empty text instead of being formatted.
			holder.text_update_time.setText(helpList.getUpdate_time() == null ? "" : SystemHelper.getTimeStr3(helpList.getUpdate_time()));
			return convertView;
		}

		class ViewHolder {
			TextView text_help_title, text_update_time;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 5 with 6 rows visible gives lastItem 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requests more only when the last row the list reports is visible, scrolling has stopped,
		// and more pages remain.
		if (lastItem == listview.getCount() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !list_flag) {
			mHandler.sendEmptyMessage(0);
		}
	}

}
