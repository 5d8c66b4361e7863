/*
 * Shows the point records for the member named by the xia_id extra, fetched from a remote endpoint
 * ten records per request. info_page_list builds each request from the app's member id, xia_id and
 * a page number. Its callback either replaces or extends the shared datas list and hands it to
 * MyAdapter for drawing. When scrolling stops on the last row, a message is posted to mHandler,
 * which moves pageno forward and asks for the next page unless a request is already running or the
 * server has said there are no more pages. onResume clears the list and starts again from page 1.
 * Tapping a record opens SetMyInfoActivity for that record's member.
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

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.JifenList;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.utils.PhotoUtil;

import java.util.ArrayList;

public class MyMemberJifenActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private ListView listview;
	private ImageView btn_back_id;
	private MyAdapter adapter;
	private MyApp myApp;
	/**
	 * Index of the last visible row. onScroll writes it and onScrollStateChanged reads it to
	 * decide whether the bottom was reached.
	 */
	private int lastItem;
	private String xia_id;
	private TextView networkTips;
	/**
	 * Page most recently requested. It starts at 1, mHandler raises it, and a failed load sets it
	 * back to the page before the one requested.
	 */
	private int pageno = 1;
	private ArrayList<JifenList> datas;
	private View moreView;
	/**
	 * Set to true once the server reports no further pages, which stops scrolling from asking for
	 * more.
	 */
	private boolean list_flag = false;
	/**
	 * True from the moment a request is sent until its callback runs. mHandler ignores load
	 * requests while it is set, so one scroll gesture cannot skip a page.
	 */
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_jifen);
		networkTips = (TextView) findViewById(R.id.networkTips);
		myApp = (MyApp) getApplication();
		Intent intent = getIntent();
		xia_id = intent.getStringExtra("xia_id");
		listview = (ListView) findViewById(R.id.listview);

		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		// Inflated once and reused as the "load more" footer. It is added or removed after each
		// response depending on whether more pages exist.
		moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
		adapter = new MyAdapter(this);
		datas = new ArrayList<JifenList>();
		listview.setAdapter(adapter);
		listview.setOnScrollListener(this);
		pageno = 1;
		info_page_list(1);

		btn_back_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyMemberJifenActivity.this.finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A footer added with addFooterView(view) carries null data, so a tap on the
				// footer row lands here as null and is ignored.
				JifenList weixiaoItem = (JifenList) listview
						.getItemAtPosition(position);
				if (weixiaoItem == null) {
					return;
				}
				Intent intent = new Intent(MyMemberJifenActivity.this,
						SetMyInfoActivity.class);
				intent.putExtra("username", "" + weixiaoItem.getMember_id());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen discards what was shown and reloads from page 1, so the list
		// reflects current server data.
		datas.clear();
		adapter.notifyDataSetChanged();
		pageno = 1;
		info_page_list(1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 1; // 计算最后一个可视的位置
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer while it is attached. With 10 records plus the footer the
		// count is 11, so a load fires when row 10 is the last visible row and the scroll comes to
		// rest.
		if (lastItem == listview.getCount() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& list_flag == false) {
			// Loading is left to the handler, which checks loading before it requests anything.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 分页加载下级成员的金豆记录
	 */
	public void info_page_list(int no) {
		String url = "https://api.example/mobileBetaxv/default.php?commend=xiajmemberifen"
				+ "&member_id=" + myApp.getMember_id() + "&xia_id=" + xia_id
				+ "&pagenumber=" + no + "&pagesize=10";
		// Set before the async call so a second scroll event arriving meanwhile is ignored by
		// mHandler.
		loading = true;
		RemoteDataHandler.asyncGet(url,
				new RemoteDataHandler.Callback() {
					public void dataLoaded(ResponseData data) {
						// Cleared first, on success and on failure alike, so a failed request does
						// not block later loads.
						loading = false;

						if (data.getCode() == 200) {

							String json = data.getJson();
							// A body of exactly "[]" means the page had no records, so the
							// empty-state text is shown in place of the list.
							if (json.equals("[]")) {
								networkTips.setText("暂无金豆信息");
								networkTips.setVisibility(View.VISIBLE);
							} else {
								networkTips.setVisibility(View.GONE);
							}

							int index = 0;
							// Page 1 replaces the list contents. Later pages are appended below
							// the records already shown.
							if (pageno == 1) {
								datas.clear();
								adapter.notifyDataSetChanged();
							} else {
								index = (pageno - 1) * 20;
							}
							if (data.isHasMore()) {
								list_flag = false;
								// The footer is removed before it is added so that repeated
								// responses never attach it twice.
								listview.removeFooterView(moreView);
								listview.addFooterView(moreView);
							} else {
								list_flag = true;
								listview.removeFooterView(moreView);
							}

							listview.setSelection(index);
							ArrayList<JifenList> list = JifenList.newInstanceList(json);
							datas.addAll(list);
							// The adapter keeps a reference to this same list, so later clears of
							// datas also empty what the adapter shows.
							adapter.setDatas(datas);
							adapter.notifyDataSetChanged();
						} else {
							// Rolls the counter back so the next scroll retries the same page. For
							// example, if page 3 fails, pageno becomes 2 and the next handler run
							// requests 3 again.
							pageno = no - 1;
							listview.removeFooterView(moreView);
							networkTips.setVisibility(View.GONE);
							Toast.makeText(MyMemberJifenActivity.this,
									"加载数据失败，请稍后重试", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<JifenList> datas;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);

		}

		public int getCount() {
			// Reports zero rows until setDatas has supplied a list.
			return datas == null ? 0 : datas.size();
		}

		public ArrayList<JifenList> getDatas() {
			return datas;
		}

		public void setDatas(ArrayList<JifenList> datas) {
			this.datas = datas;
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row reuses the child views cached in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.listview_xia_jifen_item, null);
				viewHolder = new ViewHolder();

				viewHolder.lg_desc = (TextView) convertView
						.findViewById(R.id.lg_desc);
				viewHolder.lg_av_amount = (TextView) convertView
						.findViewById(R.id.lg_av_amount);
				viewHolder.lg_add_time = (TextView) convertView
						.findViewById(R.id.lg_add_time);
				viewHolder.lg_type = (TextView) convertView
						.findViewById(R.id.lg_type);
				viewHolder.image_pic = (ImageView) convertView
						.findViewById(R.id.image_pic);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			JifenList item = datas.get(position);

			viewHolder.lg_desc.setText(item.getPl_desc());
			viewHolder.lg_av_amount
					.setText(Html.fromHtml("收入："
							+ "<font color='#E64D5F'>"
							+ item.getPl_points() + "</font>"));
			viewHolder.lg_add_time
					.setText(item.getPl_addtime() == null ? "" : SystemHelper
							.getTimeStr(item.getPl_addtime()));
			viewHolder.lg_type.setText(item.getMember_truename());

			showHeadIcon(viewHolder.image_pic, item.getMember_avatar());
			
			return convertView;
		}

		class ViewHolder {
			ImageView image_pic;

			TextView lg_desc;
			TextView lg_av_amount;
			TextView lg_add_time;
			TextView lg_type;
		}

		/**
		 * When the avatar url is empty, it shows the no_pic drawable after passing it through
		 * PhotoUtil.toRoundCorner with 5.
		 */
		public void showHeadIcon(ImageView mIconView, String url) {
			if (TextUtils.isEmpty(url)) {
				mIconView.setImageBitmap(PhotoUtil.toRoundCorner(BitmapFactory
						.decodeResource(context.getResources(), R.drawable.no_pic), 5));
			}

		}
	}

	/**
	 * Receives message 0 from onScrollStateChanged and fetches the next page, unless a request is
	 * still in flight.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && !loading) {
				pageno = pageno + 1;
				info_page_list(pageno);
				adapter.notifyDataSetChanged();
			}
		}
	};

}
