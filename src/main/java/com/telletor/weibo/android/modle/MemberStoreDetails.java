/*
 * Holds one member-and-store record that arrives as JSON text, and turns that text into an object
 * made only of string fields. newInstance parses the text once. It then reads each key named by
 * the nested Attr constants with optString and hands the value to the matching setter. A new key
 * therefore has to be added in four places that nothing links together: the field list, Attr, the
 * setter calls in newInstance and toString. There is no shared state and no required call order;
 * after newInstance returns, callers read the record through getters, may change it through
 * setters, and can print it with toString.
 */
package com.telletor.weibo.android.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the 68 fields is a String, counts, points, times and coordinates included, so a caller
 * that needs a number must parse it. For example, a member_points value of 120 in the JSON arrives
 * here as the text "120". Because every field is a String, Java serialization of an instance
 * writes plain text values only.
 */
public class MemberStoreDetails implements Serializable{
	
	/**
	 * Each field name matches its JSON key in Attr exactly, e.g. store_id is read from key
	 * "store_id". A field stays null until its setter runs; newInstance calls every setter, so an
	 * instance it returns has no null fields.
	 */
	private String store_id;
	private String store_name;
	private String vip_name;
	private String store_avatar;
	private String store_time;
	private String comment;
	private String member_avatar;
	private String member_sex;
	private String member_qianming;
	private String member_age;
	private String member_areainfo;
	private String store_vip_state;
	private String member_zaixian_time;
	private String member_truename;
	private String member_id;
	private String member_pic;
	private String member_picd;
	private String news;
	private String member_points;//积分
	/**
	 * member_pointsto is read from its own key and is never derived from member_points; the two
	 * strings can disagree and nothing here compares them.
	 */
	private String member_pointsto;
	private String member_sns;
	private String member_guanzhu;//关注
	private String member_fensi;//粉丝
	private String member_liwu;
	/**
	 * member_exppoints, exppoints and exp are three separate keys filled independently, so each
	 * one holds only what the JSON sent under that exact name, or "" when that key was absent.
	 */
	private String member_exppoints;
	private String exppoints;
	private String look_read;
	private String member_qiandao;//已签到
	private String member_tel;
	private String member_xing;
	private String member_vip;
	private String member_weixin;
	private String member_avatar_yes;
	private String member_all;
	private String member_sibo;//我的私播
	private String member_sibo_points;//私播积分
	private String member_zhibo_num;//直播数	
	private String member_zhibo;
	/**
	 * liwu comes from key "liwu", separately from member_liwu; a record that sends only one of the
	 * two leaves the other as an empty string after newInstance.
	 */
	private String liwu;
	private String msgx;
	private String member_vip_time;//会员时间
	private String member_sibo_num;//私播数量
	/**
	 * sex and vip mirror member_sex and member_vip in shape but come from their own keys, so code
	 * that reads one of a pair sees "" when the server used the other name.
	 */
	private String sex;
	private String vip;
	private String exp;
	private String member_pro;
	private String member_city;
	private String admire_count;
	private String watch_count;	
	/**
	 * member_admins and member_admin are distinct keys and distinct fields; a value in one is
	 * never copied into the other.
	 */
	private String member_admins;
	private String member_admin;
	private String member_on;
	private String member_name;
	/**
	 * is_fayan and member_is_fayan likewise come from two different keys and are filled
	 * independently of each other.
	 */
	private String is_fayan;
	private String member_zhibo_only;
	private String member_state;
	private String member_is_fayan;	
	private String app_key;
	private String app_type;
	private String member_baoyang_num;
	private String member_duibo;
	private String member_duibo_zhong;
    private String member_duibo_points;
	/**
	 * Both coordinate-looking fields stay text; Double.parseDouble on the "" that an absent key
	 * produces throws NumberFormatException, so callers must test for empty text before
	 * converting.
	 */
	private String member_lat;
	private String member_long;
	private String member_zhibo_top;
	private String member_chat_im;
	private String member_zhibo_vip;
	
	/**
	 * The getters and setters only read or write their own field, with no checks or conversion. A
	 * setter therefore accepts null or any text, and newInstance relies on exactly this plain
	 * assignment to fill the object.
	 */
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getVip_name() {
		return vip_name;
	}
	public void setVip_name(String vip_name) {
		this.vip_name = vip_name;
	}
	public String getStore_avatar() {
		return store_avatar;
	}
	public void setStore_avatar(String store_avatar) {
		this.store_avatar = store_avatar;
	}
	public String getStore_time() {
		return store_time;
	}
	public void setStore_time(String store_time) {
		this.store_time = store_time;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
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
	public String getStore_vip_state() {
		return store_vip_state;
	}
	public void setStore_vip_state(String store_vip_state) {
		this.store_vip_state = store_vip_state;
	}
	public String getMember_zaixian_time() {
		return member_zaixian_time;
	}
	public void setMember_zaixian_time(String member_zaixian_time) {
		this.member_zaixian_time = member_zaixian_time;
	}
	public String getMember_truename() {
		return member_truename;
	}
	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}
	/**
	 * Returns the id exactly as the JSON sent it, as text. A numeric id such as 42 comes back as
	 * "42", and a record without the key gives "" after newInstance.
	 */
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getMember_pic() {
		return member_pic;
	}
	public void setMember_pic(String member_pic) {
		this.member_pic = member_pic;
	}
	public String getMember_picd() {
		return member_picd;
	}
	public void setMember_picd(String member_picd) {
		this.member_picd = member_picd;
	}
	public String getNews() {
		return news;
	}
	public void setNews(String news) {
		this.news = news;
	}
	/**
	 * Returns the raw text, e.g. "120". Integer.parseInt on the "" that a missing key leaves
	 * behind throws NumberFormatException, so conversion needs an empty check first.
	 */
	public String getMember_points() {
		return member_points;
	}
	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}
	public String getMember_pointsto() {
		return member_pointsto;
	}
	public void setMember_pointsto(String member_pointsto) {
		this.member_pointsto = member_pointsto;
	}
	public String getMember_sns() {
		return member_sns;
	}
	public void setMember_sns(String member_sns) {
		this.member_sns = member_sns;
	}
	public String getMember_guanzhu() {
		return member_guanzhu;
	}
	public void setMember_guanzhu(String member_guanzhu) {
		this.member_guanzhu = member_guanzhu;
	}
	public String getMember_fensi() {
		return member_fensi;
	}
	public void setMember_fensi(String member_fensi) {
		this.member_fensi = member_fensi;
	}
	public String getMember_liwu() {
		return member_liwu;
	}
	public void setMember_liwu(String member_liwu) {
		this.member_liwu = member_liwu;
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
	public String getLook_read() {
		return look_read;
	}
	public void setLook_read(String look_read) {
		this.look_read = look_read;
	}
	public String getMember_qiandao() {
		return member_qiandao;
	}
	public void setMember_qiandao(String member_qiandao) {
		this.member_qiandao = member_qiandao;
	}
	public String getMember_tel() {
		return member_tel;
	}
	public void setMember_tel(String member_tel) {
		this.member_tel = member_tel;
	}
	public String getMember_xing() {
		return member_xing;
	}
	public void setMember_xing(String member_xing) {
		this.member_xing = member_xing;
	}
	public String getMember_vip() {
		return member_vip;
	}
	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}
	public String getMember_weixin() {
		return member_weixin;
	}
	public void setMember_weixin(String member_weixin) {
		this.member_weixin = member_weixin;
	}
	public String getMember_avatar_yes() {
		return member_avatar_yes;
	}
	public void setMember_avatar_yes(String member_avatar_yes) {
		this.member_avatar_yes = member_avatar_yes;
	}
	public String getMember_all() {
		return member_all;
	}
	public void setMember_all(String member_all) {
		this.member_all = member_all;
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
	public String getLiwu() {
		return liwu;
	}
	public void setLiwu(String liwu) {
		this.liwu = liwu;
	}
	public String getMsgx() {
		return msgx;
	}
	public void setMsgx(String msgx) {
		this.msgx = msgx;
	}
	public String getMember_vip_time() {
		return member_vip_time;
	}
	public void setMember_vip_time(String member_vip_time) {
		this.member_vip_time = member_vip_time;
	}
	public String getMember_sibo_num() {
		return member_sibo_num;
	}
	public void setMember_sibo_num(String member_sibo_num) {
		this.member_sibo_num = member_sibo_num;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getMember_pro() {
		return member_pro;
	}
	public void setMember_pro(String member_pro) {
		this.member_pro = member_pro;
	}
	public String getMember_city() {
		return member_city;
	}
	public void setMember_city(String member_city) {
		this.member_city = member_city;
	}
	public String getAdmire_count() {
		return admire_count;
	}
	public void setAdmire_count(String admire_count) {
		this.admire_count = admire_count;
	}
	public String getWatch_count() {
		return watch_count;
	}
	public void setWatch_count(String watch_count) {
		this.watch_count = watch_count;
	}
	/**
	 * The accessors for member_admin and member_admins are declared in the opposite order from
	 * their fields; each pair still touches only its own field.
	 */
	public String getMember_admin() {
		return member_admin;
	}
	public void setMember_admin(String member_admin) {
		this.member_admin = member_admin;
	}
	public String getMember_admins() {
		return member_admins;
	}
	public void setMember_admins(String member_admins) {
		this.member_admins = member_admins;
	}
	public String getIs_fayan() {
		return is_fayan;
	}
	public void setIs_fayan(String is_fayan) {
		this.is_fayan = is_fayan;
	}
	public String getMember_zhibo_only() {
		return member_zhibo_only;
	}
	public void setMember_zhibo_only(String member_zhibo_only) {
		this.member_zhibo_only = member_zhibo_only;
	}
	public String getMember_state() {
		return member_state;
	}
	public void setMember_state(String member_state) {
		this.member_state = member_state;
	}
	public String getMember_is_fayan() {
		return member_is_fayan;
	}
	public void setMember_is_fayan(String member_is_fayan) {
		this.member_is_fayan = member_is_fayan;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getMember_on() {
		return member_on;
	}
	public void setMember_on(String member_on) {
		this.member_on = member_on;
	}
	/**
	 * Returns whatever text newInstance read from key "app_key", or "" when that key was absent; a
	 * setter call afterwards overwrites it with no check.
	 */
	public String getApp_key() {
		return app_key;
	}
	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}
	public String getApp_type() {
		return app_type;
	}
	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}
	public String getMember_baoyang_num() {
		return member_baoyang_num;
	}
	public void setMember_baoyang_num(String member_baoyang_num) {
		this.member_baoyang_num = member_baoyang_num;
	}
	public String getMember_duibo() {
		return member_duibo;
	}
	public void setMember_duibo(String member_duibo) {
		this.member_duibo = member_duibo;
	}
	public String getMember_duibo_zhong() {
		return member_duibo_zhong;
	}
	public void setMember_duibo_zhong(String member_duibo_zhong) {
		this.member_duibo_zhong = member_duibo_zhong;
	}
	public String getMember_duibo_points() {
		return member_duibo_points;
	}
	public void setMember_duibo_points(String member_duibo_points) {
		this.member_duibo_points = member_duibo_points;
	}
	/**
	 * Returns the coordinate text unchanged; no range or format is enforced, so any string the
	 * JSON carried, or one passed to the setter, comes back as is.
	 */
	public String getMember_lat() {
		return member_lat;
	}
	public void setMember_lat(String member_lat) {
		this.member_lat = member_lat;
	}
	public String getMember_long() {
		return member_long;
	}
	public void setMember_long(String member_long) {
		this.member_long = member_long;
	}
	public String getMember_zhibo_top() {
		return member_zhibo_top;
	}
	public void setMember_zhibo_top(String member_zhibo_top) {
		this.member_zhibo_top = member_zhibo_top;
	}
	public String getMember_chat_im() {
		return member_chat_im;
	}
	public void setMember_chat_im(String member_chat_im) {
		this.member_chat_im = member_chat_im;
	}
	public String getMember_zhibo_vip() {
		return member_zhibo_vip;
	}
	public void setMember_zhibo_vip(String member_zhibo_vip) {
		this.member_zhibo_vip = member_zhibo_vip;
	}
	
	/**
	 * Parses result as one JSON object and returns a filled instance, or null when the text is not
	 * a JSON object or the object has no keys. For example, "{}" gives null, while {"store_id":7}
	 * gives an instance whose store_id is "7" and every other field is "".
	 */
	public static MemberStoreDetails newInstance(String result) {
		// Starts as null so that both failure paths, a parse error and an empty object, fall
		// through to the single return with null still in place.
		MemberStoreDetails storeDetails = null;
		JSONObject object;
		try {
			// Throws JSONException for text that is not one JSON object, such as "" or an array
			// like "[1]"; control then jumps to the catch before any instance is created.
			object = new JSONObject(result);
			// length() counts top-level keys, so an object with no keys is treated like a failed
			// parse and yields null. An object whose keys are all unknown to Attr still yields an
			// instance, with every field set to "".
			if (object.length() > 0) {
				storeDetails = new MemberStoreDetails();
				// optString never throws for a missing key; it returns "" in that case. It also
				// turns numbers and booleans into text, e.g. 3 becomes "3" and true becomes
				// "true". The order of these calls has no effect, because each writes a different
				// field.
				storeDetails.setVip_name(object.optString(Attr.VIP_NAME));
				storeDetails.setStore_avatar(object.optString(Attr.STORE_AVATAR));
				storeDetails.setStore_time(object.optString(Attr.STORE_TIME));
				storeDetails.setStore_id(object.optString(Attr.STORE_ID));
				storeDetails.setStore_name(object.optString(Attr.STORE_NAME));
				storeDetails.setComment(object.optString(Attr.COMMENT));
				storeDetails.setMember_avatar(object.optString(Attr.MEMBER_AVATAR));
				storeDetails.setMember_sex(object.optString(Attr.MEMBER_SEX));
				storeDetails.setMember_qianming(object.optString(Attr.MEMBER_QIANMING));
				storeDetails.setMember_age(object.optString(Attr.MEMBER_AGE));
				storeDetails.setMember_areainfo(object.optString(Attr.MEMBER_AREAINFO));
				storeDetails.setStore_vip_state(object.optString(Attr.STORE_VIP_STATE));
				storeDetails.setMember_zaixian_time(object.optString(Attr.MEMBER_ZAIXIAN_TIME));
				storeDetails.setMember_truename(object.optString(Attr.MEMBER_TRUENAME));
				storeDetails.setMember_id(object.optString(Attr.MEMBER_ID));
				storeDetails.setMember_pic(object.optString(Attr.MEMBER_PIC));
				storeDetails.setMember_picd(object.optString(Attr.MEMBER_PICD));
				storeDetails.setNews(object.optString(Attr.NEWS));
				storeDetails.setMember_points(object.optString(Attr.MEMBER_POINTS));
				storeDetails.setMember_pointsto(object.optString(Attr.MEMBER_POINTSTO));
				storeDetails.setMember_sns(object.optString(Attr.MEMBER_SNS));
				
				// Nested JSON objects or arrays under any of these keys are stored as their JSON
				// text rather than parsed further, since optString returns a string form of
				// whatever value it finds.
				storeDetails.setMember_guanzhu(object.optString(Attr.MEMBER_GUANZHU));
				storeDetails.setMember_fensi(object.optString(Attr.MEMBER_FENSI));
				storeDetails.setMember_liwu(object.optString(Attr.MEMBER_LIWU));
				storeDetails.setMember_exppoints(object.optString(Attr.MEMBER_EXPPOINTS));
				
				storeDetails.setExppoints(object.optString(Attr.EXPPOINTS));
				storeDetails.setLook_read(object.optString(Attr.LOOK_READ));
				storeDetails.setMember_qiandao(object.optString(Attr.MEMBER_QIANDAO));
				storeDetails.setMember_tel(object.optString(Attr.MEMBER_TEL));
				storeDetails.setMember_xing(object.optString(Attr.MEMBER_XING));
				storeDetails.setMember_vip(object.optString(Attr.MEMBER_VIP));
				storeDetails.setMember_weixin(object.optString(Attr.MEMBER_WEIXIN));
				
				storeDetails.setMember_avatar_yes(object.optString(Attr.MEMBER_AVATAR_YES));
				storeDetails.setMember_all(object.optString(Attr.MEMBER_ALL));
				storeDetails.setMember_sibo(object.optString(Attr.MEMBER_SIBO));
				storeDetails.setMember_sibo_points(object.optString(Attr.MEMBER_SIBO_POINTS));
				storeDetails.setMember_zhibo_num(object.optString(Attr.MEMBER_ZHIBO_NUM));
				
				storeDetails.setMember_zhibo(object.optString(Attr.MEMBER_ZHIBO));
				storeDetails.setMember_zhibo_only(object.optString(Attr.MEMBER_ZHIBO_ONLY));
				storeDetails.setLiwu(object.optString(Attr.LIWU));
				storeDetails.setMsgx(object.optString(Attr.MSGX));
				storeDetails.setMember_vip_time(object.optString(Attr.MEMBER_VIP_TIME));
				storeDetails.setMember_sibo_num(object.optString(Attr.MEMBER_SIBO_NUM));
				
				// Keys such as "sex" and "member_sex" are read one after the other here, but
				// neither read depends on the other, so the JSON alone decides both values.
				storeDetails.setSex(object.optString(Attr.SEX));
				storeDetails.setVip(object.optString(Attr.VIP));
				storeDetails.setExp(object.optString(Attr.EXP));
				storeDetails.setMember_pro(object.optString(Attr.MEMBER_PRO));
				storeDetails.setMember_city(object.optString(Attr.MEMBER_CITY));
				storeDetails.setAdmire_count(object.optString(Attr.ADMIRE_COUNT));
				storeDetails.setWatch_count(object.optString(Attr.WATCH_COUNT));
				storeDetails.setMember_admin(object.optString(Attr.MEMBER_ADMIN));
				storeDetails.setMember_admins(object.optString(Attr.MEMBER_ADMINS));
				storeDetails.setMember_is_fayan(object.optString(Attr.MEMBER_IS_FAYAN));
				storeDetails.setMember_state(object.optString(Attr.MEMBER_STATE));
				storeDetails.setIs_fayan(object.optString(Attr.IS_FAYAN));
				storeDetails.setMember_name(object.optString(Attr.MEMBER_NAME));
				storeDetails.setMember_on(object.optString(Attr.MEMBER_ON));
				storeDetails.setApp_key(object.optString(Attr.APP_KEY));
				
				storeDetails.setApp_type(object.optString(Attr.APP_TYPE));
				storeDetails.setMember_baoyang_num(object.optString(Attr.MEMBER_BAOYANG_NUM));
				storeDetails.setMember_duibo(object.optString(Attr.MEMBER_DUIBO));
				storeDetails.setMember_duibo_zhong(object.optString(Attr.MEMBER_DUIBO_ZHONG));
				storeDetails.setMember_duibo_points(object.optString(Attr.MEMBER_DUIBO_POINTS));
				
				storeDetails.setMember_lat(object.optString(Attr.MEMBER_LAT));
				storeDetails.setMember_long(object.optString(Attr.MEMBER_LONG));
				storeDetails.setMember_zhibo_top(object.optString(Attr.MEMBER_ZHIBO_TOP));
				storeDetails.setMember_chat_im(object.optString(Attr.MEMBER_CHAT_IM));
				// Last of the 68 reads. A new field needs an Attr key, a setter call here and a
				// toString entry; without the setter call it stays null after parsing.
				storeDetails.setMember_zhibo_vip(object.optString(Attr.MEMBER_ZHIBO_VIP));
	
			}
		} catch (JSONException e) {
			// The error is only printed to standard error. The caller learns of the failure solely
			// through the null return, and a caller that uses the result without checking it gets
			// a NullPointerException.
			e.printStackTrace();
		}
		// Returns either null or an instance whose 68 fields are all non-null strings. The only
		// caught exception, JSONException, can arise only while parsing, before the instance
		// exists, so a partly filled instance is never returned.
		return storeDetails;
	}
	
	/**
	 * Key names read by newInstance; each value equals the name of the field it fills. Changing a
	 * constant changes which JSON key is read without touching the field. The constants are
	 * public, so other code can use them to read or build the same JSON.
	 */
	public static class Attr{
		public static final String STORE_ID="store_id";
		public static final String STORE_NAME="store_name";
		public static final String VIP_NAME="vip_name";
		public static final String STORE_AVATAR="store_avatar";
		public static final String STORE_TIME="store_time";
		public static final String COMMENT="comment";
		public static final String MEMBER_AVATAR="member_avatar";
		public static final String MEMBER_SEX="member_sex";
		public static final String MEMBER_QIANMING="member_qianming";
		public static final String MEMBER_AGE="member_age";
		public static final String MEMBER_AREAINFO="member_areainfo";
		public static final String STORE_VIP_STATE="store_vip_state";
		public static final String MEMBER_ZAIXIAN_TIME="member_zaixian_time";
		public static final String MEMBER_TRUENAME="member_truename";
		public static final String MEMBER_ID="member_id";
		public static final String MEMBER_PIC="member_pic";
		public static final String MEMBER_PICD="member_picd";
		public static final String NEWS="news";
		public static final String MEMBER_POINTS="member_points";
		public static final String MEMBER_POINTSTO="member_pointsto";
		public static final String MEMBER_SNS="member_sns";
		public static final String MEMBER_GUANZHU="member_guanzhu";
		public static final String MEMBER_FENSI="member_fensi";
		public static final String MEMBER_LIWU="member_liwu";
		public static final String MEMBER_EXPPOINTS="member_exppoints";
		public static final String EXPPOINTS="exppoints";
		public static final String LOOK_READ="look_read";
		public static final String MEMBER_QIANDAO="member_qiandao";
		public static final String MEMBER_TEL="member_tel";
		public static final String MEMBER_XING="member_xing";
		public static final String MEMBER_VIP="member_vip";
		public static final String MEMBER_WEIXIN="member_weixin";
		public static final String MEMBER_AVATAR_YES="member_avatar_yes";
		public static final String MEMBER_ALL="member_all";
		public static final String MEMBER_SIBO="member_sibo";
		public static final String MEMBER_SIBO_POINTS="member_sibo_points";
		public static final String MEMBER_ZHIBO_NUM="member_zhibo_num";
		public static final String MEMBER_ZHIBO="member_zhibo";
		public static final String LIWU="liwu";
		public static final String MSGX="msgx";
		public static final String MEMBER_VIP_TIME="member_vip_time";
		public static final String MEMBER_SIBO_NUM="member_sibo_num";
		public static final String SEX="sex";
		public static final String VIP="vip";
		public static final String EXP="exp";
		public static final String MEMBER_PRO="member_pro";
		public static final String MEMBER_CITY="member_city";
		public static final String ADMIRE_COUNT="admire_count";
		public static final String WATCH_COUNT="watch_count";
		public static final String MEMBER_ADMIN="member_admin";
		public static final String MEMBER_ADMINS="member_admins";
		/**
		 * IS_FAYAN and MEMBER_IS_FAYAN are two different keys, so each one fills its own field.
		 */
		public static final String IS_FAYAN="is_fayan";
	    public static final String MEMBER_ZHIBO_ONLY="member_zhibo_only";
		public static final String MEMBER_STATE="member_state";
		public static final String MEMBER_IS_FAYAN="member_is_fayan";
		public static final String MEMBER_NAME="member_name";
		public static final String MEMBER_ON="member_on";
	
		/**
		 * APP_KEY and APP_TYPE are read by newInstance in the same way as the member keys, giving
		 * "" when absent.
		 */
		public static final String APP_KEY="app_key";
		public static final String APP_TYPE="app_type";
		public static final String MEMBER_BAOYANG_NUM="member_baoyang_num";
	    public static final String MEMBER_DUIBO="member_duibo";
		public static final String MEMBER_DUIBO_ZHONG="member_duibo_zhong";
	    public static final String MEMBER_DUIBO_POINTS="member_duibo_points";
	    public static final String MEMBER_LAT="member_lat";
	    public static final String MEMBER_LONG="member_long";
	    
	    public static final String MEMBER_ZHIBO_TOP="member_zhibo_top";
	    public static final String MEMBER_CHAT_IM="member_chat_im";
	    
	    /**
	     * Newest key in the list; its only reader is the last setter call in newInstance, and it
	     * must stay unique, because two constants with the same text would fill two fields from
	     * one key.
	     */
	    public static final String MEMBER_ZHIBO_VIP="member_zhibo_vip";
	}
	
	/**
	 * Builds one line with every field as name=value, in an order that differs from the field
	 * declarations. A field that was never set prints as null, while one filled by newInstance
	 * from an absent key prints as nothing after its equals sign. The output includes member_tel,
	 * member_truename and app_key along with every other field.
	 */
	@Override
	public String toString() {
		return "MemberStoreDetails [store_id=" + store_id + ", store_name="
				+ store_name + ", vip_name=" + vip_name + ", store_avatar="
				+ store_avatar + ", store_time=" + store_time + ", comment="
				+ comment + ", member_avatar=" + member_avatar
				+ ", member_sex=" + member_sex + ", member_qianming="
				+ member_qianming + ", member_age=" + member_age
				+ ", member_areainfo=" + member_areainfo + ", store_vip_state="
				+ store_vip_state + ", member_zaixian_time="
				+ member_zaixian_time + ", member_truename=" + member_truename
				+ ", member_id=" + member_id + ", member_pic=" + member_pic
				+ ", member_picd=" + member_picd + ", news=" + news
				+ ", member_points=" + member_points + ", member_pointsto="
				+ member_pointsto + ", member_sns=" + member_sns
				+ ", member_guanzhu=" + member_guanzhu + ", member_fensi="
				+ member_fensi + ", member_liwu=" + member_liwu
				+ ", member_exppoints=" + member_exppoints + ", exppoints="
				+ exppoints + ", look_read=" + look_read + ", member_qiandao="
				+ member_qiandao + ", member_tel=" + member_tel
				+ ", member_xing=" + member_xing + ", member_vip=" + member_vip
				+ ", member_weixin=" + member_weixin + ", member_avatar_yes="
				+ member_avatar_yes + ", member_all=" + member_all
				+ ", member_sibo=" + member_sibo + ", member_sibo_points="
				+ member_sibo_points + ", member_zhibo_num=" + member_zhibo_num
				+ ", member_zhibo=" + member_zhibo + ", liwu=" + liwu
				+ ", msgx=" + msgx + ", member_vip_time=" + member_vip_time
				+ ", member_sibo_num=" + member_sibo_num + ", sex=" + sex
				+ ", vip=" + vip + ", exp=" + exp + ", member_pro="
				+ member_pro + ", member_city=" + member_city
				+ ", admire_count=" + admire_count + ", watch_count="
				+ watch_count + ", member_admin=" + member_admin
				+ ", member_admins=" + member_admins + ", member_on="
				+ member_on + ",member_name=" + member_name
				+ ", is_fayan=" + is_fayan
				+ ", member_zhibo_only=" + member_zhibo_only
				+ ", member_state=" + member_state
				+ ", member_is_fayan=" + member_is_fayan
				+ ", app_key=" + app_key
				+ ", app_type=" + app_type
				+ ", member_baoyang_num=" + member_baoyang_num
				+ ", member_duibo=" + member_duibo
				+ ", member_duibo_zhong=" + member_duibo_zhong
				+ ", member_duibo_points=" + member_duibo_points
				+ ", member_lat=" + member_lat
				+ ", member_long=" + member_long
				+", member_zhibo_top="+member_zhibo_top
				+", member_chat_im="+member_chat_im
				+", member_zhibo_vip="+member_zhibo_vip
				+ "]";
	}
	
	
}
