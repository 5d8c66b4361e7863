/*
 * Parses a four-field member entry (avatar, id, newuser, exppoints) from a JSON object string and
 * keeps every value as text. newInstance is the only parsing path; the getters and setters are
 * plain field access, and toString lists all four fields.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatTab {
	private String member_avatar;
	private String member_id;
	private String newuser;
	private String member_exppoints;
	
	public static class Attr{
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String MEMBER_ID = "member_id";
		public static final String NEWUSER="newuser";
		public static final String MEMBER_EXPPOINTS="member_exppoints";
	}
	
	/**
	 * Returns null for malformed text or an empty object {}. Otherwise all four fields are set,
	 * with "" for absent keys; for example, {"newuser":1} gives newuser "1" and leaves the other
	 * three empty.
	 */
	public static ChatTab newInstance(String txt) {
		ChatTab chatTab = null;
		JSONObject content;
		try {
			content = new JSONObject(txt);

			if (content.length() > 0) {
				 chatTab = new ChatTab();
				 chatTab.setMember_avatar(content.optString(Attr.MEMBER_AVATAR));
				 chatTab.setMember_id(content.optString(Attr.MEMBER_ID));
				 chatTab.setNewuser(content.optString(Attr.NEWUSER));
				 chatTab.setMember_exppoints(content.optString(Attr.MEMBER_EXPPOINTS));
			}

		} catch (JSONException e) {
			// The error is only printed, so callers see the failure as a null return.
			e.printStackTrace();
		}

		return chatTab;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getNewuser() {
		return newuser;
	}

	public void setNewuser(String newuser) {
		this.newuser = newuser;
	}

	public String getMember_exppoints() {
		return member_exppoints;
	}

	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}

	@Override
	public String toString() {
		return "ChatTab [member_avatar=" + member_avatar + ", member_id="
				+ member_id + ", newuser=" + newuser + ", member_exppoints="
				+ member_exppoints + "]";
	}

}
