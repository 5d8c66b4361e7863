/*
 * Shows the current member's entries for today in a list that pages 20 rows at a time, with
 * pull-to-refresh and load-more when the list is scrolled to its end. onActivityCreated binds the
 * views, creates the adapter and the shared datas list, and requests page 1. ListViewInFo fetches
 * one page and parses its JSON into JifenList items. It appends them to datas, which the adapter
 * holds by reference. pageno, list_loading and list_flag tie the scroll callbacks, the mHandler
 * load-more path and the response handler together. refresh, dell and ListViewInFo rely on
 * onActivityCreated having set myApp, adapter and datas first.
 */
package com.telletor.weibo.android.ui.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.JifenList;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.utils.PhotoUtil;

import java.util.ArrayList;

public class NowFenFragment_2 extends Fragment implements AbsListView.OnScrollListener {
	public static final String TAG = "NowFenFragment_2";
	public LayoutInflater mInflater;
	private MyApp myApp;
	private RelativeLayout loading;
	private TextView zongtextView,networkTips;
	private ListView listview;
	private MyAdapter adapter;
	private ArrayList<JifenList> datas;
	private ImageView shareboard_image;
	private RelativeLayout rl_list;
	/**
	 * Index of the last row currently on screen, written by onScroll and read by
	 * onScrollStateChanged.
	 */
	private int lastItem;
	private SwipeRefreshLayout swipeRefreshLayout;
	Handler handler = new Handler();
	/**
	 * Page most recently requested, starting at 1. It is raised before a load-more request and
	 * lowered again if that request fails.
	 */
	private int pageno = 1;
	/**
	 * True once the server reports no further pages; it stops further load-more requests until a
	 * page-1 response that reports more pages clears it.
	 */
	private boolean list_flag = false;
	/**
	 * Set while a request is in flight so that mHandler does not start a second page load on top
	 * of it.
	 */
	private boolean list_loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gongyongyes, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listview = (ListView) getView().findViewById(R.id.list);
		swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// The reload runs one second after the pull gesture. The spinner is hidden right
				// after the request is sent, not when the response arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refresh();
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 1000);

			}
		});
		networkTips = (TextView) getView().findViewById(R.id.networkTips);
		zongtextView = (TextView) getView().findViewById(R.id.zongtextView);
		shareboard_image = (ImageView) getView().findViewById(R.id.shareboard_image);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		shareboard_image.startAnimation(animation);
		loading = (RelativeLayout) getView().findViewById(R.id.loading);
		rl_list = (RelativeLayout) getView().findViewById(R.id.rl_list);
		// The list area stays hidden and the loading view stays shown until the first response
		// arrives.
		rl_list.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		adapter = new MyAdapter(getActivity());
		datas = new ArrayList<JifenList>();
		// The adapter starts with no data list, so getCount reports 0 until the first page
		// arrives.
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnScrollListener(this);
		myApp = ((MyApp)getActivity().getApplication());
		pageno = 1;
		ListViewInFo(1);


	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Empties the list on screen at once, then reloads from page 1.
	 */
	public void refresh() {
		datas.clear();
		adapter.notifyDataSetChanged();
		pageno = 1;
		ListViewInFo(pageno);
	}
	/**
	 * Restarts at page 1 without clearing first; the rows are replaced when the page-1 response
	 * arrives.
	 */
	public void dell() {
		pageno = 1;
		ListViewInFo(pageno);
	}

	public void ListViewInFo(int pageNumber) {
		list_loading = true;
		// The query carries the member id from the application object, the page number and a fixed
		// page size of 20. That size matches the 20 used for the scroll offset below.
		RemoteDataHandler.asyncGet("https://api.example/mobileBetaxv/default.php?commend=todayjifen&member_id=" + myApp.getMember_id() + "&pagenumber=" +pageNumber+ "&pagesize=20", new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// This is cleared before the detach check so that a response that comes back after
				// the fragment leaves its activity does not block later loads.
				list_loading = false;
				// With no activity the fragment's views and context are no longer usable, so the
				// response is dropped.
				if (getActivity() == null) {
					return;
				}

				if (data.getCode() == 200) {
					String json = data.getJson();
					loading.setVisibility(View.GONE);
					// An empty JSON array shows the empty-state text in place of the total line.
					// The total is still set below either way.
					if(json.equals("[]")){
						networkTips.setText("今日暂无任何支出");
						networkTips.setVisibility(View.VISIBLE);
						zongtextView.setVisibility(View.GONE);
					}else{
						networkTips.setVisibility(View.GONE);
						zongtextView.setVisibility(View.VISIBLE);
					}
					zongtextView.setText(Html.fromHtml("今日总支出  <font color='#E64D5E'>"+data.getZong()+"</font>  金豆"));
					int pos = 0;
					// Page 1 replaces any earlier rows, which covers both the first load and a
					// refresh.
					if (pageno == 1) {
						datas.clear();
						adapter.notifyDataSetChanged();
						rl_list.setVisibility(View.VISIBLE);
						// 计算下标位置
					} else {
						// For a later page this is the index of that page's first row; pageno 3
						// gives (3 - 1) * 20 = 40.
						pos = (pageno - 1) * 20;
					}

					// A false hasMore flag blocks further load-more requests; a later response can
					// clear the block.
					if(data.isHasMore()){
						list_flag=false;
					}else{
						list_flag=true;
					}
					listview.setSelection(pos);
					ArrayList<JifenList>  list= JifenList.newInstanceList(json);
					// datas is the same list object the adapter is given next, so appending here
					// is what the adapter will show.
					datas.addAll(list);
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();

				} else {
					// A failed load-more undoes the page increment so the same page is asked for
					// next time; page 1 stays at 1.
					if (pageno > 1) {
						pageno = pageno - 1;
					}
					loading.setVisibility(View.GONE);
					rl_list.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), "加载动态列表失败，请稍后重试",Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	/**
	 * Runs load-more on the main thread. It skips the request while list_loading is set, so
	 * repeated idle events at the bottom cannot send two requests at once.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0 && !list_loading) {
				pageno = pageno + 1;
				ListViewInFo(pageno);
				adapter.notifyDataSetChanged();

			}

		}
	};

	/**
	 * Holds a reference to the fragment's list rather than a copy, and fills one row per JifenList
	 * item.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<JifenList> datas;
		class ViewHolder {
			TextView text_news_membername,text_news_name,lg_desc,lg_av_amount,lg_type,lg_freeze_amount,lg_add_time;
			ImageView image_pic,anim_gift;
			TextView text_member_nan,text_member_nv;

		}
		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}
		@Override
		public int getCount() {


			// Before setDatas is first called the list is null, so the count is 0 to keep the
			// ListView empty.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated and its child views are looked up only
			// once. They are then reused through the tag holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_jifen_item, null);
				holder = new ViewHolder();
				holder.lg_desc = (TextView) convertView.findViewById(R.id.lg_desc);
				holder.lg_av_amount = (TextView) convertView.findViewById(R.id.lg_av_amount);
				holder.lg_add_time = (TextView) convertView.findViewById(R.id.lg_add_time);
				holder.lg_type = (TextView) convertView.findViewById(R.id.lg_type);
				holder.lg_freeze_amount = (TextView) convertView.findViewById(R.id.lg_freeze_amount);
				holder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
				holder.text_news_membername= (TextView) convertView.findViewById(R.id.text_news_membername);
				holder.text_news_name = (TextView) convertView.findViewById(R.id.text_news_name);
				holder.text_member_nan = (TextView) convertView.findViewById(R.id.text_member_nan);
				holder.text_member_nv = (TextView) convertView.findViewById(R.id.text_member_nv);
				holder.anim_gift = (ImageView) convertView.findViewById(R.id.anim_gift);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final JifenList topic = datas.get(position);
			holder.lg_av_amount.setText(Html.fromHtml("支出：<font color='#E64D5F'>"+topic.getPl_points()+"</font>  金豆"));
			holder.lg_add_time.setText(topic.getPl_addtime());
			holder.text_news_membername.setText(topic.getMember_truename());
			holder.text_news_name.setText(topic.getMember_qianming());
			// Team value "22" shows the count with a minutes suffix; every other value uses the
			// times suffix.
			if(topic.getMember_team().equals("22")) {
				holder.lg_freeze_amount.setText(Html.fromHtml("<font color='#E64D5F'>" + topic.getPl_liwushu() + "</font> 分钟"));
				}else{
				holder.lg_freeze_amount.setText(Html.fromHtml("<font color='#E64D5F'>" + topic.getPl_liwushu() + "</font> 次"));
			}
			// Picks the icon from a fixed set of team values. Any other value sets no background,
			// so a recycled row keeps the icon it had before.
			if(topic.getMember_team().equals("0")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w1w);
			}else if(topic.getMember_team().equals("1")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w2w);
			}else if(topic.getMember_team().equals("2")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w3w);
			}else if(topic.getMember_team().equals("3")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w4w);
			}else if(topic.getMember_team().equals("4")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w8w);
			}else if(topic.getMember_team().equals("5")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w9w);
			}else if(topic.getMember_team().equals("6")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w10w);
			}else if(topic.getMember_team().equals("7")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w11w);
			}else if(topic.getMember_team().equals("8")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w88w);
			}else if(topic.getMember_team().equals("20")) {
				holder.anim_gift.setBackgroundResource(R.drawable.hongxinzzz);
			}else if(topic.getMember_team().equals("21")) {
				holder.anim_gift.setBackgroundResource(R.drawable.chocolate_box);
			}else if(topic.getMember_team().equals("22")) {
				holder.anim_gift.setBackgroundResource(R.drawable.w22w);
			}
			// Each known stage string gets its own label and colour. An unknown stage leaves the
			// previous text of a recycled row in place, and the same holds for the description and
			// sex branches below.
			if(topic.getPl_stage().equals("liwu")) {
				holder.lg_type.setText("赠送礼物");
			}else if(topic.getPl_stage().equals("sibo")) {
				holder.lg_type.setText(Html.fromHtml("<font color='#0086DC'>私播互动</font>"));
			}else if(topic.getPl_stage().equals("danmu")) {
				holder.lg_type.setText(Html.fromHtml("<font color='#1FBCB6'>弹幕飘屏</font>"));
			}else if(topic.getPl_stage().equals("duibo")) {
				holder.lg_type.setText(Html.fromHtml("<font color='#FFAE1F'>视频对播</font>"));
			}else if(topic.getPl_stage().equals("zan")) {
				holder.lg_type.setText(Html.fromHtml("<font color='#ff1493'>动态点赞</font>"));
			}
			if(topic.getMember_xing().equals("0")) {
				holder.lg_desc.setText("观看直播赠送礼物");
			}else if(topic.getMember_xing().equals("1")) {
				holder.lg_desc.setText("观看直播弹幕飘屏");
			}else if(topic.getMember_xing().equals("2")) {
				holder.lg_desc.setText("观看私播赠送礼物");
			}else if(topic.getMember_xing().equals("3")) {
				holder.lg_desc.setText("观看私播弹幕飘屏");
			}else if(topic.getMember_xing().equals("4")) {
				holder.lg_desc.setText("观看私播计时收费");
			}else if(topic.getMember_xing().equals("5")) {
				holder.lg_desc.setText("视频互动计时收费");
			}else if(topic.getMember_xing().equals("6")) {
				holder.lg_desc.setText("视频互动赠送礼物");
			}else if(topic.getMember_xing().equals("7")) {
				holder.lg_desc.setText("好友动态点赞支持");
			}else if(topic.getMember_xing().equals("8")) {
				holder.lg_desc.setText("互动聊天赠送礼物");
			}
			// Only sex values "1" and "2" switch which age badge is visible. For any other value
			// both badges keep the visibility they had in the recycled row.
			if(topic.getMember_sex().equals("1")){
				holder.text_member_nan.setText(topic.getMember_age());//男
				holder.text_member_nan.setVisibility(View.VISIBLE);
				holder.text_member_nv.setVisibility(View.GONE);
			}else if(topic.getMember_sex().equals("2")){
				holder.text_member_nv.setText(topic.getMember_age());//女
				holder.text_member_nan.setVisibility(View.GONE);
				holder.text_member_nv.setVisibility(View.VISIBLE);
			}
			showHeadIcon(holder.image_pic,topic.getMember_avatar());
			return convertView;
		}
		/**
		 * An empty or null URL shows a bundled placeholder with rounded corners, and any other URL
		 * is loaded by Glide into the row's image.
		 */
		private void showHeadIcon(ImageView imageView, String url ){
			if(TextUtils.isEmpty(url)){
				Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_pic);
				imageView.setImageBitmap(PhotoUtil.toRoundCorner(bitmap,5));
			} else{

				Glide.with(getActivity()).load(url).into(imageView);
			}

		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load-more starts only when the list has stopped scrolling and its last row is on screen.
		// With 20 rows loaded, lastItem must equal 19.
		if (lastItem == listview.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!list_flag)
				mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// For example, the first visible row 12 with 8 rows on screen gives 12 + 8 - 1 = 19.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

}
