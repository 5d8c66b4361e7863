package com.telletor.weibo.android.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class WeiXinUtil {

	/** The bitmap as JPEG bytes (a WeChat thumbnail must stay under 32 KB); recycles it when asked. */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Quality 80 JPEG drops any alpha; keeping the result under a size limit is up to the
		// caller.
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);
		if (needRecycle) {
			// Recycled only after compressing, since a recycled bitmap can no longer be
			// compressed.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
