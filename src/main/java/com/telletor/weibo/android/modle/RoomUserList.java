/*
 * Holds one member entry, with id, experience points and avatar kept as text. newInstanceList
 * builds a list of these from a JSON array string, reading the keys named in Attr and filling each
 * entry through the three-argument constructor.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomUserList {

	private String member_id;
	private String member_exppoints;
	private String member_avatar;

	public RoomUserList() {

	}

	public RoomUserList(String member_id, String member_exppoints,
			String member_avatar) {
		super();
		this.member_id = member_id;
		this.member_exppoints = member_exppoints;
		this.member_avatar = member_avatar;
	}

	public static class Attr {
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_EXPPOINTS = "member_exppoints";
		public static final String MEMBER_AVATAR = "member_avatar";
	}

	/**
	 * Returns one entry per array element, in order, and the list is never null. Missing keys
	 * become empty strings. Invalid JSON gives an empty list. An element that is not an object
	 * stops the loop, so only the entries before it are returned.
	 */
	public static ArrayList<RoomUserList> newInstanceList(String data) {
		ArrayList<RoomUserList> list = new ArrayList<RoomUserList>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String member_id = object.optString(Attr.MEMBER_ID);
				String member_exppoints = object
						.optString(Attr.MEMBER_EXPPOINTS);
				String member_avatar = object.optString(Attr.MEMBER_AVATAR);
				list.add(new RoomUserList(member_id, member_exppoints,
						member_avatar));
			}
		} catch (JSONException e) {
			// The exception is only printed, so a partial list looks the same to the caller as a
			// complete one.
			e.printStackTrace();
		}
		return list;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_exppoints() {
		return member_exppoints;
	}

	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	@Override
	public String toString() {
		return "RoomUserList [member_id=" + member_id + ", member_exppoints="
				+ member_exppoints + ", member_avatar=" + member_avatar + "]";
	}

}
