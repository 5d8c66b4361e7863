/*
 * Turns the text of a JSON array into a list of five-string records and gives get and set access
 * to each value. newInstanceList reads each element using the keys in Attr and passes them, by
 * position, to the full constructor.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiushuiList {
	private String lg_type;
	private String lg_add_time;
	private String lg_desc;
	private String lg_av_amount;
	private String lg_freeze_amount;
	/**
	 * Leaves all five fields null, whereas parsed records hold empty strings for missing keys.
	 */
	public LiushuiList() {
	}
	public LiushuiList(String lg_type, String lg_add_time, String lg_desc,
			String lg_av_amount, String lg_freeze_amount) {
		super();
		this.lg_type = lg_type;
		this.lg_add_time = lg_add_time;
		this.lg_desc = lg_desc;
		this.lg_av_amount = lg_av_amount;
		this.lg_freeze_amount = lg_freeze_amount;
	}
	
	/**
	 * Never returns null. Malformed text gives an empty list, and a non-object element stops the
	 * loop with earlier records kept: [{...},{...},"x"] yields two.
	 */
	public static ArrayList<LiushuiList> newInstanceList(String json) {
		ArrayList<LiushuiList> list = new ArrayList<LiushuiList>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				// A missing key yields an empty string, so the amount fields must be checked
				// before numeric parsing.
				String lg_type=obj.optString(Attr.LG_TYPE);
				String lg_add_time=obj.optString(Attr.LG_ADD_TIME);
				String lg_desc=obj.optString(Attr.LG_DESC);
				String lg_av_amount=obj.optString(Attr.LG_AV_AMOUNT);
				String lg_freeze_amount=obj.optString(Attr.LG_FREEZE_AMOUNT);
				// The argument order must match the constructor's parameter order, since all five
				// are Strings.
				list.add(new LiushuiList(lg_type, lg_add_time, lg_desc, lg_av_amount, lg_freeze_amount));
			}
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}

		return list;
	}
	public String getLg_type() {
		return lg_type;
	}
	public void setLg_type(String lg_type) {
		this.lg_type = lg_type;
	}
	public String getLg_add_time() {
		return lg_add_time;
	}
	public void setLg_add_time(String lg_add_time) {
		this.lg_add_time = lg_add_time;
	}
	
	public String getLg_desc() {
		return lg_desc;
	}
	public void setLg_desc(String lg_desc) {
		this.lg_desc = lg_desc;
	}
	public String getLg_av_amount() {
		return lg_av_amount;
	}
	public void setLg_av_amount(String lg_av_amount) {
		this.lg_av_amount = lg_av_amount;
	}
	public String getLg_freeze_amount() {
		return lg_freeze_amount;
	}
	public void setLg_freeze_amount(String lg_freeze_amount) {
		this.lg_freeze_amount = lg_freeze_amount;
	}
	@Override
	public String toString() {
		return "LiushuiList [lg_type=" + lg_type + ", lg_add_time="
				+ lg_add_time + ", lg_desc=" + lg_desc + ", lg_av_amount="
				+ lg_av_amount + ", lg_freeze_amount=" + lg_freeze_amount + "]";
	}
	/**
	 * The key strings must equal the server's names exactly, or the fields come back empty.
	 */
	public static class Attr {
		public final static String LG_TYPE = "lg_type";
		public final static String LG_ADD_TIME = "lg_add_time";
		public final static String LG_DESC = "lg_desc";
		public final static String LG_AV_AMOUNT = "lg_av_amount";
		public final static String LG_FREEZE_AMOUNT = "lg_freeze_amount";
		
	}
}
