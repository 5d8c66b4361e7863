/*
 * Parses a seven-field record from a JSON object string: the liwu_* fields, an avatar under
 * hao_member_avatar, and member_truename. newInstance maps each Attr key to its field through the
 * setters and stores every value as text, numeric ones included. toString lists all seven fields
 * for logging.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class DongDetails {
	private String liwu_id;
	private String liwu_userid;
	private String hao_member_avatar;
	private String liwu_name;
	private String liwu_price;
	private String member_truename;
	private String liwu_pic;
	
	/**
	 * Key constants for newInstance. Each value equals its field's name, but the two are separate,
	 * so renaming a field does not change the key that is read.
	 */
	public static class Attr{
		public static final String LIWU_ID = "liwu_id";
		public static final String LIWU_USERID = "liwu_userid";
		public static final String HAO_MEMBER_AVATAR="hao_member_avatar";
		public static final String LIWU_NAME="liwu_name";
		public static final String LIWU_PRICE="liwu_price";
		public static final String MEMBER_TRUENAME="member_truename";
		public static final String LIWU_PIC="liwu_pic";
	}

	/**
	 * Returns null when the text is not a JSON object or the object is empty; otherwise it returns
	 * a record with all seven fields set. Absent keys give "" and non-string values give their
	 * text form; for example, liwu_price sent as 9.5 is stored as "9.5", so callers must parse
	 * numbers themselves.
	 */
	public static DongDetails newInstance(String txt) {
		DongDetails dongDetails = null;
		JSONObject content;
		try {
			content = new JSONObject(txt);

			// {} yields null, so a non-null result always came from an object with at least one
			// key, though that key need not be one read here.
			if (content.length() > 0) {
				dongDetails = new DongDetails();
				dongDetails.setLiwu_id(content.optString(Attr.LIWU_ID));
				dongDetails.setLiwu_userid(content.optString(Attr.LIWU_USERID));
				dongDetails.setHao_member_avatar(content.optString(Attr.HAO_MEMBER_AVATAR));
				dongDetails.setLiwu_name(content.optString(Attr.LIWU_NAME));
				dongDetails.setLiwu_price(content.optString(Attr.LIWU_PRICE));
				dongDetails.setMember_truename(content.optString(Attr.MEMBER_TRUENAME));
				dongDetails.setLiwu_pic(content.optString(Attr.LIWU_PIC));
			}

		} catch (JSONException e) {
			// The stack trace is the only record of the failure; the method still returns
			// normally, with null.
			e.printStackTrace();
		}

		return dongDetails;
	}

	public String getLiwu_id() {
		return liwu_id;
	}

	public void setLiwu_id(String liwu_id) {
		this.liwu_id = liwu_id;
	}

	public String getLiwu_userid() {
		return liwu_userid;
	}

	public void setLiwu_userid(String liwu_userid) {
		this.liwu_userid = liwu_userid;
	}

	public String getHao_member_avatar() {
		return hao_member_avatar;
	}

	public void setHao_member_avatar(String hao_member_avatar) {
		this.hao_member_avatar = hao_member_avatar;
	}

	public String getLiwu_name() {
		return liwu_name;
	}

	public void setLiwu_name(String liwu_name) {
		this.liwu_name = liwu_name;
	}

	public String getLiwu_price() {
		return liwu_price;
	}

	public void setLiwu_price(String liwu_price) {
		this.liwu_price = liwu_price;
	}

	public String getMember_truename() {
		return member_truename;
	}

	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}

	public String getLiwu_pic() {
		return liwu_pic;
	}

	public void setLiwu_pic(String liwu_pic) {
		this.liwu_pic = liwu_pic;
	}

	@Override
	public String toString() {
		return "DongDetails [liwu_id=" + liwu_id + ", liwu_userid="
				+ liwu_userid + ", hao_member_avatar=" + hao_member_avatar
				+ ", liwu_name=" + liwu_name + ", liwu_price=" + liwu_price
				+ ", member_truename=" + member_truename + ", liwu_pic="
				+ liwu_pic + "]";
	}
}
