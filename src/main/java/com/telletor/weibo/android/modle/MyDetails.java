/*
 * Parses the member's own profile from one JSON object into a MyDetails that holds 15 String
 * fields, each read by newInstance from the key named in Attr. newInstance returns null when the
 * text is not a JSON object or the object has no keys. Otherwise every field is set, with an empty
 * string for any missing key. A full constructor builds an instance directly from values, and the
 * getters, setters and toString only expose the fields. Unlike MemberZhiboDetails, it does not
 * implement Serializable.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDetails {
	private String	member_id;
	private String	member_name;
	private String	member_points;
	private String	member_avatar;
	private String	member_qianming;
	private String	member_sex;
	private String	member_weixin;
	private String	member_truename;
	private String	member_areainfo;
	private String	member_wxheadimgurl;
	private String	member_app;
	private String	member_age;
	private String	member_pic;
	private String	member_sibo;
	private String	inform_allow;

	/**
	 * Leaves every field null; newInstance uses it before filling the fields.
	 */
	public MyDetails() {
	}

	/**
	 * Takes the fields in declaration order and stores each argument as given, null included.
	 * Swapping two String arguments still compiles but puts their values in the wrong fields.
	 */
	public MyDetails(String member_id, String member_name,
			String member_points, String member_avatar,
			String member_qianming, String member_sex, String member_weixin,
			String member_truename, String member_areainfo,
			String member_wxheadimgurl, String member_app, String member_age,
			String member_pic, String member_sibo, String inform_allow) {
		super();
		this.member_id = member_id;
		this.member_name = member_name;
		this.member_points = member_points;
		this.member_avatar = member_avatar;
		this.member_qianming = member_qianming;
		this.member_sex = member_sex;
		this.member_weixin = member_weixin;
		this.member_truename = member_truename;
		this.member_areainfo = member_areainfo;
		this.member_wxheadimgurl = member_wxheadimgurl;
		this.member_app = member_app;
		this.member_age = member_age;
		this.member_pic = member_pic;
		this.member_sibo = member_sibo;
		this.inform_allow = inform_allow;
	}

	/**
	 * optString does not throw, so the parse is the only source of an exception, and a returned
	 * instance has all 15 setters applied.
	 */
	public static MyDetails newInstance(String content) {
		MyDetails details = null;
		try {
			JSONObject object = new JSONObject(content);
			// {} has length 0 and goes to the else branch, giving null.
			if (object.length() > 0) {
				details = new MyDetails();
				details.setMember_id(object.optString(Attr.MEMBER_ID));
				details.setMember_name(object.optString(Attr.MEMBER_NAME));
				// The constant MEMBER_PORNTS holds the key member_points, so this call fills
				// member_points from that key.
				details.setMember_points(object.optString(Attr.MEMBER_PORNTS));
				details.setMember_avatar(object.optString(Attr.MEMBER_AVATAR));
				details.setMember_qianming(object
						.optString(Attr.MEMBER_QIANMING));
				details.setMember_sex(object.optString(Attr.MEMBER_SEX));
				details.setMember_weixin(object.optString(Attr.MEMBER_WEIXIN));
				details.setMember_truename(object
						.optString(Attr.MEMBER_TRUENAME));
				details.setMember_areainfo(object
						.optString(Attr.MEMBER_AREAINFO));
				details.setMember_wxheadimgurl(object
						.optString(Attr.MEMBER_WXHEADIMGURL));
				details.setMember_app(object.optString(Attr.MEMBER_APP));
				details.setMember_age(object.optString(Attr.MEMBER_AGE));
				details.setMember_pic(object.optString(Attr.MEMBER_PIC));
				details.setMember_sibo(object.optString(Attr.MEMBER_SIBO));
				// Non-string values come back as text, so {"inform_allow":true} stores "true", and
				// callers compare or parse the string themselves.
				details.setInform_allow(object.optString(Attr.INFORM_ALLOW));
			} else {
				// details was already null from its declaration; assigning it again keeps the
				// result null for an empty object.
				details = null;
			}
		} catch (JSONException e) {
			// Malformed text ends here: the stack trace is printed and null is returned, because
			// the instance is created only after parsing succeeds.
			e.printStackTrace();
		}
		return details;
	}

	/**
	 * The getters and setters pass values through unchecked; a setter may store null, which
	 * newInstance never does.
	 */
	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_points() {
		return member_points;
	}

	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMember_qianming() {
		return member_qianming;
	}

	public void setMember_qianming(String member_qianming) {
		this.member_qianming = member_qianming;
	}

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public String getMember_weixin() {
		return member_weixin;
	}

	public void setMember_weixin(String member_weixin) {
		this.member_weixin = member_weixin;
	}

	public String getMember_truename() {
		return member_truename;
	}

	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}

	public String getMember_areainfo() {
		return member_areainfo;
	}

	public void setMember_areainfo(String member_areainfo) {
		this.member_areainfo = member_areainfo;
	}

	public String getMember_wxheadimgurl() {
		return member_wxheadimgurl;
	}

	public void setMember_wxheadimgurl(String member_wxheadimgurl) {
		this.member_wxheadimgurl = member_wxheadimgurl;
	}

	public String getMember_app() {
		return member_app;
	}

	public void setMember_app(String member_app) {
		this.member_app = member_app;
	}

	public String getMember_age() {
		return member_age;
	}

	public void setMember_age(String member_age) {
		this.member_age = member_age;
	}

	public String getMember_pic() {
		return member_pic;
	}

	public void setMember_pic(String member_pic) {
		this.member_pic = member_pic;
	}

	public String getMember_sibo() {
		return member_sibo;
	}

	public void setMember_sibo(String member_sibo) {
		this.member_sibo = member_sibo;
	}

	public String getInform_allow() {
		return inform_allow;
	}

	public void setInform_allow(String inform_allow) {
		this.inform_allow = inform_allow;
	}

	/**
	 * Lists every field as name=value in declaration order.
	 */
	@Override
	public String toString() {
		return "MyDetails [member_id=" + member_id + ",member_name=" + member_name + ", member_points="
				+ member_points + ", member_avatar=" + member_avatar
				+ ", member_qianming=" + member_qianming + ", member_sex="
				+ member_sex + ", member_weixin=" + member_weixin
				+ ", member_truename=" + member_truename + ", member_areainfo="
				+ member_areainfo + ", member_wxheadimgurl="
				+ member_wxheadimgurl + ", member_app=" + member_app
				+ ", member_age=" + member_age + ", member_pic=" + member_pic
				+ ", member_sibo=" + member_sibo + ", inform_allow="
				+ inform_allow + "]";
	}

	/**
	 * Key names read by newInstance, each value matching the field it fills. Adding a field means
	 * adding a constant here, a field with accessors and a setter call in newInstance. The full
	 * constructor and toString also list fields by hand, so they need their own entries.
	 */
	public static class Attr {
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_NAME = "member_name";
		public static final String MEMBER_PORNTS = "member_points";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_WEIXIN = "member_weixin";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MEMBER_AREAINFO = "member_areainfo";
		public static final String MEMBER_WXHEADIMGURL = "member_wxheadimgurl";
		public static final String MEMBER_APP = "member_app";
		public static final String MEMBER_AGE = "member_age";
		public static final String MEMBER_PIC = "member_pic";
		public static final String MEMBER_SIBO = "member_sibo";
		public static final String INFORM_ALLOW = "inform_allow";
	}
}
