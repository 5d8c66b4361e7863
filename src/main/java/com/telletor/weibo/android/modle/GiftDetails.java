/*
 * Parses a fourteen-field gift record from a JSON object string. The fields cover member identity
 * and avatar, several experience and points values, the gift's name, price and picture, a
 * duanyu_name and a comment. newInstance is the only parsing path: it reads each Attr key once and
 * stores the value through its setter. Every field is a String, so numeric values stay text until
 * a caller converts them. Getters and setters are plain field access, and toString prints all
 * fourteen fields.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDetails {
	/**
	 * Fields start as Java null and stay that way only on an instance made with new GiftDetails()
	 * and not filled in, because newInstance sets every one.
	 */
	private String member_id;
	private String member_nick;
	private String member_avatar;
	private String member_exppoints;
	private String liwu_name;
	private String member_exp;
	private String exppoints;
	private String member_points;
	private String liwu_price;
	private String ben_exppoints;
	private String member_ben_exppoints;
	private String duanyu_name;
	private String liwu_pic;
	private String comment;
	
	/**
	 * One constant per field, fourteen in all, each equal to its field's name. newInstance reads
	 * every one, so adding a field needs a constant, a setter call there, and a toString entry.
	 */
	public static class Attr{
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_NICK = "member_nick";
		public static final String MEMBER_AVATAR="member_avatar";
		public static final String MEMBER_EXPPOINTS="member_exppoints";
		public static final String LIWU_NAME="liwu_name";
		public static final String MEMBER_EXP="member_exp";
		public static final String EXPPOINTS="exppoints";
		public static final String MEMBER_POINTS="member_points";
		public static final String LIWU_PRICE="liwu_price";
		public static final String BEN_EXPPOINTS="ben_exppoints";
		public static final String MEMBER_BEN_EXPPOINTS="member_ben_exppoints";
		public static final String DUANYU_NAME="duanyu_name";
		public static final String LIWU_PIC="liwu_pic";
		public static final String COMMENT="comment";
	}
	
	/**
	 * Returns null when txt is null, not a JSON object, or an empty object; the JSONException is
	 * caught and only printed, so callers must null-check. For a non-empty object every field is
	 * set, with optString giving "" for absent keys and the text form of other types, e.g.
	 * member_points sent as 120 becomes "120". An explicit JSON null becomes the string "null",
	 * so callers must treat both "" and "null" as missing.
	 */
	public static GiftDetails newInstance(String txt) {
		GiftDetails giftDetails = null;
		JSONObject content;
		try {
			content = new JSONObject(txt);

			// {} returns null, while an object with only unrelated keys, such as {"x":1}, returns
			// a GiftDetails whose fourteen fields are all "".
			if (content.length() > 0) {
				giftDetails = new GiftDetails();
				
				// The setter calls follow the field order and each runs unconditionally, so the
				// returned object never holds a Java null.
				giftDetails.setMember_id(content.optString(Attr.MEMBER_ID));
				giftDetails.setMember_nick(content.optString(Attr.MEMBER_NICK));
				giftDetails.setMember_avatar(content.optString(Attr.MEMBER_AVATAR));
				giftDetails.setMember_exppoints(content.optString(Attr.MEMBER_EXPPOINTS));
				giftDetails.setLiwu_name(content.optString(Attr.LIWU_NAME));
				giftDetails.setMember_exp(content.optString(Attr.MEMBER_EXP));
				giftDetails.setExppoints(content.optString(Attr.EXPPOINTS));
				giftDetails.setMember_points(content.optString(Attr.MEMBER_POINTS));
				giftDetails.setLiwu_price(content.optString(Attr.LIWU_PRICE));
				giftDetails.setBen_exppoints(content.optString(Attr.BEN_EXPPOINTS));
				giftDetails.setMember_ben_exppoints(content.optString(Attr.MEMBER_BEN_EXPPOINTS));
				giftDetails.setDuanyu_name(content.optString(Attr.DUANYU_NAME));
				giftDetails.setLiwu_pic(content.optString(Attr.LIWU_PIC));
				giftDetails.setComment(content.optString(Attr.COMMENT));
			}

		} catch (JSONException e) {
			// Prints to standard error and leaves giftDetails null, which is then returned.
			e.printStackTrace();
		}

		return giftDetails;
	}
	
	public String getMember_id() {
		return member_id;
	}

	/**
	 * Setters accept any value, including null, so an object changed after parsing can hold nulls
	 * that newInstance never produces.
	 */
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_nick() {
		return member_nick;
	}

	public void setMember_nick(String member_nick) {
		this.member_nick = member_nick;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMember_exppoints() {
		return member_exppoints;
	}

	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}

	public String getLiwu_name() {
		return liwu_name;
	}

	public void setLiwu_name(String liwu_name) {
		this.liwu_name = liwu_name;
	}

	public String getMember_exp() {
		return member_exp;
	}

	public void setMember_exp(String member_exp) {
		this.member_exp = member_exp;
	}

	public String getExppoints() {
		return exppoints;
	}

	public void setExppoints(String exppoints) {
		this.exppoints = exppoints;
	}

	public String getMember_points() {
		return member_points;
	}

	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}

	public String getLiwu_price() {
		return liwu_price;
	}

	public void setLiwu_price(String liwu_price) {
		this.liwu_price = liwu_price;
	}

	public String getBen_exppoints() {
		return ben_exppoints;
	}

	public void setBen_exppoints(String ben_exppoints) {
		this.ben_exppoints = ben_exppoints;
	}

	public String getMember_ben_exppoints() {
		return member_ben_exppoints;
	}

	public void setMember_ben_exppoints(String member_ben_exppoints) {
		this.member_ben_exppoints = member_ben_exppoints;
	}

	public String getDuanyu_name() {
		return duanyu_name;
	}

	public void setDuanyu_name(String duanyu_name) {
		this.duanyu_name = duanyu_name;
	}

	public String getLiwu_pic() {
		return liwu_pic;
	}

	public void setLiwu_pic(String liwu_pic) {
		this.liwu_pic = liwu_pic;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Values are printed as stored. A field set from a JSON null shows as null here, just as a
	 * Java null would, and an absent key shows nothing after the equals sign.
	 */
	@Override
	public String toString() {
		return "GiftDetails [member_id=" + member_id + ", member_nick="
				+ member_nick + ", member_avatar=" + member_avatar
				+ ", member_exppoints=" + member_exppoints + ", liwu_name="
				+ liwu_name + ", member_exp=" + member_exp + ", exppoints="
				+ exppoints + ", member_points=" + member_points
				+ ", liwu_price=" + liwu_price + ", ben_exppoints="
				+ ben_exppoints + ", member_ben_exppoints="
				+ member_ben_exppoints + ", duanyu_name=" + duanyu_name
				+ ", liwu_pic=" + liwu_pic + ", comment=" + comment + "]";
	}
}
