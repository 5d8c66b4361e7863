/*
 * Binds video records to rows showing a like count, a title, a cover image and the member avatar,
 * reusing inflated rows through a ViewHolder tag. Tapping a row's cover opens TCVodPlayerActivity
 * with the tapped video's fields plus the whole list and its position. The list is set with
 * setDatas and read on every getView.
 */
package com.telletor.weibo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.modle.VideoList;
import com.telletor.weibo.android.utils.CornerTransform;
import com.telletor.weibo.android.video.play.TCVodPlayerActivity;

import java.util.ArrayList;

/**
 * 视频列表
 * 
 */
public class VideoListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<VideoList> datas;

	private MyApp myApp;
	
	// 地球半径
	private static final double EARTH_RADIUS = 6378137;

	public static final int START_LIVE_PLAY = 100;
	
	public VideoListViewAdapter(Context c) {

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

	public ArrayList<VideoList> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<VideoList> datas) {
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
		// Views are inflated and cached only for a new row. A recycled row returns its holder from
		// the tag, so images, texts and the click listener are all reset on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_videotop_item, null);
			holder = new ViewHolder();
			holder.image_avatar_bg = (ImageView) convertView.findViewById(R.id.image_avatar_bg);
			holder.video_like = (TextView) convertView.findViewById(R.id.video_like);
			holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
			holder.btn_image = (ImageView) convertView.findViewById(R.id.btn_image);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		VideoList bean = datas.get(position);

		holder.video_like.setText(bean.getVideo_like());
		holder.video_title.setText(bean.getVideo_title());
		
		
		// Only the video cover string is checked. When it is usable, both the cover and the member
		// avatar load through Glide; otherwise both show baby_crying.
		if(bean.getVideo_avatar() != null && !bean.getVideo_avatar().equals("")&& !bean.getVideo_avatar().equals("null")) {
			
			showHeadIcon(holder.image_avatar_bg, bean.getVideo_avatar());
			showHeadIcon(holder.btn_image, bean.getMember_avatar());
			
			
		}else{
			holder.image_avatar_bg.setImageResource(R.drawable.baby_crying);
			holder.btn_image.setImageResource(R.drawable.baby_crying);
		}
		
		
		// Final copy of the row's record, so the click listener below can capture it. A new
		// listener replaces the old one on each bind, so a recycled row plays its current video.
		final VideoList info = datas.get(position);
		
		
		
		//点击播放
		holder.image_avatar_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, TCVodPlayerActivity.class);
				intent.putExtra("video_url", info.getVideo_url());
				intent.putExtra("member_id", info.getMember_id());
				intent.putExtra("video_title", info.getVideo_title());
				intent.putExtra("video_avatar", info.getVideo_avatar());
				intent.putExtra("video_playid", info.getVideo_playid());
				// The whole ArrayList travels as a Serializable extra, so its VideoList elements
				// must be serializable for the intent to be sent.
				intent.putExtra("video_list", datas);
				intent.putExtra("info_position", position);
				context.startActivity(intent);
			}
		});    
		
		return convertView;
	}

	/**
	 * Loads the url with a loading placeholder shown meanwhile and corners rounded by
	 * CornerTransform at 6; Glide runs the request asynchronously.
	 */
	private void showHeadIcon(ImageView imageView, String url) {
		//Glide 圆角,占位图
		Glide.with(context).load(url).placeholder(R.drawable.linkmic_loading).transform(new CornerTransform(context, 6)).into(imageView);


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
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// Converts the angle in radians to meters via EARTH_RADIUS, then to kilometers rounded to
		// two decimals; for example, 5000 m gives 500, then 5.0.
		s = Math.round(s * EARTH_RADIUS * 0.1) / 100.0;
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	class ViewHolder {
		ImageView image_avatar_bg;
		TextView video_like;
		TextView video_title;
		ImageView btn_image;
	}
}
