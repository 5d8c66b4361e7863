/*
 * Supplies the picture grid inside a message row. Each cell shows one entry of the string array,
 * an image path or address, through the shared Universal Image Loader instance, and a null array
 * gives an empty grid. showHeadIcon loads an image with corner radius 5 and falls back to a
 * bundled placeholder when the address is empty.
 */
package com.telletor.weibo.android.ui.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.utils.GlideRoundTransform;
import com.telletor.weibo.android.utils.PhotoUtil;

public class MyInfoGridAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;	
	private Context context;
	private String[] files;
	public MyInfoGridAdapter(String[] files,Context context) {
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
	public View getView(final int i, View view, ViewGroup viewGroup) {
		MyGridViewHolder holder;
		if (view == null) {
			holder = new MyGridViewHolder();
			// Inflated against the parent without attaching, so the grid supplies the layout
			// params; the holder spares repeated lookups on recycled cells.
			view = mLayoutInflater.inflate(R.layout.gridview_info_item, viewGroup, false);
			holder.imageView = (ImageView) view.findViewById(R.id.album_image);		
			view.setTag(holder);
		} else {
			holder = (MyGridViewHolder) view.getTag();
		}

		String file = getItem(i);
		ImageLoader imageLoader=ImageLoader.getInstance();
		// The image is loaded again on every bind, so a recycled cell switches to the new item's
		// image.
		imageLoader.displayImage(file, holder.imageView);
		return view;
	}
	private void showHeadIcon(ImageView mImageView,String imageUrl){
		// A null or empty address uses the no_pic drawable, rounded locally; otherwise Glide loads
		// the image and rounds it.
		if (TextUtils.isEmpty(imageUrl)) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_pic);
			mImageView.setImageBitmap(PhotoUtil.toRoundCorner(bitmap, 5));
		} else {
			Glide.with(context).load(imageUrl).transform(new GlideRoundTransform(5)).into(mImageView);
		}
	}
	private static class MyGridViewHolder {
		ImageView imageView;
	}
}
