/*
 * Binds a list of user records to ListView rows, reusing inflated rows through a ViewHolder kept
 * in each row's tag. Each bind fills the signature, avatar, last-online time, level and age badge
 * by sex, and a name colored by the VIP flag. Distance comes from the viewing member's
 * coordinates, held by the application object, and the row user's coordinates, passed through the
 * haversine method below.
 */
package com.telletor.weibo.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.de.CircleImageView;
import com.telletor.weibo.android.modle.UsersList;
import com.telletor.weibo.android.utils.PhotoUtil;

import java.util.ArrayList;

/**
 * 用户列表
 * 
 */
public class UsersListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing rows; null until setDatas is called, and getCount then reports 0.
	 */
	private ArrayList<UsersList> datas;
	private MyApp myApp;
	
	// 地球半径
	private static final double EARTH_RADIUS = 6378137;

	public UsersListViewAdapter(Context c) {

		context = c;
		inflater = LayoutInflater.from(context);
		myApp = (MyApp) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		} else {
			return datas.size();
		}
	}

	public ArrayList<UsersList> getDatas() {
		return datas;
	}

	/**
	 * Stores the reference only; the ListView redraws once notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setDatas(ArrayList<UsersList> datas) {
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

		ViewHolder holder = null;
		// A new row inflates the layout once and caches its views in a ViewHolder set as the tag.
		// A recycled row fetches that holder from the tag, so every view below must be set again
		// on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_users_item, null);
			holder = new ViewHolder();
		
			holder.image_member_avatar = (CircleImageView) convertView.findViewById(R.id.image_member_avatar);

			holder.text_news_name = (TextView) convertView.findViewById(R.id.text_news_name);
			holder.text_news_membername = (TextView) convertView.findViewById(R.id.text_news_membername);

			holder.text_news_start = (TextView) convertView.findViewById(R.id.text_news_start);
			holder.btu_meili = (TextView) convertView.findViewById(R.id.btu_meili);

			holder.text_member_nan = (TextView) convertView.findViewById(R.id.text_member_nan);
			holder.text_member_nv = (TextView) convertView.findViewById(R.id.text_member_nv);

			holder.text_meter = (TextView) convertView.findViewById(R.id.text_meter);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		UsersList bean = datas.get(position);

		holder.text_news_name.setText(bean.getMember_qianming());

		showHeadIcon(holder.image_member_avatar, bean.getMember_avatar());
		
		//////////////计算距离 开始/////////////////
		
		String myLat = myApp.getMember_lat();
		String myLong = myApp.getMember_long();
		
		// All four coordinate strings must be non-null, non-empty and not the literal text null
		// before they are parsed as doubles; otherwise the row shows the unknown text.
		if(myLat !=null && !myLat.equals("") && !myLat.equals("null") && myLong != null && !myLong.equals("") && !myLong.equals("null") && bean.getMember_lat() != null && !bean.getMember_lat().equals("") && !bean.getMember_lat().equals("null")&& bean.getMember_long() != null && !bean.getMember_long().equals("") && !bean.getMember_long().equals("null")) {
			
			double b=DistanceOfTwoPoints(Double.parseDouble(myLat),Double.parseDouble(myLong),Double.parseDouble(bean.getMember_lat()),Double.parseDouble(bean.getMember_long()));
			
			// Concatenating the double gives text such as 1.23km, or 1.0km when the rounded value
			// has no fraction.
			holder.text_meter.setText(""+b+"km");
		}else{
			
			holder.text_meter.setText("未知");
		}
		//////////////计算距离 结束/////////////////
		
		
		if(bean.getMember_zaixian_time() != null && !bean.getMember_zaixian_time().equals("") && !bean.getMember_zaixian_time().equals("null")) {
			holder.text_news_start.setText(SystemHelper.getStandardDate(bean.getMember_zaixian_time()));
		}else{
			holder.text_news_start.setText("未知");
		}
		
		// Sex 1 fills and shows the nan age view and hides nv, and sex 2 does the reverse. Any
		// other value leaves both views and the level as the recycled row last had them.
		if (bean.getMember_sex().equals("1")) {
			holder.btu_meili.setText("Lv."+bean.getMember_exppoints());
			holder.btu_meili.setVisibility(View.VISIBLE);
			holder.text_member_nan.setText(bean.getMember_age());
			holder.text_member_nan.setVisibility(View.VISIBLE);
			holder.text_member_nv.setVisibility(View.GONE);
		} else if (bean.getMember_sex().equals("2")) {
			holder.btu_meili.setText("Lv."+bean.getMember_exppoints());
			holder.btu_meili.setVisibility(View.VISIBLE);
			holder.text_member_nv.setText(bean.getMember_age());
			holder.text_member_nan.setVisibility(View.GONE);
			holder.text_member_nv.setVisibility(View.VISIBLE);
		}
		// VIP flag 0 shows the real name in gray and any other value in a red tone, by wrapping it
		// in an HTML font tag parsed by Html.fromHtml.
		if (bean.getMember_vip().equals("0")) {
			holder.text_news_membername.setText(Html.fromHtml("<font color='#666666'>" + bean.getMember_truename() + "</font>"));
		} else {
			holder.text_news_membername.setText(Html.fromHtml("<font color='#E64D5E'>" + bean.getMember_truename() + "</font>"));
		}
		return convertView;
	}

	private void showHeadIcon(ImageView imageView, String url) {
		// A null or empty url shows the bundled no_pic drawable with corners rounded by PhotoUtil
		// at 5; otherwise Glide loads the url into the view asynchronously.
		if (TextUtils.isEmpty(url)) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_pic);
			Bitmap newBitmap = PhotoUtil.toRoundCorner(bitmap, 5);
			imageView.setImageBitmap(newBitmap);
		} else {
			Glide.with(context).load(url).into(imageView);
		}
	}
	
	/**
	 * 计算两个经纬度点之间的距离
	 * @param lat1
	 * @param lng1
	 * @param lat2
	 * @param lng2
	 * @return 返回距离(单位千米)
	 */
	public static double DistanceOfTwoPoints(double lat1, double lng1,
			double lat2, double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// Haversine formula: a and b are the latitude and longitude differences in radians, and s
		// becomes the central angle between the two points.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// Angle times radius gives meters; times 0.1, rounded, then divided by 100 gives
		// kilometers to two decimals. For example, 1234.5 m becomes 123.45, rounds to 123 and
		// returns 1.23.
		s = Math.round(s * EARTH_RADIUS * 0.1) / 100.0;
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public static class ViewHolder {
		CircleImageView image_member_avatar;
		TextView text_news_membername;
		TextView text_news_name;
		TextView text_news_start;
		TextView text_member_nan;
		TextView text_member_nv;
		TextView text_meter;
		TextView btu_meili;
	}
}
