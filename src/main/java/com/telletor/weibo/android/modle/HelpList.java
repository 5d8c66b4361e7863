/*
 * Holds one help entry as three strings and builds a list of them from a JSON array, reading the
 * keys named in Attr.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助列表
 */
public class HelpList {
	/** 帮助编号 */
	private String help_id;

	/** 帮助标题 */
	private String help_title;

	/** 更新时间 */
	private String update_time;

	/**
	 * Fields stay null when an entry is built this way; only newInstanceList fills them.
	 */
	public HelpList() {
	}

	/**
	 * The rows of a JSON array; never null, empty for text that is not an array.
	 */
	public static ArrayList<HelpList> newInstanceList(String json) {
		ArrayList<HelpList> helpLists = new ArrayList<HelpList>();
		try {
			// A failure at any row keeps the rows already added, so a non-object element in the
			// middle returns only the rows before it.
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HelpList helpList = new HelpList();
				// optString gives "" for a missing key, so entries built here never have null
				// fields.
				helpList.help_id = jsonObject.optString(Attr.HELP_ID);
				helpList.help_title = jsonObject.optString(Attr.HELP_TITLE);
				helpList.update_time = jsonObject.optString(Attr.UPDATE_TIME);
				helpLists.add(helpList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return helpLists;
	}

	public String getHelp_id() {
		return help_id;
	}

	public String getHelp_title() {
		return help_title;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public static class Attr {
		public static final String HELP_ID = "help_id";
		public static final String HELP_TITLE = "help_title";
		public static final String UPDATE_TIME = "update_time";
	}
}
