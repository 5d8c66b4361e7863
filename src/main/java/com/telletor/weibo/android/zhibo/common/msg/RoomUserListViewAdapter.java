/*
 * Binds a list of room users to rows that show each user's avatar and experience points, and a
 * rank badge on the first three positions. Data arrives through setDatas and is read by position;
 * until it is set, the list reports zero rows. Tapping an avatar casts the adapter's context to
 * LiveActivity and passes that member's id to onMessageClick, so the adapter must be built with
 * that activity as its context.
 */
package com.telletor.weibo.android.zhibo.common.msg;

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
import com.telletor.weibo.android.de.CircleImageView;
import com.telletor.weibo.android.modle.RoomUserList;
import com.telletor.weibo.android.utils.PhotoUtil;
import com.telletor.weibo.android.zhibo.audience.LiveActivity;

import java.util.ArrayList;

public class RoomUserListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<RoomUserList> datas;
	private Context context;
	private MyApp myApp;

	public RoomUserListViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		myApp = (MyApp) context.getApplicationContext();
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public ArrayList<RoomUserList> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<RoomUserList> datas) {
		this.datas = datas;
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row brings its ViewHolder in its tag, so the findViewById lookups run only
		// when a row is first inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listview_chat_user_item, null);
			holder = new ViewHolder();
			holder.image_pic = (CircleImageView) convertView
					.findViewById(R.id.image_pic);
			holder.text_news_name = (TextView) convertView
					.findViewById(R.id.text_news_name);
			holder.lightpic = (ImageView) convertView
					.findViewById(R.id.lightpic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RoomUserList item = datas.get(position);
		// The points string must parse as an int; null or non-numeric text makes Integer.valueOf
		// throw NumberFormatException.
		int points = Integer.valueOf(item.getMember_exppoints());
		double wan = (double) points / 10000;
		String wanText = String.format("%.1f", wan);
		// Below 10000 the raw string is shown; from 10000 up it is shown in tens of thousands with
		// one decimal and a white w, e.g. 12345 becomes 1.2345, shown as 1.2w, and 15678 shows as
		// 1.6w; the decimal mark follows the default locale.
		if (points < 10000) {
			holder.text_news_name.setText(item.getMember_exppoints());
		} else {
			holder.text_news_name.setText(Html.fromHtml(wanText
					+ "<font color='#FFFFFF'>w</font>"));
		}
		showHeadIcon(holder.image_pic, item.getMember_avatar());

		// Rows beyond the first three clear the badge a recycled row may carry.
		if (position == 0) {
			holder.lightpic.setBackgroundResource(R.drawable.icon_main_list_head_1);
		} else if (position == 1) {
			holder.lightpic.setBackgroundResource(R.drawable.icon_main_list_head_2);
		} else if (position == 2) {
			holder.lightpic.setBackgroundResource(R.drawable.icon_main_list_head_3);
		} else {
			holder.lightpic.setBackgroundResource(0);
		}
		final RoomUserList message = datas.get(position);
		// Each bind sets a new listener holding this row's item, replacing the one a recycled row
		// carried, so a tap reports the user now shown.
		holder.image_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((LiveActivity) context).onMessageClick(message.getMember_id());
			}
		});
		return convertView;
	}

	/**
	 * An empty or null URL shows the bundled placeholder, decoded and rounded with radius 5 on
	 * every call; any other URL is loaded into the view by Glide.
	 */
	private void showHeadIcon(ImageView view, String url) {
		if (TextUtils.isEmpty(url)) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.no_pic);
			bitmap = PhotoUtil.toRoundCorner(bitmap, 5);
			view.setImageBitmap(bitmap);
		} else
			Glide.with(context).load(url).into(view);
	}

	class ViewHolder {
		CircleImageView image_pic;
		TextView text_news_name;
		ImageView lightpic;
	}
}
