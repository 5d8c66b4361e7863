package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reply of the server: {"code":200,"datas":...,"hasmore":true,"zong":"12"}.
 * The code is 200 on success; anything else, including a reply that could not be had or read,
 * is a failure.
 */
public class ResponseData {
	private int code;
	private String json = "";
	private boolean hasMore;
	private String zong = "0";

	public ResponseData(int code, String json) {
		this.code = code;
		this.json = json == null ? "" : json;
	}

	/** Reads the envelope from a reply body; a body that is not the envelope keeps the HTTP status, or 500 if that was 200. */
	public static ResponseData parse(int httpStatus, String body) {
		try {
			JSONObject obj = new JSONObject(body);
			// Valid JSON without a code is handled like a body that is not JSON.
			if (obj.has("code")) {
				Object datas = obj.opt("datas");
				// getInt also takes a numeric string such as "200"; any other value throws and
				// falls back below.
				ResponseData data = new ResponseData(obj.getInt("code"),
						datas == null || datas == JSONObject.NULL ? "" : datas.toString());
				data.hasMore = obj.optBoolean("hasmore", false);
				data.zong = obj.optString("zong", "0");
				return data;
			}
		} catch (JSONException e) {
			// not the envelope
		}
		// A 200 reply that cannot be read still counts as a failure, as 500.
		return new ResponseData(httpStatus == 200 ? 500 : httpStatus, body);
	}

	public int getCode() {
		return code;
	}

	public String getJson() {
		return json;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public String getZong() {
		return zong;
	}
}
