/*
 * Binds a list of ZhiboList members to the rows of a list view and carries a static helper for the
 * great-circle distance between two coordinates. setDatas hands in the list, and getView reads the
 * entry at each position. For each entry it sets the avatar, the age label chosen by sex, the
 * signature, online status or last-seen time, the badges, the province and the name. A tap on the
 * avatar opens SetMyInfoActivity for that member. Until setDatas is called, the list shows no
 * rows.
 */
package com.telletor.weibo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.modle.ZhiboList;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.utils.GlideRoundTransform;
import com.telletor.weibo.android.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MainUserListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private HashMap<Integer, View> viewMap;
	private ArrayList<ZhiboList> datas;
	private Context context;
	private MyApp myApp;

	public MainUserListViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		myApp = (MyApp) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItem are not called before data is set.
		return datas == null ? 0 : datas.size();
	}

	public ArrayList<ZhiboList> getDatas() {
		return datas;
	}

	/**
	 * Only the reference is swapped, and observers are not notified here, so the list redraws once
	 * notifyDataSetChanged is called on the adapter.
	 */
	public void setDatas(ArrayList<ZhiboList> datas) {
		this.datas = datas;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids follow list order rather than the member.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		// A fresh row is inflated and given a new holder whenever convertView is null or already
		// carries a tag.
		if (convertView != null && convertView.getTag() == null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// With a null parent, the layout params of the row's root element are not applied.
			convertView = inflater.inflate(R.layout.listview_mainuser_item, null);
			holder = new ViewHolder();
			holder.text_news_membername = (TextView) convertView.findViewById(R.id.text_news_membername);
			holder.member_jiage = (TextView) convertView.findViewById(R.id.member_jiage);
			holder.member_zhibo = (TextView) convertView.findViewById(R.id.member_zhibo);
			holder.member_liao = (TextView) convertView.findViewById(R.id.member_liao);
			holder.text_zaixian = (TextView) convertView.findViewById(R.id.text_zaixian);
			holder.text_zaixianno = (TextView) convertView.findViewById(R.id.text_zaixianno);

			holder.text_member_nan = (TextView) convertView.findViewById(R.id.text_member_nan);
			holder.text_member_nv = (TextView) convertView.findViewById(R.id.text_member_nv);
			holder.text_meter = (TextView) convertView.findViewById(R.id.text_meter);
			
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);

			holder.image_avatar_bg = (ImageView) convertView.findViewById(R.id.image_avatar_bg);

			// 缓存
			convertView.setTag(holder);
		}

		final ZhiboList list = datas.get(position);

		// Null, empty, the literal text "null" and the one fixed address compared here all fall
		// back to the local drawable instead of a network load.
		if(list.getMember_avatar() == null || list.getMember_avatar().equals("") || list.getMember_avatar().equals("null") || list.getMember_avatar().equals("http://img.example/avatar/no.png")) {
			holder.image_avatar_bg.setImageResource(R.drawable.baby_crying);
		}
		else {	
			showHeadIcon(holder.image_avatar_bg, list.getMember_avatar());
		}

		// Sex "1" fills and shows the first age label and "2" the second; any other value leaves
		// both labels as the row last had them.
		if(list.getMember_sex().equals("1"))
		{
			holder.text_member_nan.setText(list.getMember_age());
			holder.text_member_nan.setVisibility(View.VISIBLE);
			holder.text_member_nv.setVisibility(View.GONE);
		}
		else if(list.getMember_sex().equals("2"))
		{
			holder.text_member_nv.setText(list.getMember_age());
			holder.text_member_nan.setVisibility(View.GONE);
			holder.text_member_nv.setVisibility(View.VISIBLE);
		}

		holder.text_meter.setText(list.getMember_qianming());

		String zaixian_one = list.getMember_zaixian_time();
		long zaixian_two = System.currentTimeMillis()/1000;
		// The last-online time is parsed as whole seconds since the epoch and subtracted from the
		// current time in seconds; for example, now 1,000,000 minus 998,000 gives 2000.
		long zaixian_three = zaixian_two - Integer.valueOf(zaixian_one).intValue();

		// More than 1800 seconds (30 minutes) since last online shows the formatted last-seen
		// time; 2000 takes this branch, while 1800 or less shows the online label.
		if(zaixian_three > 1800)
		{
			holder.text_zaixian.setVisibility(View.GONE);
			holder.text_zaixianno.setVisibility(View.VISIBLE);
			holder.text_zaixianno.setText(SystemHelper.getStandardDate(list.getMember_zaixian_time()));
		}
		else
		{
			holder.text_zaixian.setVisibility(View.VISIBLE);
			holder.text_zaixianno.setVisibility(View.GONE);
			holder.text_zaixian.setText("在线");
		}

		if(list.getMember_zhibo().equals("1")) {
			holder.member_zhibo.setVisibility(View.VISIBLE);
		}

		// The value from getMember_team is wrapped in white font HTML and followed by the
		// per-minute price unit.
		if(list.getMember_duibo().equals("1")) {
			holder.member_jiage.setVisibility(View.VISIBLE);
			holder.member_jiage.setText(Html.fromHtml("<font color='#FFFFFF'>" + list.getMember_team() + "</font>" + " 金豆/分钟"));
		}

		if(list.getMember_duibo_zhong().equals("1")) {
			holder.member_liao.setVisibility(View.VISIBLE);
		}

		// A null, empty or "null" province shows the fixed country label instead.
		if(list.getMember_pro() != null && !list.getMember_pro().equals("")&& !list.getMember_pro().equals("null"))
			holder.tv_distance.setText(list.getMember_pro());
		else
			holder.tv_distance.setText("中国");

		holder.text_news_membername.setText(list.getMember_truename());

		// The listener captures this final reference, so a tap opens the member bound at this call
		// even after the row is reused.
		final ZhiboList item = datas.get(position);

		//点击跳转
		holder.image_avatar_bg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, SetMyInfoActivity.class);
				// The extra named "username" carries the member id, not the display name.
				intent.putExtra("username", item.getMember_id());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		
		ImageView image_avatar_bg;
		TextView text_news_membername;
		TextView text_zaixian;
		TextView text_zaixianno;
		TextView text_meter;
		TextView member_zhibo;
		TextView member_jiage;
		TextView member_liao;

		TextView text_member_nan;
		TextView text_member_nv;

		TextView tv_distance;
		
		LinearLayout testid;

	}

	/**
	 * Draws an avatar with 5-pixel rounded corners. An empty name decodes no_pic locally and
	 * rounds it with PhotoUtil. Anything else is loaded by Glide with a loading placeholder and
	 * GlideRoundTransform. getView filters empty values first, so from there only the Glide branch
	 * runs.
	 */
	private void showHeadIcon(ImageView iv, String iconName)
	{
		if (TextUtils.isEmpty(iconName))
		{
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_pic);
			iv.setImageBitmap(PhotoUtil.toRoundCorner(bitmap, 5));
		}
		else
		{
			Glide.with(context)
					.load(iconName)
					.placeholder(R.drawable.linkmic_loading)
					.apply(new RequestOptions().transform(new GlideRoundTransform(5)))
					.into(iv);

		}
	}

	/**
	 * Earth's equatorial radius in metres, so the distance below is first computed in metres.
	 */
	private static final double EARTH_RADIUS = 6378137;

	/**
	 * 计算两地距离
	 */
	public static double DistanceOfTwoPoints(double lat1, double lng1,
											 double lat2, double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 0.1) / 100d;
		return s;
	}

	/**
	 * Converts degrees to radians, for example 180 to π.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}


}
