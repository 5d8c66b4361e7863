/*
 * Turns a JSON array of objects into a list of flat records whose every field is a String.
 * newInstanceList parses the text, reads each object's keys one at a time with optString, and
 * passes the values by position to the full constructor. The resulting objects are plain mutable
 * holders, read and changed through getters and setters and printed by toString. The nested Attr
 * class holds the same key strings as constants. The parse method is static and keeps nothing
 * between calls, so instances share no state.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one element of the parsed array and has no logic beyond storage and
 * toString. The setters can change any field after parsing, so an instance passed between callers
 * can change under them.
 */
public class ZhiboList {


	/**
	 * Every field keeps its value as text, including ones that look numeric, such as age, points,
	 * counts and coordinates. Callers that need numbers must parse them and handle the empty
	 * string that a missing key produces after parsing.
	 */
	private String member_avatar;
	private String member_zaixian_time;
	private String member_sex;
	private String member_truename;
	private String member_id;
	private String member_qianming;
	private String member_age;
	private String member_vip;
	private String member_points;
	private String member_exppoints;
	private String member_xing;
	private String member_zhibo_vip;
	private String member_zhibo_top;
	private String sortLetters;
	private String member_city;
	private String member_name;
	private String zhibo_title;
	private String zhibo_type;
	private String roomid;
	private String member_sibo;
	private String member_zhibo;
	private String admire_count;
	private String zhibo_look;
	private String member_show;
	private String member_pushurl;
	private String member_lat;
	private String member_long;
	private String member_pro;
	private String meter;
	
	/**
	 * These five fields come after meter in the constructor and are read last in the parser.
	 * Adding a field means extending the field list, the constructor, the parser and toString
	 * together, in the same position.
	 */
	private String member_time;
	private String member_duibo;
	private String member_duibo_zhong;
	private String member_team;
	private String member_teamid;
	

	
	/**
	 * Leaves every field null, unlike objects built by newInstanceList, where an absent key gives
	 * an empty string. Code that reads fields must allow for both null and "".
	 */
	public ZhiboList(){}

	/**
	 * Assigns its 34 arguments to fields purely by position. Because every parameter is a String,
	 * swapping two arguments in a call still compiles and silently stores values in the wrong
	 * fields, so any caller must follow this exact order.
	 */
	public ZhiboList(String member_avatar, String member_zaixian_time,
			String member_sex, String member_truename, String member_id,
			String member_qianming, String member_age,
			String member_vip, String member_points, String member_exppoints,
			String member_xing, String member_zhibo_vip,
			String member_zhibo_top, String sortLetters, String member_city,
			String member_name, String zhibo_title, String zhibo_type,
			String roomid, String member_sibo, String member_zhibo,
			String admire_count, String zhibo_look, String member_show,
			String member_pushurl, String member_lat, String member_long,
			String member_pro, String meter, String member_time,
			String member_duibo, String member_duibo_zhong,
			String member_team, String member_teamid) {
		super();
		this.member_avatar = member_avatar;
		this.member_zaixian_time = member_zaixian_time;
		this.member_sex = member_sex;
		this.member_truename = member_truename;
		this.member_id = member_id;
		this.member_qianming = member_qianming;
		this.member_age = member_age;
		this.member_vip = member_vip;
		this.member_points = member_points;
		this.member_exppoints = member_exppoints;
		this.member_xing = member_xing;
		this.member_zhibo_vip = member_zhibo_vip;
		this.member_zhibo_top = member_zhibo_top;
		this.sortLetters = sortLetters;
		this.member_city = member_city;
		this.member_name = member_name;
		this.zhibo_title = zhibo_title;
		this.zhibo_type = zhibo_type;
		this.roomid = roomid;
		this.member_sibo = member_sibo;
		this.member_zhibo = member_zhibo;
		this.admire_count = admire_count;
		this.zhibo_look = zhibo_look;
		this.member_show = member_show;
		this.member_pushurl = member_pushurl;
		this.member_lat = member_lat;
		this.member_long = member_long;
		this.member_pro = member_pro;
		this.meter = meter;
		this.member_time = member_time;
		this.member_duibo = member_duibo;
		this.member_duibo_zhong = member_duibo_zhong;
		this.member_team = member_team;
		this.member_teamid = member_teamid;
	}


	/**
	 * Each constant equals the name of its matching field and the JSON key read for it in
	 * newInstanceList. The parser spells its keys as its own literals rather than using these
	 * constants, so renaming a key means editing both places.
	 */
	public static class Attr {
		public final static String MEMBER_AVATAR = "member_avatar";
		public final static String MEMBER_ZAIXIAN_TIME = "member_zaixian_time";
		public final static String MEMBER_SEX = "member_sex";
		public final static String MEMBER_TRUENAME = "member_truename";
		public final static String MEMBER_ID = "member_id";
		public final static String MEMBER_QIANMING = "member_qianming";
		public final static String MEMBER_AGE = "member_age";
		public final static String MEMBER_VIP = "member_vip";
		public final static String MEMBER_POINTS = "member_points";
		public final static String MEMBER_EXPPOINTS = "member_exppoints";
		public final static String MEMBER_XING = "member_xing";
		public final static String MEMBER_ZHIBO_VIP = "member_zhibo_vip";
		public final static String MEMBER_ZHIBO_TOP = "member_zhibo_top";
		public final static String SORTLETTERS = "sortLetters";
		public final static String MEMBER_CITY = "member_city";
		public final static String MEMBER_NAME = "member_name";
		public final static String ZHIBO_TITLE = "zhibo_title";
		public final static String ZHIBO_TYPE = "zhibo_type";
		public final static String ROOMID = "roomid";
		public final static String MEMBER_SIBO = "member_sibo";
		public final static String MEMBER_ZHIBO = "member_zhibo";
		public final static String ADMIRE_COUNT = "admire_count";
		public final static String ZHIBO_LOOK = "zhibo_look";
		public final static String MEMBER_SHOW = "member_show";
		public final static String MEMBER_PUSHURL = "member_pushurl";
		public final static String MEMBER_LAT = "member_lat";
		public final static String MEMBER_LONG = "member_long";
		public final static String MEMBER_PRO = "member_pro";
		public final static String METER = "meter";
		
		public final static String MEMBER_TIME = "member_time";
		public final static String MEMBER_DUIBO = "member_duibo";
		public final static String MEMBER_DUIBO_ZHONG = "member_duibo_zhong";
		public final static String MEMBER_TEAM = "member_team";
		public final static String MEMBER_TEAMID = "member_teamid";
	}

	/**
	 * Expects the text of a top-level JSON array and returns one object per element, in array
	 * order. For example, [{"member_id":"7","roomid":12}] yields a single entry with member_id
	 * "7", roomid "12" and every other field "".
	 */
	public static ArrayList<ZhiboList> newInstanceList(String json) {
		// Created before the try so that it is returned even when parsing fails. Invalid input
		// therefore gives back an empty list rather than null.
		ArrayList<ZhiboList> list = new ArrayList<>();
		try {
			JSONArray array;
			int length;
			// Throws JSONException when the text is not a JSON array, such as a single object or
			// malformed text. Control then jumps to the catch while the list is still empty.
			array = new JSONArray(json);
			length = array.length();
			// The length is read once before the loop, and indexes run from 0 upward, so list
			// order matches array order.
			for (int j = 0; j < length; ++j) {
				// getJSONObject throws when an element is not an object, for example a number or a
				// nested array. The catch sits outside the loop, so parsing stops at that element
				// and only the earlier ones are kept: [{...},5,{...}] gives a one-entry list.
				JSONObject jsonObject = array.getJSONObject(j);
				// optString does not throw for an absent key. It returns an empty string, and
				// non-string values such as numbers come back in their text form, so each key
				// below can be missing without ending the loop.
				String member_avatar = jsonObject.optString("member_avatar");
				String member_zaixian_time = jsonObject.optString("member_zaixian_time");
				String member_sex = jsonObject.optString("member_sex");
				String member_truename = jsonObject.optString("member_truename");
				String member_id = jsonObject.optString("member_id");
				String member_qianming = jsonObject.optString("member_qianming");
				String member_age = jsonObject.optString("member_age");
				String member_vip = jsonObject.optString("member_vip");
				String member_points = jsonObject.optString("member_points");
				String member_exppoints = jsonObject.optString("member_exppoints");
				String member_xing = jsonObject.optString("member_xing");
				String member_zhibo_vip = jsonObject.optString("member_zhibo_vip");
				String member_zhibo_top = jsonObject.optString("member_zhibo_top");
				String sortLetters = jsonObject.optString("sortLetters");
				String member_city = jsonObject.optString("member_city");
				String member_name = jsonObject.optString("member_name");
				String zhibo_title = jsonObject.optString("zhibo_title");
				String zhibo_type = jsonObject.optString("zhibo_type");
				String roomid = jsonObject.optString("roomid");
				String member_sibo = jsonObject.optString("member_sibo");
				String member_zhibo = jsonObject.optString("member_zhibo");
				String admire_count = jsonObject.optString("admire_count");
				String zhibo_look = jsonObject.optString("zhibo_look");
				String member_show = jsonObject.optString("member_show");
				String member_pushurl = jsonObject.optString("member_pushurl");
				String member_lat = jsonObject.optString("member_lat");
				String member_long = jsonObject.optString("member_long");
				String member_pro = jsonObject.optString("member_pro");
				String meter = jsonObject.optString("meter");
				
				// These five keys feed the last five constructor parameters, matching the order of
				// the second field group.
				String member_time = jsonObject.optString("member_time");
				String member_duibo = jsonObject.optString("member_duibo");
				String member_duibo_zhong = jsonObject.optString("member_duibo_zhong");
				String member_team = jsonObject.optString("member_team");
				String member_teamid = jsonObject.optString("member_teamid");

				// Arguments follow the constructor's parameter order exactly, with meter followed
				// by the five later fields. Each element is appended as soon as it is built, which
				// is why a failure further on leaves the earlier entries in place.
				list.add(new ZhiboList(member_avatar, member_zaixian_time, member_sex,
						member_truename, member_id, member_qianming, member_age, member_vip,
						member_points, member_exppoints, member_xing,member_zhibo_vip, member_zhibo_top,
						sortLetters, member_city, member_name, zhibo_title, zhibo_type, roomid, 
						member_sibo, member_zhibo, admire_count, zhibo_look, member_show, member_pushurl, 
						member_lat, member_long, member_pro, meter,
						member_time, member_duibo, member_duibo_zhong, member_team, member_teamid));
				
			}
		} catch (JSONException e) {
			// The exception is only printed. The caller receives whatever was parsed before the
			// failure, with no separate error signal, so an empty result may mean an empty array
			// or unreadable text.
			e.printStackTrace();
		} 
		// Always the same list object created at the start, whether parsing finished, stopped part
		// way, or failed at once.
		return list;
	}


	/**
	 * Getters return the stored String as is. It is "" for a key missing from parsed JSON, and
	 * null for a field never set on an object built with the no-arg constructor.
	 */
	public String getMember_avatar() {
		return member_avatar;
	}


	/**
	 * Setters store the given value with no checks. Null and empty strings are accepted and show
	 * up as they are in later reads and in toString.
	 */
	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}


	public String getMember_zaixian_time() {
		return member_zaixian_time;
	}


	public void setMember_zaixian_time(String member_zaixian_time) {
		this.member_zaixian_time = member_zaixian_time;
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


	public String getMember_vip() {
		return member_vip;
	}


	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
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


	public String getMember_xing() {
		return member_xing;
	}


	public void setMember_xing(String member_xing) {
		this.member_xing = member_xing;
	}


	public String getMember_zhibo_vip() {
		return member_zhibo_vip;
	}


	public void setMember_zhibo_vip(String member_zhibo_vip) {
		this.member_zhibo_vip = member_zhibo_vip;
	}


	public String getMember_zhibo_top() {
		return member_zhibo_top;
	}


	public void setMember_zhibo_top(String member_zhibo_top) {
		this.member_zhibo_top = member_zhibo_top;
	}


	public String getSortLetters() {
		return sortLetters;
	}


	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}


	public String getMember_city() {
		return member_city;
	}


	public void setMember_city(String member_city) {
		this.member_city = member_city;
	}


	public String getMember_name() {
		return member_name;
	}


	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}


	public String getZhibo_title() {
		return zhibo_title;
	}


	public void setZhibo_title(String zhibo_title) {
		this.zhibo_title = zhibo_title;
	}


	public String getZhibo_type() {
		return zhibo_type;
	}


	public void setZhibo_type(String zhibo_type) {
		this.zhibo_type = zhibo_type;
	}


	/**
	 * The room id is kept as text, even when the JSON carried a number, because optString
	 * converted it.
	 */
	public String getRoomid() {
		return roomid;
	}


	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}


	public String getMember_sibo() {
		return member_sibo;
	}


	public void setMember_sibo(String member_sibo) {
		this.member_sibo = member_sibo;
	}


	public String getMember_zhibo() {
		return member_zhibo;
	}


	public void setMember_zhibo(String member_zhibo) {
		this.member_zhibo = member_zhibo;
	}


	public String getAdmire_count() {
		return admire_count;
	}


	public void setAdmire_count(String admire_count) {
		this.admire_count = admire_count;
	}


	public String getZhibo_look() {
		return zhibo_look;
	}


	public void setZhibo_look(String zhibo_look) {
		this.zhibo_look = zhibo_look;
	}


	public String getMember_show() {
		return member_show;
	}


	public void setMember_show(String member_show) {
		this.member_show = member_show;
	}


	public String getMember_pushurl() {
		return member_pushurl;
	}


	public void setMember_pushurl(String member_pushurl) {
		this.member_pushurl = member_pushurl;
	}


	/**
	 * Latitude is stored as the raw text from the JSON. Any distance or map calculation must parse
	 * it and handle the empty string from a missing key.
	 */
	public String getMember_lat() {
		return member_lat;
	}


	public void setMember_lat(String member_lat) {
		this.member_lat = member_lat;
	}


	/**
	 * Longitude follows the same rule as latitude: stored as text and never parsed here.
	 */
	public String getMember_long() {
		return member_long;
	}


	public void setMember_long(String member_long) {
		this.member_long = member_long;
	}


	public String getMember_pro() {
		return member_pro;
	}


	public void setMember_pro(String member_pro) {
		this.member_pro = member_pro;
	}


	/**
	 * Kept exactly as delivered. No unit handling or number conversion happens in this class.
	 */
	public String getMeter() {
		return meter;
	}


	public void setMeter(String meter) {
		this.meter = meter;
	}
	

	public String getMember_time() {
		return member_time;
	}


	public void setMember_time(String member_time) {
		this.member_time = member_time;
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


	public String getMember_team() {
		return member_team;
	}


	public void setMember_team(String member_team) {
		this.member_team = member_team;
	}


	/**
	 * The last field in constructor order. A new field added after it must also be appended to the
	 * parser call and to toString.
	 */
	public String getMember_teamid() {
		return member_teamid;
	}


	/**
	 * Like every setter here, this replaces the value directly, and nothing else in the object
	 * depends on it.
	 */
	public void setMember_teamid(String member_teamid) {
		this.member_teamid = member_teamid;
	}


	@Override
	public String toString() {
		// Builds a bracketed list of name=value pairs in field order by plain string
		// concatenation. A null field prints as the word null, while a field from a missing JSON
		// key prints as nothing after the equals sign.
		return "ZhiboList [member_avatar=" + member_avatar + ", member_zaixian_time="
				+ member_zaixian_time + ", member_sex=" + member_sex
				
				+ ", member_id=" + member_id + ", member_qianming="
				+ member_qianming + ", member_age=" + member_age + ", member_vip="
				+ member_vip + ", member_points=" + member_points
				+ ", member_exppoints=" + member_exppoints + ", member_xing="
				+ member_xing + ", member_zhibo_vip=" + member_zhibo_vip
				+ ", member_zhibo_top=" + member_zhibo_top + ", sortLetters="
				+ sortLetters + ", member_city=" + member_city
				+ ", member_name=" + member_name + ", zhibo_title="
				+ zhibo_title + ", zhibo_type=" + zhibo_type + ", roomid="
				+ roomid + ", member_sibo=" + member_sibo + ", member_zhibo="
				+ member_zhibo + ", admire_count=" + admire_count
				+ ", zhibo_look=" + zhibo_look + ", member_show=" + member_show
				+ ", member_pushurl=" + member_pushurl + ", member_lat=" + member_lat
				+ ", member_long=" + member_long + ", member_pro=" + member_pro
				+ ", meter=" + meter + ", member_time=" + member_time
				+ ", member_duibo=" + member_duibo + ", member_duibo_zhong=" + member_duibo_zhong
				+ ", member_team=" + member_team + ", member_teamid=" + member_teamid + "]";
	}
}
