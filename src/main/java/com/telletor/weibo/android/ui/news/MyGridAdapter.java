package com.telletor.weibo.android.ui.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.R;

/**
 * The thumbnails of a post's pictures in its grid.
 */
public class MyGridAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;
	private String[] files;

	public MyGridAdapter(String[] files, Context context) {
		this.files = files;
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.length;
	}

	@Override
	public String getItem(int i) {
		return files[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ImageView imageView;
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.gridview_info_item, viewGroup, false);
		}
		imageView = (ImageView) view.findViewById(R.id.album_image);
		String file = getItem(i);
		if (TextUtils.isEmpty(file)) {
			imageView.setImageResource(R.drawable.no_pic);
		} else {
			Glide.with(context).load(file).into(imageView);
		}
		return view;
	}
}
