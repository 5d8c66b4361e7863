/*
 * Binds member records to list rows: an avatar, an age badge chosen by sex, viewer count and price
 * text chosen by the zhibo value, two badges toggled by flags, a region with a fallback, and the
 * name and signature. Rows are reused through a ViewHolder kept in the row's tag. The list given
 * to setDatas is read on every getView.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.modle.ZhiboList;
import com.telletor.weibo.android.utils.GlideRoundTransform;
import com.telletor.weibo.android.utils.PhotoUtil;

import java.util.ArrayList;

/**
 * 直播列表
 * 
 */
public class ZhiboListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Null until setDatas is called; getCount then reports 0.
	 */
	private ArrayList<ZhiboList> datas;

	public ZhiboListViewAdapter(Context c) {

		context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		} else {
			return datas.size();
		}
	}

	public ArrayList<ZhiboList> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<ZhiboList> datas) {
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
		// Views are inflated and cached only for a new row. Recycled rows reuse the tagged holder,
		// so each view below is set again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_zhibo_item, null);
			holder = new ViewHolder();
			
			holder.text_news_membername = (TextView) convertView.findViewById(R.id.text_news_membername);
			holder.member_zhibo = (TextView) convertView.findViewById(R.id.member_zhibo);
			holder.member_sibo = (TextView) convertView.findViewById(R.id.member_sibo);
			holder.member_jiage = (TextView) convertView.findViewById(R.id.member_jiage);
			holder.member_on = (TextView) convertView.findViewById(R.id.member_on);
			holder.member_top = (TextView) convertView.findViewById(R.id.member_top);
			holder.text_zaixian = (TextView) convertView.findViewById(R.id.text_zaixian);
			holder.text_member_nan = (TextView) convertView.findViewById(R.id.text_member_nan);
			holder.text_member_nv = (TextView) convertView.findViewById(R.id.text_member_nv);
			holder.text_meter = (TextView) convertView.findViewById(R.id.text_meter);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.image_avatar_bg = (ImageView) convertView.findViewById(R.id.image_avatar_bg);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		ZhiboList bean = datas.get(position);
		
		// The avatar loads only when it is non-null, non-empty, not the literal text null and not
		// the one fixed address compared here; otherwise baby_crying is shown.
		if(bean.getMember_avatar() != null && !bean.getMember_avatar().equals("")&& !bean.getMember_avatar().equals("null") && !bean.getMember_avatar().equals("http://cdn.example/avatar/no.png")) {
			
			showHeadIcon(holder.image_avatar_bg, bean.getMember_avatar());

		}else{
			holder.image_avatar_bg.setImageResource(R.drawable.baby_crying);
		}
		
		// Sex 1 shows the age in the nan view and hides nv, and sex 2 does the reverse. Other
		// values leave both views as the recycled row had them.
		if (bean.getMember_sex().equals("1")) {
			holder.text_member_nan.setText(bean.getMember_age());
			holder.text_member_nan.setVisibility(View.VISIBLE);
			holder.text_member_nv.setVisibility(View.GONE);
		} else if (bean.getMember_sex().equals("2")) {
			holder.text_member_nv.setText(bean.getMember_age());
			holder.text_member_nan.setVisibility(View.GONE);
			holder.text_member_nv.setVisibility(View.VISIBLE);
		}
		// Value 2 hides member_zhibo and shows member_sibo and the price, which is member_xing in
		// a white font tag followed by the unit text. Value 1 shows member_zhibo and hides the
		// other two. Both set the viewer count with 人, spaced differently; other values leave
		// these views unchanged.
		if (bean.getMember_zhibo().equals("2")) {
			holder.member_zhibo.setVisibility(View.GONE);
			holder.member_sibo.setVisibility(View.VISIBLE);
			holder.member_jiage.setVisibility(View.VISIBLE);
			holder.text_zaixian.setText(bean.getZhibo_look()+"人");
			holder.member_jiage.setText(Html.fromHtml("<font color='#FFFFFF'>" + bean.getMember_xing() + "</font>"+" 金豆/分钟"));
		} else if (bean.getMember_zhibo().equals("1")) {
			holder.member_sibo.setVisibility(View.GONE);
			holder.member_zhibo.setVisibility(View.VISIBLE);
			holder.member_jiage.setVisibility(View.GONE);
			holder.text_zaixian.setText(bean.getZhibo_look()+"  人");
		}
		// Show flag 1 hides member_on; any other value shows it.
		if (bean.getMember_show().equals("1")) {
			holder.member_on.setVisibility(View.GONE);
		} else {
			holder.member_on.setVisibility(View.VISIBLE);
		}
		// Top flag 0 hides member_top; any other value shows it.
		if (bean.getMember_zhibo_top().equals("0")) {
			holder.member_top.setVisibility(View.GONE);
		} else {
			holder.member_top.setVisibility(View.VISIBLE);
		}
		
		// A null, empty or literal null region falls back to the fixed text 中国.
		if(bean.getMember_pro() != null && !bean.getMember_pro().equals("") && !bean.getMember_pro().equals("null")) {
			holder.tv_distance.setText(bean.getMember_pro());
		}else{
			holder.tv_distance.setText("中国");
		}
		holder.text_news_membername.setText(bean.getMember_truename());
		holder.text_meter.setText(bean.getMember_qianming());
		
		
		return convertView;
	}

	private void showHeadIcon(ImageView imageView, String url) {
		// An empty url shows no_pic rounded by PhotoUtil at 2. Otherwise Glide loads it with the
		// loading placeholder and a GlideRoundTransform of 5 applied through RequestOptions.
		if (TextUtils.isEmpty(url)) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_pic);
			Bitmap newBitmap = PhotoUtil.toRoundCorner(bitmap, 2);
			imageView.setImageBitmap(newBitmap);
		} else {
			
			RequestOptions requestOptions = new RequestOptions();
			requestOptions = requestOptions.transform(new GlideRoundTransform(5));
			Glide.with(context).load(url).placeholder(R.drawable.linkmic_loading).apply(requestOptions).into(imageView);
		}
	}

	/**
	 * Holds one lookup of each row view; its fields are filled once, when the row is inflated.
	 */
	public static class ViewHolder {
		
		ImageView image_avatar_bg;
		TextView text_news_membername;
		TextView tv_distance;
		TextView text_zaixian;
		TextView member_zhibo;
		TextView member_sibo;
		TextView member_jiage;
		TextView member_on;
		TextView member_top;
		TextView text_member_nan;
		TextView text_member_nv;
		TextView text_meter;
		LinearLayout testid;
	}
}
