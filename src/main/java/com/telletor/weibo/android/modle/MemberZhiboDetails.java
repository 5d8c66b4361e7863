/*
 * Turns one JSON object of member data into a MemberZhiboDetails whose 36 String fields match the
 * object's keys one to one, with the key text for each field kept in the nested Attr constants.
 * Callers hand the raw response text to newInstance. It parses the text, copies every key through
 * the matching setter and returns the filled object, or null when the text does not parse or the
 * object has no keys. Every value is stored as text, so counts, points and flags must be parsed by
 * whoever reads them. The getters and setters only read and write the fields, and toString lists
 * every field by name.
 */
package com.telletor.weibo.android.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, and because every field is a String, a serialized instance carries its
 * whole state with no extra handling.
 */
public class MemberZhiboDetails implements Serializable {
	/**
	 * Each field holds the text of the JSON key with the same name. A key absent from the parsed
	 * object leaves an empty string, not null. An instance built with the no-argument constructor
	 * and never filled keeps nulls.
	 */
	private String	member_guanxi;
	private String	member_avatar;
	private String	member_sex;
	private String	member_qianming;
	private String	member_age;
	private String	member_areainfo;
	private String	member_truename;
	private String	member_id;
	private String	member_points;
	private String	member_exppoints;
	/**
	 * exppoints is read from its own key, separate from member_exppoints, and this class never
	 * merges or compares the two.
	 */
	private String	exppoints;
	/**
	 * ben_exppoints and member_ben_exppoints are likewise two distinct keys, kept side by side in
	 * separate fields.
	 */
	private String	ben_exppoints;
	private String	member_vip;
	private String	member_sibo;
	private String	member_sibo_points;
	private String	member_zhibo_num;
	private String	member_zhibo;
	private String	member_is;
	private String	member_ben_vip;
	private String	member_name;
	private String	watch_count;
	private String	member_admin;
	private String	member_zhibo_only;
	private String	member_exp;
	private String	member_admin_duixiang;
	private String	member_duixiang;
	private String	roomid;
	private String member_pushurl;
	private String member_svip;
	private String member_ben_exppoints;
	private String member_ben_points;
	private String comment;//评论内容
	private String member_duibo_zhong;
	private String member_im;
	private String member_qunzhu;//群主
	private String member_duibo;

	/**
	 * Leaves every field null; newInstance calls it and then runs each setter, and an instance can
	 * also be filled by hand through the setters.
	 */
	public MemberZhiboDetails() {
	}

	/**
	 * Builds an instance from raw response text. optString does not throw, so the parse below is
	 * the only point of failure, and a returned instance has had every setter run, never just some
	 * of them.
	 */
	public static MemberZhiboDetails newInstance(String content) {
		MemberZhiboDetails details = null;
		try {
			JSONObject object = new JSONObject(content);
			// At least one key is required: for {} the length is 0, details stays null and the
			// caller gets null, the same result as for unparseable text.
			if (object.length() > 0) {
				details = new MemberZhiboDetails();
				// optString yields each value as text, so {"member_points":120} stores "120", and
				// a response without member_sex stores "" for that field.
				details.setMember_guanxi(object.optString(Attr.MEMBER_GUANXI));
				details.setMember_avatar(object.optString(Attr.MEMBER_AVATAR));
				details.setMember_sex(object.optString(Attr.MEMBER_SEX));
				details.setMember_qianming(object
						.optString(Attr.MEMBER_QIANMING));
				details.setMember_age(object.optString(Attr.MEMBER_AGE));
				details.setMember_areainfo(object
						.optString(Attr.MEMBER_AREAINFO));
				details.setMember_truename(object
						.optString(Attr.MEMBER_TRUENAME));
				details.setMember_id(object.optString(Attr.MEMBER_ID));
				details.setMember_points(object.optString(Attr.MEMBER_POINTS));
				details.setMember_exppoints(object
						.optString(Attr.MEMBER_EXPPOINTS));
				details.setExppoints(object.optString(Attr.EXPPOINTS));
				details.setBen_exppoints(object.optString(Attr.BEN_EXPPOINTS));
				details.setMember_vip(object.optString(Attr.MEMBER_VIP));
				details.setMember_sibo(object.optString(Attr.MEMBER_SIBO));
				details.setMember_sibo_points(object
						.optString(Attr.MEMBER_SIBO_POINTS));
				details.setMember_zhibo_num(object
						.optString(Attr.MEMBER_ZHIBO_NUM));
				details.setMember_zhibo(object.optString(Attr.MEMBER_ZHIBO));
				// member_zhibo_only is read here, next to member_zhibo, although its field is
				// declared further down. The order of these calls has no effect because each one
				// writes a different field.
				details.setMember_zhibo_only(object.optString(Attr.MEMBER_ZHIBO_ONLY));
				details.setMember_is(object.optString(Attr.MEMBER_IS));
				details.setMember_ben_vip(object
						.optString(Attr.MEMBER_BEN_VIP));
				details.setMember_name(object.optString(Attr.MEMBER_NAME));
				details.setWatch_count(object.optString(Attr.WATCH_COUNT));
				details.setMember_admin(object.optString(Attr.MEMBER_ADMIN));
				details.setMember_exp(object.optString(Attr.MEMBER_EXP));
				details.setMember_admin_duixiang(object.optString(Attr.MEMBER_ADMIN_DUIXIANG));
				details.setMember_duixiang(object.optString(Attr.MEMBER_DUIXIANG));
				details.setRoomid(object.optString(Attr.ROOMID));
				details.setMember_pushurl(object.optString(Attr.MEMBER_PUSHURL));
				details.setMember_svip(object.optString(Attr.MEMBER_SVIP));
				details.setMember_ben_exppoints(object.optString(Attr.MEMBER_BEN_EXPPOINTS));
				details.setMember_ben_points(object.optString(Attr.MEMBER_BEN_POINTS));
				details.setComment(object.optString(Attr.COMMENT));
				details.setMember_duibo_zhong(object.optString(Attr.MEMBER_DUIBO_ZHONG));
				details.setMember_im(object.optString(Attr.MEMBER_IM));
				details.setMember_qunzhu(object.optString(Attr.MEMBER_QUNZHU));
				details.setMember_duibo(object.optString(Attr.MEMBER_DUIBO));
			}
		} catch (JSONException e) {
			// Malformed text, including a JSON array instead of an object, lands here. The stack
			// trace is printed and details is still null, because the instance is created only
			// after a successful parse.
			e.printStackTrace();
		}
		// Callers must check for null before using the result.
		return details;
	}

	/**
	 * Each getter returns the stored text as is, and each setter replaces it without checks. A
	 * setter can therefore store null, which newInstance never does, since optString falls back to
	 * an empty string.
	 */
	public String getMember_guanxi() {
		return member_guanxi;
	}

	public void setMember_guanxi(String member_guanxi) {
		this.member_guanxi = member_guanxi;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public String getMember_qianming() {
		return member_qianming;
	}

	public void setMember_qianming(String member_qianming) {
		this.member_qianming = member_qianming;
	}

	public String getMember_age() {
		return member_age;
	}

	public void setMember_age(String member_age) {
		this.member_age = member_age;
	}

	public String getMember_areainfo() {
		return member_areainfo;
	}

	public void setMember_areainfo(String member_areainfo) {
		this.member_areainfo = member_areainfo;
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

	public String getMember_points() {
		return member_points;
	}

	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}

	public String getMember_exppoints() {
		return member_exppoints;
	}

	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}

	public String getExppoints() {
		return exppoints;
	}

	public void setExppoints(String exppoints) {
		this.exppoints = exppoints;
	}

	public String getBen_exppoints() {
		return ben_exppoints;
	}

	public void setBen_exppoints(String ben_exppoints) {
		this.ben_exppoints = ben_exppoints;
	}

	public String getMember_vip() {
		return member_vip;
	}

	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}

	public String getMember_sibo() {
		return member_sibo;
	}

	public void setMember_sibo(String member_sibo) {
		this.member_sibo = member_sibo;
	}

	public String getMember_sibo_points() {
		return member_sibo_points;
	}

	public void setMember_sibo_points(String member_sibo_points) {
		this.member_sibo_points = member_sibo_points;
	}

	public String getMember_zhibo_num() {
		return member_zhibo_num;
	}

	public void setMember_zhibo_num(String member_zhibo_num) {
		this.member_zhibo_num = member_zhibo_num;
	}

	public String getMember_zhibo() {
		return member_zhibo;
	}

	public void setMember_zhibo(String member_zhibo) {
		this.member_zhibo = member_zhibo;
	}

	public String getMember_is() {
		return member_is;
	}

	public void setMember_is(String member_is) {
		this.member_is = member_is;
	}

	public String getMember_ben_vip() {
		return member_ben_vip;
	}

	public void setMember_ben_vip(String member_ben_vip) {
		this.member_ben_vip = member_ben_vip;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getWatch_count() {
		return watch_count;
	}

	public void setWatch_count(String watch_count) {
		this.watch_count = watch_count;
	}

	public String getMember_admin() {
		return member_admin;
	}

	public void setMember_admin(String member_admin) {
		this.member_admin = member_admin;
	}

	public String getMember_zhibo_only() {
		return member_zhibo_only;
	}

	public void setMember_zhibo_only(String member_zhibo_only) {
		this.member_zhibo_only = member_zhibo_only;
	}

	public String getMember_exp() {
		return member_exp;
	}

	public void setMember_exp(String member_exp) {
		this.member_exp = member_exp;
	}

	public String getMember_admin_duixiang() {
		return member_admin_duixiang;
	}

	public void setMember_admin_duixiang(String member_admin_duixiang) {
		this.member_admin_duixiang = member_admin_duixiang;
	}

	public String getMember_duixiang() {
		return member_duixiang;
	}

	public void setMember_duixiang(String member_duixiang) {
		this.member_duixiang = member_duixiang;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getMember_pushurl() {
		return member_pushurl;
	}

	public void setMember_pushurl(String member_pushurl) {
		this.member_pushurl = member_pushurl;
	}

	public String getMember_svip() {
		return member_svip;
	}

	public void setMember_svip(String member_svip) {
		this.member_svip = member_svip;
	}

	public String getMember_ben_exppoints() {
		return member_ben_exppoints;
	}

	public void setMember_ben_exppoints(String member_ben_exppoints) {
		this.member_ben_exppoints = member_ben_exppoints;
	}

	public String getMember_ben_points() {
		return member_ben_points;
	}

	public void setMember_ben_points(String member_ben_points) {
		this.member_ben_points = member_ben_points;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMember_duibo_zhong() {
		return member_duibo_zhong;
	}

	public void setMember_duibo_zhong(String member_duibo_zhong) {
		this.member_duibo_zhong = member_duibo_zhong;
	}

	public String getMember_im() {
		return member_im;
	}

	public void setMember_im(String member_im) {
		this.member_im = member_im;
	}

	public String getMember_qunzhu() {
		return member_qunzhu;
	}

	public void setMember_qunzhu(String member_qunzhu) {
		this.member_qunzhu = member_qunzhu;
	}

	public String getMember_duibo() {
		return member_duibo;
	}

	public void setMember_duibo(String member_duibo) {
		this.member_duibo = member_duibo;
	}

	/**
	 * Prints every field as name=value in declaration order; a null field shows as null and an
	 * empty string shows as nothing after the equals sign.
	 */
	@Override
	public String toString() {
		return "MemberZhiboDetails [member_guanxi=" + member_guanxi
				+ ", member_avatar=" + member_avatar + ", member_sex="
				+ member_sex + ", member_qianming=" + member_qianming
				+ ", member_age=" + member_age + ", member_areainfo="
				+ member_areainfo + ", member_truename=" + member_truename
				+ ", member_id=" + member_id + ", member_points="
				+ member_points + ",  member_exppoints=" + member_exppoints
				+ ", exppoints=" + exppoints + ", ben_exppoints="
				+ ben_exppoints + ", member_vip=" + member_vip
				+ ", member_sibo=" + member_sibo + ", member_sibo_points="
				+ member_sibo_points + ", member_zhibo_num=" + member_zhibo_num
				+ ", member_zhibo=" + member_zhibo + ", member_is="
				+ member_is + ", member_ben_vip=" + member_ben_vip
				+ ", member_name=" + member_name + ", watch_count="
				+ watch_count + ", member_admin=" + member_admin
				+ ", member_zhibo_only=" + member_zhibo_only
				+ ", member_exp=" + member_exp + ", member_admin_duixiang="
				+ member_admin_duixiang + ", member_duixiang="
				+ member_duixiang + ", roomid=" + roomid + ", member_pushurl="
				+ member_pushurl + ", member_svip=" + member_svip + ", member_ben_exppoints="
				+ member_ben_exppoints + ", member_ben_points=" + member_ben_points
				+ ", comment=" + comment
				+ ", member_duibo_zhong=" + member_duibo_zhong
				+ ", member_im=" + member_im + ", member_qunzhu=" + member_qunzhu
				+ ", member_duibo=" + member_duibo + "]";
	}

	/**
	 * Holds the JSON key names used by newInstance, each value equal to the name of the field it
	 * fills. Renaming a field does not change the key it is read from, but editing a value here
	 * changes which key is read.
	 */
	public static class Attr {
		public static final String MEMBER_GUANXI = "member_guanxi";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String MEMBER_AGE = "member_age";
		public static final String MEMBER_AREAINFO = "member_areainfo";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_POINTS = "member_points";
		public static final String MEMBER_EXPPOINTS = "member_exppoints";
		public static final String EXPPOINTS = "exppoints";
		public static final String BEN_EXPPOINTS = "ben_exppoints";
		public static final String MEMBER_VIP = "member_vip";
		public static final String MEMBER_SIBO = "member_sibo";
		public static final String MEMBER_SIBO_POINTS = "member_sibo_points";
		public static final String MEMBER_ZHIBO_NUM = "member_zhibo_num";
		public static final String MEMBER_ZHIBO = "member_zhibo";
		public static final String MEMBER_IS = "member_is";
		public static final String MEMBER_BEN_VIP = "member_ben_vip";
		public static final String MEMBER_NAME = "member_name";
		public static final String WATCH_COUNT = "watch_count";
		public static final String MEMBER_ADMIN = "member_admin";
		public static final String MEMBER_ZHIBO_ONLY = "member_zhibo_only";
		public static final String MEMBER_EXP = "member_exp";
		public static final String MEMBER_ADMIN_DUIXIANG = "member_admin_duixiang";
		public static final String MEMBER_DUIXIANG = "member_duixiang";
		public static final String ROOMID = "roomid";
		public static final String MEMBER_PUSHURL = "member_pushurl";
		public static final String MEMBER_SVIP = "member_svip";
		public static final String MEMBER_BEN_EXPPOINTS = "member_ben_exppoints";
		public static final String MEMBER_BEN_POINTS = "member_ben_points";
		public static final String COMMENT = "comment";
		public static final String MEMBER_DUIBO_ZHONG = "member_duibo_zhong";
		public static final String MEMBER_IM = "member_im";
		public static final String MEMBER_QUNZHU = "member_qunzhu";
		/**
		 * A new key needs a constant here, a field with a getter and setter, and a setter call in
		 * newInstance; toString builds its text by hand and needs its own entry.
		 */
		public static final String MEMBER_DUIBO = "member_duibo";

	}
}
