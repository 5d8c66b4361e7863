/*
 * Holds one member's chat-profile fields, parsed from a JSON object string. newInstance reads each
 * of the eight keys named in Attr with optString and stores them through the setters, so every
 * value is kept as text, numeric ones included. Getters and setters are plain field access, and
 * toString prints all eight fields for logging.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatDetails {
	private String member_sex;
	private String member_truename;
	private String member_id;
	private String member_exppoints;
	private String member_vip;
	private String member_svip;
	private String member_admin;
	private String member_avatar;
	
	/**
	 * JSON key names read by newInstance. Each must match the server's spelling exactly, because a
	 * mismatched key yields an empty string rather than an error.
	 */
	public static class Attr{
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MEMBER_ID="member_id";
		public static final String MEMBER_EXPPOINTS="member_exppoints";
		public static final String MEMBER_VIP="member_vip";
		public static final String MEMBER_SVIP="member_svip";
		public static final String MEMBER_ADMIN="member_admin";
		public static final String MEMBER_AVATAR="member_avatar";
	}
	
	/**
	 * Returns null for malformed JSON text or an empty object, and a fully set object otherwise.
	 * For example, {"member_id":"7"} gives member_id "7" and the other seven fields "", since
	 * optString returns "" for absent keys.
	 */
	public static ChatDetails newInstance(String txt) {
		ChatDetails chatDetails = null;
		JSONObject content;
		try {
			content = new JSONObject(txt);

			// An empty object {} counts as no data, so callers get null rather than an object of
			// empty strings.
			if (content.length() > 0) {
				 chatDetails = new ChatDetails();
				 chatDetails.setMember_sex(content.optString(Attr.MEMBER_SEX));
				 chatDetails.setMember_truename(content.optString(Attr.MEMBER_TRUENAME));
				 chatDetails.setMember_id(content.optString(Attr.MEMBER_ID));
				 chatDetails.setMember_exppoints(content.optString(Attr.MEMBER_EXPPOINTS));
				 chatDetails.setMember_vip(content.optString(Attr.MEMBER_VIP));
				 chatDetails.setMember_svip(content.optString(Attr.MEMBER_SVIP));
				 chatDetails.setMember_admin(content.optString(Attr.MEMBER_ADMIN));
				 chatDetails.setMember_avatar(content.optString(Attr.MEMBER_AVATAR));
			}

		} catch (JSONException e) {
			// The error is only printed and chatDetails is still null, so callers see the failure
			// as a null return.
			e.printStackTrace();
		}

		return chatDetails;
	}

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public String getMember_truename() {
		return member_truename;
	}

	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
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

	public String getMember_vip() {
		return member_vip;
	}

	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}

	public String getMember_svip() {
		return member_svip;
	}

	public void setMember_svip(String member_svip) {
		this.member_svip = member_svip;
	}

	public String getMember_admin() {
		return member_admin;
	}

	public void setMember_admin(String member_admin) {
		this.member_admin = member_admin;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	@Override
	public String toString() {
		return "ChatDetails [member_sex=" + member_sex + ", member_truename="
				+ member_truename + ", member_id=" + member_id
				+ ", member_exppoints=" + member_exppoints + ", member_vip="
				+ member_vip + ", member_svip=" + member_svip
				+ ", member_admin=" + member_admin + ", member_avatar="
				+ member_avatar + "]";
	} 
	
}
