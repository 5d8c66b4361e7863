/*
 * Turns the text of a JSON array into a list of flat records and lets callers read or replace each
 * value one at a time. newInstanceList is the entry point. It parses the array and reads 38 values
 * from each element, using the key names kept in the nested Attr class. It then passes them, in a
 * fixed order, to the all-arguments constructor. No value is converted or checked, so numbers,
 * coordinates and times stay as the strings the parser gives back. Instances are plain mutable
 * holders that share no state with each other.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * equals and hashCode are not overridden, so two records holding identical values are still
 * different objects for lists, sets and map keys.
 */
public class JifenList {
	/**
	 * For records built by newInstanceList, every field holds whatever optString returned for its
	 * key, which is an empty string when the element lacks that key. For records built with the
	 * no-argument constructor, the fields start as null.
	 */
	private String pl_stage;
	private String pl_addtime;
	private String pl_desc;
	private String pl_points;
	
	/**
	 * All fields are Strings, even those that look numeric such as ages, points and counts, so
	 * comparing them sorts as text: "9" comes after "10".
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
	/**
	 * Its JSON key is the camel-case "sortLetters", unlike the underscore-style keys of the other
	 * fields, so a server using "sort_letters" would leave it empty.
	 */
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
	/**
	 * Coordinates stay as text; a caller converting them must handle the empty string, since
	 * Double.parseDouble("") throws NumberFormatException when member_lat was absent.
	 */
	private String member_lat;
	private String member_long;
	private String member_pro;
	private String meter;
	private String member_time;
	private String member_duibo;
	private String member_duibo_zhong;
	private String member_team;
	private String pl_liwushu;
	/**
	 * Leaves every field null; it is not used by newInstanceList, which always goes through the
	 * full constructor below.
	 */
	public JifenList() {
	}
	/**
	 * Takes 38 String parameters purely by position, and the compiler cannot catch two of them
	 * being swapped because they share a type. Adding a field means inserting it here, in the
	 * assignments, in Attr and in the call inside newInstanceList, all at the same position.
	 */
	public JifenList(String pl_stage, String pl_addtime, String pl_desc,
			String pl_points, String member_avatar,
			String member_zaixian_time, String member_sex,
			String member_truename, String member_id, String member_qianming,
			String member_age, String member_vip, String member_points,
			String member_exppoints, String member_xing,
			String member_zhibo_vip, String member_zhibo_top,
			String sortLetters, String member_city, String member_name,
			String zhibo_title, String zhibo_type, String roomid,
			String member_sibo, String member_zhibo, String admire_count,
			String zhibo_look, String member_show, String member_pushurl,
			String member_lat, String member_long, String member_pro,
			String meter, String member_time, String member_duibo,
			String member_duibo_zhong, String member_team, String pl_liwushu) {
		super();
		this.pl_stage = pl_stage;
		this.pl_addtime = pl_addtime;
		this.pl_desc = pl_desc;
		this.pl_points = pl_points;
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
		this.pl_liwushu = pl_liwushu;
	}

	/**
	 * Builds the list by walking the array in index order, so the records keep the server's order.
	 * It never returns null and never throws JSONException: on failure it returns whatever it had
	 * collected so far.
	 */
	public static ArrayList<JifenList> newInstanceList(String json) {
		ArrayList<JifenList> list = new ArrayList<JifenList>();
		try {
			// Throws JSONException when the text is not valid JSON or does not start with an
			// array, for example "{}" or "", which lands in the catch and yields an empty list.
			JSONArray jsonArray = new JSONArray(json);
			// The length is read once; the array is local and not changed inside the loop, so the
			// bound stays correct.
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				// getJSONObject throws if element i is not an object. For [{...}, 5, {...}], the
				// first record is added, index 1 throws, and the third element is never read,
				// giving a list of one.
				JSONObject obj = jsonArray.getJSONObject(i);
				// optString never fails for a missing key; it returns an empty string. Non-string
				// values come back as their text, so a JSON number 120 becomes "120" and a boolean
				// true becomes "true".
				String pl_stage=obj.optString(Attr.PL_STAGE);
				String pl_addtime=obj.optString(Attr.PL_ADDTIME);
				String pl_desc=obj.optString(Attr.PL_DESC);
				String pl_points=obj.optString(Attr.PL_POINTS);
				
				String member_avatar=obj.optString(Attr.MEMBER_AVATAR);
				String member_zaixian_time=obj.optString(Attr.MEMBER_ZAIXIAN_TIME);
				String member_sex=obj.optString(Attr.MEMBER_SEX);
				String member_truename=obj.optString(Attr.MEMBER_TRUENAME);
				String member_id=obj.optString(Attr.MEMBER_ID);
				String member_qianming=obj.optString(Attr.MEMBER_QIANMING);
				String member_age=obj.optString(Attr.MEMBER_AGE);
				String member_vip=obj.optString(Attr.MEMBER_VIP);
				String member_points=obj.optString(Attr.MEMBER_POINTS);
				String member_exppoints=obj.optString(Attr.MEMBER_EXPPOINTS);
				String member_xing=obj.optString(Attr.MEMBER_XING);
				String member_zhibo_vip=obj.optString(Attr.MEMBER_ZHIBO_VIP);
				String member_zhibo_top=obj.optString(Attr.MEMBER_ZHIBO_TOP);
				String sortLetters=obj.optString(Attr.SORTLETTERS);
				String member_city=obj.optString(Attr.MEMBER_CITY);
				String member_name=obj.optString(Attr.MEMBER_NAME);
				String zhibo_title=obj.optString(Attr.ZHIBO_TITLE);
				String zhibo_type=obj.optString(Attr.ZHIBO_TYPE);
				String roomid=obj.optString(Attr.ROOMID);
				String member_sibo=obj.optString(Attr.MEMBER_SIBO);
				String member_zhibo=obj.optString(Attr.MEMBER_ZHIBO);
				String admire_count=obj.optString(Attr.ADMIRE_COUNT);
				String zhibo_look=obj.optString(Attr.ZHIBO_LOOK);
				String member_show=obj.optString(Attr.MEMBER_SHOW);
				String member_pushurl=obj.optString(Attr.MEMBER_PUSHURL);
				String member_lat=obj.optString(Attr.MEMBER_LAT);
				String member_long=obj.optString(Attr.MEMBER_LONG);
				String member_pro=obj.optString(Attr.MEMBER_PRO);
				String meter=obj.optString(Attr.METER);
				String member_time=obj.optString(Attr.MEMBER_TIME);
				String member_duibo=obj.optString(Attr.MEMBER_DUIBO);
				String member_duibo_zhong=obj.optString(Attr.MEMBER_DUIBO_ZHONG);
				String member_team=obj.optString(Attr.MEMBER_TEAM);
				// Read last, and passed last to match the constructor's final parameter.
				String pl_liwushu=obj.optString(Attr.PL_LIWUSHU);
				
				// The argument order must match the constructor's parameter order one for one; a
				// slip here compiles fine and silently puts one value in another field.
				list.add(new JifenList(pl_stage, pl_addtime, pl_desc, pl_points, member_avatar, member_zaixian_time, member_sex, member_truename, member_id, member_qianming, member_age, member_vip, member_points, member_exppoints, member_xing, member_zhibo_vip, member_zhibo_top, sortLetters, member_city, member_name, zhibo_title, zhibo_type, roomid, member_sibo, member_zhibo, admire_count, zhibo_look, member_show, member_pushurl, member_lat, member_long, member_pro, meter, member_time, member_duibo, member_duibo_zhong, member_team,pl_liwushu));
			}
		} catch (JSONException jsone) {
			// The error is only printed. A caller gets back a list and cannot tell an empty server
			// array from text that failed to parse.
			jsone.printStackTrace();
		}

		return list;
	}
	/**
	 * The getters and setters below read and write single fields without any check, so a setter
	 * may store null or an empty string, and later readers must allow for both.
	 */
	public String getPl_stage() {
		return pl_stage;
	}

	public void setPl_stage(String pl_stage) {
		this.pl_stage = pl_stage;
	}

	public String getPl_addtime() {
		return pl_addtime;
	}

	public void setPl_addtime(String pl_addtime) {
		this.pl_addtime = pl_addtime;
	}

	public String getPl_desc() {
		return pl_desc;
	}

	public void setPl_desc(String pl_desc) {
		this.pl_desc = pl_desc;
	}

	public String getPl_points() {
		return pl_points;
	}

	public void setPl_points(String pl_points) {
		this.pl_points = pl_points;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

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

	/**
	 * Returns the value read from the camel-case "sortLetters" key, not an underscore-style key.
	 */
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

	public String getMember_pro() {
		return member_pro;
	}

	public void setMember_pro(String member_pro) {
		this.member_pro = member_pro;
	}

	/**
	 * meter holds the raw string read from the element; nothing here computes a distance from
	 * member_lat and member_long.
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
	 * Last accessor pair; like pl_stage through pl_points, it carries the pl_ prefix but is read
	 * from the same element as the member fields.
	 */
	public String getPl_liwushu() {
		return pl_liwushu;
	}

	public void setPl_liwushu(String pl_liwushu) {
		this.pl_liwushu = pl_liwushu;
	}

	@Override
	public String toString() {
		// Values are concatenated as they are, so a field that is null prints as the text null and
		// an empty one prints as nothing after the equals sign.
		return "JifenList [pl_stage=" + pl_stage + ", pl_addtime=" + pl_addtime
				+ ", pl_desc=" + pl_desc + ", pl_points=" + pl_points
				+ ", member_avatar=" + member_avatar + ", member_zaixian_time="
				+ member_zaixian_time + ", member_sex=" + member_sex
				+ ", member_id=" + member_id + ", member_qianming="
				+ member_qianming + ", member_age=" + member_age
				+ ", member_vip=" + member_vip + ", member_points="
				+ member_points + ", member_exppoints=" + member_exppoints
				+ ", member_xing=" + member_xing + ", member_zhibo_vip="
				+ member_zhibo_vip + ", member_zhibo_top=" + member_zhibo_top
				+ ", sortLetters=" + sortLetters + ", member_city="
				+ member_city + ", member_name=" + member_name
				+ ", zhibo_title=" + zhibo_title + ", zhibo_type=" + zhibo_type
				+ ", roomid=" + roomid + ", member_sibo=" + member_sibo
				+ ", member_zhibo=" + member_zhibo + ", admire_count="
				+ admire_count + ", zhibo_look=" + zhibo_look
				+ ", member_show=" + member_show + ", member_pushurl="
				+ member_pushurl + ", member_lat=" + member_lat
				+ ", member_long=" + member_long + ", member_pro=" + member_pro
				+ ", meter=" + meter + ", member_time=" + member_time
				+ ", member_duibo=" + member_duibo + ", member_duibo_zhong="
				+ member_duibo_zhong + ", member_team=" + member_team
				+ ", pl_liwushu=" + pl_liwushu + "]";
	}



	/**
	 * Holds the JSON key names that newInstanceList reads. Each string must match the server's key
	 * exactly, including case, or the field quietly becomes empty instead of raising an error.
	 */
	public static class Attr {
		/**
		 * These four keys, plus PL_LIWUSHU at the end, share the pl_ prefix.
		 */
		public final static String PL_STAGE = "pl_stage";
		public final static String PL_ADDTIME = "pl_addtime";
		public final static String PL_DESC = "pl_desc";
		public final static String PL_POINTS = "pl_points";
		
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
		/**
		 * The only key in camel case; every other key is written with underscores.
		 */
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
		/**
		 * Declared last to mirror the field and the constructor parameter order; the order here
		 * has no effect, since keys are looked up by name.
		 */
		public final static String PL_LIWUSHU = "pl_liwushu";
	}
}
