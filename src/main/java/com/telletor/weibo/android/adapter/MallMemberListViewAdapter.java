/*
 * Binds ranked UsersList members to list rows. getView picks the level badge, the caption for the
 * points figure and what a row tap does from each member's zhibo_type, then sets a medal icon by
 * position and an age label by sex. Rows are cached with a view holder stored in the view tag.
 * Types "1", "3" and non-live type "2" open SetMyInfoActivity with the member id. A live type "2"
 * member also needs the app-wide getMember_on flag to be "1" before the live badge appears.
 */
package com.telletor.weibo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import com.telletor.weibo.android.modle.UsersList;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.utils.GlideRoundTransform;
import com.telletor.weibo.android.utils.PhotoUtil;

import java.util.ArrayList;

public class MallMemberListViewAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<UsersList> datas;// 明细数据
	private Context context;
	private MyApp myApp;
	
	public MallMemberListViewAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		myApp = (MyApp) context.getApplicationContext();
	}
	
	@Override
	public int getCount()
	{
		// A null list reports zero rows, so nothing is bound before setDatas is called.
		return datas == null ? 0 : datas.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}

	public ArrayList<UsersList> getDatas()
	{
		return datas;
	}

	/**
	 * Only the reference is stored; the view refreshes after notifyDataSetChanged is called.
	 */
	public void setDatas(ArrayList<UsersList> datas)
	{
		this.datas = datas;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;

		// Only a brand-new row is inflated and gets a holder; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null)
		{
			// 获取到这个布局文件
			convertView = inflater.inflate(R.layout.listview_mall_member_item, null);
			holder = new ViewHolder();
			holder.linearlayout_post = (LinearLayout) convertView.findViewById(R.id.linearlayout_post);
			holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
			holder.class_body = (TextView) convertView.findViewById(R.id.class_body);
			holder.class_count = (TextView) convertView.findViewById(R.id.class_count);
			holder.member_zhibo = (TextView) convertView.findViewById(R.id.member_zhibo);
			holder.btu_meili = (TextView) convertView.findViewById(R.id.btu_meili);
			holder.btu_meilinv = (TextView) convertView.findViewById(R.id.btu_meilinv);
			
			holder.text_member_nan = (TextView) convertView.findViewById(R.id.text_member_nan);
			holder.text_member_nv = (TextView) convertView.findViewById(R.id.text_member_nv);

			holder.image_avatar_bg = (ImageView) convertView.findViewById(R.id.image_avatar_bg);

			holder.btn_backzhibo = (ImageView) convertView.findViewById(R.id.btn_backzhibo);

			// 缓存
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final UsersList list = datas.get(position);
		holder.class_name.setText(list.getMember_truename());
		holder.class_body.setText(list.getMember_qianming());

		// Logs each bound member's name at error level under the "VersionInfo" tag on every bind.
		Log.e("VersionInfo",list.getMember_truename());

		// Only this one fixed address maps to the local drawable; an empty value reaches
		// showHeadIcon and shows the rounded no_pic image there.
		if(list.getMember_avatar().equals("http://img.example/avatar/no.png"))
		{
			holder.image_avatar_bg.setImageResource(R.drawable.baby_crying);
		}
		else
		{
			showHeadIcon(holder.image_avatar_bg, list.getMember_avatar());
		}

		// Type "1" shows the "Lv." level from getMember_exppoints, and the points figure is
		// captioned as gold beans spent.
		if(list.getZhibo_type().equals("1"))
		{
			holder.member_zhibo.setVisibility(View.GONE);

			final UsersList goodss = datas.get(position);

			//点击跳转
			holder.linearlayout_post.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, SetMyInfoActivity.class);
					intent.putExtra("username", goodss.getMember_id());
					context.startActivity(intent);
				}
			});

			holder.btu_meili.setVisibility(View.VISIBLE);
			holder.btu_meili.setText("Lv."+list.getMember_exppoints());
			holder.btu_meilinv.setVisibility(View.GONE);
			holder.class_count.setText(Html.fromHtml("消费金豆：<font color='#E64D5F'>" +list.getMember_points() + "</font>"));
		}
		else if(list.getZhibo_type().equals("2"))
		{
			holder.btu_meili.setVisibility(View.GONE);
			holder.btu_meilinv.setVisibility(View.VISIBLE);
			holder.btu_meilinv.setText("Mv."+list.getMember_sibo());
			holder.class_count.setText(Html.fromHtml("收获星光：<font color='#E64D5F'>" +list.getMember_points() + "</font>"));

			// The live badge needs the member to be live ("1") and the app's getMember_on flag to
			// be "1"; otherwise the row falls back to opening the profile.
			if(list.getZhibo_type().equals("2") && list.getMember_zhibo().equals("1") && myApp.getMember_on().equals("1"))
			{
				holder.member_zhibo.setVisibility(View.VISIBLE);
				final UsersList liveOne = datas.get(position);
				// An empty or non-numeric watch count counts as none; neither value is used afterwards.
				final int room_id = Integer.valueOf(liveOne.getMember_id()).intValue();
				int watch_count = liveOne.getWatch_count().matches("\\d{1,9}") ? Integer.valueOf(liveOne.getWatch_count()).intValue() : 0; //观看人数

				//点击跳转
				holder.linearlayout_post.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

					}
				});
			}
			else
			{
				holder.member_zhibo.setVisibility(View.GONE);
				final UsersList goodss = datas.get(position);

				//点击跳转
				holder.linearlayout_post.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(context, SetMyInfoActivity.class);
						intent.putExtra("username", goodss.getMember_id());
						context.startActivity(intent);
					}
				});
			}
		}
		else if(list.getZhibo_type().equals("3"))
		{
			holder.member_zhibo.setVisibility(View.GONE);
			holder.btu_meili.setVisibility(View.VISIBLE);
			holder.btu_meili.setText("Lv."+list.getMember_exppoints());
			holder.btu_meilinv.setVisibility(View.GONE);

			final UsersList goodss = datas.get(position);

			//点击跳转
			holder.linearlayout_post.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, SetMyInfoActivity.class);
					intent.putExtra("username", goodss.getMember_id());
					context.startActivity(intent);
				}
			});

			holder.class_count.setText(Html.fromHtml("今日分成：<font color='#E64D5F'>" +list.getMember_points() + "</font>"));
		}

		// The medal follows list position, not any score: rows 0, 1 and 2 get ranks 1–3, and every
		// later row gets the normal icon, so the list must already be sorted by rank.
		if(position == 0) {
			holder.btn_backzhibo.setImageResource(R.drawable.live_sdk_rank_1);
		}
		else if(position == 1) {
			holder.btn_backzhibo.setImageResource(R.drawable.live_sdk_rank_2);
		}
		else if(position == 2) {
			holder.btn_backzhibo.setImageResource(R.drawable.live_sdk_rank_3);
		}
		else {
			holder.btn_backzhibo.setImageResource(R.drawable.ic_mode_normal);
		}

		// Any sex other than "1" and "2" hides both age labels, so a reused row shows none of its
		// earlier member's.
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
		else
		{
			holder.text_member_nan.setVisibility(View.GONE);
			holder.text_member_nv.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the row's views so that a reused row skips findViewById.
	 */
	class ViewHolder
	{
		LinearLayout linearlayout_post;

		TextView class_name;
		TextView class_body;
		TextView class_count;

		TextView member_zhibo;
		TextView btu_meili;
		TextView btu_meilinv;

		TextView text_member_nan;
		TextView text_member_nv;

		ImageView image_avatar_bg;

		ImageView btn_backzhibo;
	}

	/**
	 * Draws an avatar with 5-pixel rounded corners. An empty name decodes no_pic locally and
	 * rounds it with PhotoUtil. Any other value is loaded by Glide with a loading placeholder and
	 * GlideRoundTransform.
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
	
}
