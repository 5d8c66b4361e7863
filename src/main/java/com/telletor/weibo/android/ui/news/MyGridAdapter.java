package com.telletor.weibo.android.ui.news;

import android.content.Context;

import com.telletor.weibo.android.ui.my.MyInfoGridAdapter;

/**
 * The thumbnails of a post's pictures in its grid: the same grid as the member's pictures.
 */
public class MyGridAdapter extends MyInfoGridAdapter {

	/**
	 * The files and context go to MyInfoGridAdapter unchanged.
	 */
	public MyGridAdapter(String[] files, Context context) {
		super(files, context);
	}
}
