/*
 * UsersList holds one member record as 25 string fields and turns a JSON array string into a list
 * of those records. newInstanceList parses the array and reads each element object through the key
 * names in Attr with optString. It passes the values to the 25-argument constructor and adds each
 * new bean to an ArrayList. Getters and setters then expose the fields with no checks or
 * conversion, and toString builds a name=value text for logging. The only state is each instance's
 * own fields, and no call order is required beyond parsing before reading.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance describes one member, and a list of members is an ArrayList<UsersList> built by
 * newInstanceList. Instances are mutable and are not synchronized.
 */
public class UsersList {

	/**
	 * Every field is kept as the raw text read from JSON, so numeric-looking values such as age,
	 * points, counts or coordinates must be parsed by the caller before doing arithmetic.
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
	private String member_lat;
	private String member_long;
	private String meter;
	private String sortLetters;
	private String member_city;
	private String member_zhibo_id;
	private String zhibo_title;
	private String zhibo_type;
	private String zhibo_id;
	private String member_sibo;
	private String member_zhibo;
	private String admire_count;
	private String watch_count;
	private String is_buy;

	/**
	 * These key names are the exact JSON keys read by newInstanceList, and each one equals the
	 * matching field name. Renaming a constant value changes which JSON key is read, and a key
	 * absent from the payload yields an empty string.
	 */
	public static class Attr {
		public static final String MEMBER_AVATAR = "member_avatar";  //发布人头像
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_ZAIXIAN_TIME = "member_zaixian_time";  //在线时间
		public static final String MEMBER_SEX = "member_sex";  //性别
		public static final String MEMBER_TRUENAME = "member_truename";  //真实姓名
		public static final String MEMBER_QIANMING = "member_qianming";  //签名
		public static final String MEMBER_AGE = "member_age";  //年龄
		public static final String MEMBER_VIP = "member_vip";  //会员
		public static final String MEMBER_POINTS = "member_points";  //资产
		public static final String MEMBER_EXPPOINTS = "member_exppoints"; 
		public static final String MEMBER_XING = "member_xing"; 
		public static final String MEMBER_LAT = "member_lat"; 
		public static final String MEMBER_LONG= "member_long"; 
		public static final String METER= "meter"; 
		public static final String SORTLETTERS= "sortLetters"; 
		public static final String MEMBER_CITY= "member_city"; 
		public static final String MEMBER_ZHIBO_ID= "member_zhibo_id"; 
		public static final String ZHIBO_TITLE= "zhibo_title"; 
		public static final String ZHIBO_TYPE= "zhibo_type"; 
		public static final String ZHIBO_ID= "zhibo_id"; 
		public static final String MEMBER_SIBO= "member_sibo"; 
		public static final String MEMBER_ZHIBO= "member_zhibo"; 
		public static final String ADMIRE_COUNT= "admire_count"; 
		public static final String WATCH_COUNT= "watch_count"; 
		public static final String IS_BUY= "is_buy"; 
	}
	
	 /**
	  * Fields of an instance made here stay null until set, unlike parsed instances, where a
	  * missing key becomes an empty string; callers that compare with equals should handle both.
	  */
	 public UsersList() {
        super();
    }
	
	/**
	 * Every argument is a String and is assigned by position, so the order of arguments at the
	 * call site in newInstanceList must match this parameter list exactly; a swap compiles
	 * silently and stores values in the wrong fields.
	 */
	public UsersList(String member_avatar, String member_zaixian_time,
			String member_sex, String member_truename, String member_id,
			String member_qianming, String member_age, String member_vip,
			String member_points, String member_exppoints, String member_xing,
			String member_lat, String member_long, String meter,
			String sortLetters, String member_city, String member_zhibo_id,
			String zhibo_title, String zhibo_type, String zhibo_id,
			String member_sibo, String member_zhibo, String admire_count,
			String watch_count, String is_buy) {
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
		this.member_lat = member_lat;
		this.member_long = member_long;
		this.meter = meter;
		this.sortLetters = sortLetters;
		this.member_city = member_city;
		this.member_zhibo_id = member_zhibo_id;
		this.zhibo_title = zhibo_title;
		this.zhibo_type = zhibo_type;
		this.zhibo_id = zhibo_id;
		this.member_sibo = member_sibo;
		this.member_zhibo = member_zhibo;
		this.admire_count = admire_count;
		this.watch_count = watch_count;
		this.is_buy = is_buy;
	}


	/**
	 * 将json字符串解析成一个UsersList 列表对象
	 */
	public static ArrayList<UsersList> newInstanceList(String jsonStr) {
		// The list is created before the try block so that a parse failure still returns a
		// non-null list, holding whatever elements were added before the error.
		ArrayList<UsersList> list = new ArrayList<UsersList>();
		try {
			JSONArray jsonarray;
			// Throws JSONException when the text is not a JSON array, for example a single object
			// such as {"member_id":"7"}; the catch below then returns the empty list.
			jsonarray = new JSONArray(jsonStr);
			int arraylen = jsonarray.length();
			// The length is read once before the loop; elements are visited in array order, so the
			// result keeps the server's ordering.
			for (int i = 0; i < arraylen; i++) {
				// Throws JSONException when an element is not an object, e.g. for
				// [{"member_id":"7"}, 5] the first bean is added, index 1 fails, and the method
				// returns a list of size one.
				JSONObject jsonobject = jsonarray.getJSONObject(i);

				// optString returns an empty string for a missing key and converts non-string
				// values to text, so {"member_age":25} gives age "25" and an object without
				// member_age gives "".
				String head = jsonobject.optString(Attr.MEMBER_AVATAR);
				String zaixian_time = jsonobject.optString(Attr.MEMBER_ZAIXIAN_TIME);
				String sex = jsonobject.optString(Attr.MEMBER_SEX);
				String truename = jsonobject.optString(Attr.MEMBER_TRUENAME);
				String id = jsonobject.optString(Attr.MEMBER_ID);
				String qianming = jsonobject.optString(Attr.MEMBER_QIANMING);
				String age = jsonobject.optString(Attr.MEMBER_AGE);
				String vip = jsonobject.optString(Attr.MEMBER_VIP);
				String points = jsonobject.optString(Attr.MEMBER_POINTS);
				String exp_points = jsonobject.optString(Attr.MEMBER_EXPPOINTS);
				String xing = jsonobject.optString(Attr.MEMBER_XING);
				String lat = jsonobject.optString(Attr.MEMBER_LAT);
				String lon = jsonobject.optString(Attr.MEMBER_LONG);
				String meter = jsonobject.optString(Attr.METER);
				String sortLetters = jsonobject.optString(Attr.SORTLETTERS);
				String member_city = jsonobject.optString(Attr.MEMBER_CITY);
				String member_zhibo_id = jsonobject.optString(Attr.MEMBER_ZHIBO_ID);
				String zhibo_title = jsonobject.optString(Attr.ZHIBO_TITLE);
				String zhibo_type = jsonobject.optString(Attr.ZHIBO_TYPE);
				String zhibo_id = jsonobject.optString(Attr.ZHIBO_ID);
				String member_sibo = jsonobject.optString(Attr.MEMBER_SIBO);
				String member_zhibo = jsonobject.optString(Attr.MEMBER_ZHIBO);
				String admire_count = jsonobject.optString(Attr.ADMIRE_COUNT);
				String watch_count = jsonobject.optString(Attr.WATCH_COUNT);
				String is_buy = jsonobject.optString(Attr.IS_BUY);
				
				// Arguments follow the constructor's parameter order, not the order of the Attr
				// constants; for [{"member_id":"7"},{"member_id":"8"}] two beans are created with
				// member_id "7" and "8" and every other field "".
				UsersList bean = new UsersList(head, zaixian_time, sex, truename, id, qianming, age, vip, points, exp_points, xing,
						lat, lon, meter, sortLetters, member_city, member_zhibo_id, zhibo_title, zhibo_type, zhibo_id, member_sibo, member_zhibo, admire_count, watch_count, is_buy);
				list.add(bean);
			}
		} catch (JSONException e) {
			// The exception is only printed, so callers cannot tell a malformed response from an
			// empty array; both yield a list with no items, or a partial list if the failure
			// happened mid-array.
			e.printStackTrace();
		}
		// The returned list is a new ArrayList per call, owned by the caller and safe to modify
		// without affecting other results.
		return list;
	}
	
	/**
	 * @return the member_avatar
	 */
	public String getMember_avatar() {
		// Returns the stored text as is; for a parsed instance this is "" when the key was
		// missing, for one built with the no-arg constructor it is null until set.
		return member_avatar;
	}

	/**
	 * @param member_avatar the member_avatar to set
	 */
	public void setMember_avatar(String member_avatar) {
		// Setters store the given value with no validation, so null or any text is accepted and
		// later shows up unchanged in toString and the getters.
		this.member_avatar = member_avatar;
	}

	/**
	 * @return the member_zaixian_time
	 */
	public String getMember_zaixian_time() {
		return member_zaixian_time;
	}

	/**
	 * @param member_zaixian_time the member_zaixian_time to set
	 */
	public void setMember_zaixian_time(String member_zaixian_time) {
		this.member_zaixian_time = member_zaixian_time;
	}

	/**
	 * @return the member_sex
	 */
	public String getMember_sex() {
		return member_sex;
	}

	/**
	 * @param member_sex the member_sex to set
	 */
	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	/**
	 * @return the member_truename
	 */
	public String getMember_truename() {
		return member_truename;
	}

	/**
	 * @param member_truename the member_truename to set
	 */
	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}

	/**
	 * @return the member_id
	 */
	public String getMember_id() {
		// The id is compared and stored as text; two records with ids "7" and "07" are distinct
		// strings even if a caller later parses them to the same number.
		return member_id;
	}

	/**
	 * @param member_id the member_id to set
	 */
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	/**
	 * @return the member_qianming
	 */
	public String getMember_qianming() {
		return member_qianming;
	}

	/**
	 * @param member_qianming the member_qianming to set
	 */
	public void setMember_qianming(String member_qianming) {
		this.member_qianming = member_qianming;
	}

	/**
	 * @return the member_age
	 */
	public String getMember_age() {
		return member_age;
	}

	/**
	 * @param member_age the member_age to set
	 */
	public void setMember_age(String member_age) {
		this.member_age = member_age;
	}

	/**
	 * @return the member_vip
	 */
	public String getMember_vip() {
		return member_vip;
	}

	/**
	 * @param member_vip the member_vip to set
	 */
	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}

	/**
	 * @return the member_points
	 */
	public String getMember_points() {
		return member_points;
	}

	/**
	 * @param member_points the member_points to set
	 */
	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}

	/**
	 * @return the member_exppoints
	 */
	public String getMember_exppoints() {
		return member_exppoints;
	}

	/**
	 * @param member_exppoints the member_exppoints to set
	 */
	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}

	/**
	 * @return the member_xing
	 */
	public String getMember_xing() {
		return member_xing;
	}

	/**
	 * @param member_xing the member_xing to set
	 */
	public void setMember_xing(String member_xing) {
		this.member_xing = member_xing;
	}

	/**
	 * @return the member_lat
	 */
	public String getMember_lat() {
		return member_lat;
	}

	/**
	 * @param member_lat the member_lat to set
	 */
	public void setMember_lat(String member_lat) {
		this.member_lat = member_lat;
	}

	/**
	 * @return the member_long
	 */
	public String getMember_long() {
		return member_long;
	}

	/**
	 * @param member_long the member_long to set
	 */
	public void setMember_long(String member_long) {
		this.member_long = member_long;
	}

	/**
	 * @return the meter
	 */
	public String getMeter() {
		return meter;
	}

	/**
	 * @param meter the meter to set
	 */
	public void setMeter(String meter) {
		this.meter = meter;
	}

	/**
	 * @return the sortLetters
	 */
	public String getSortLetters() {
		// sortLetters is read from the JSON key of the same camel-case name, unlike the other
		// snake-case keys, so a server payload must use exactly "sortLetters" for this field to be
		// filled.
		return sortLetters;
	}

	/**
	 * @param sortLetters the sortLetters to set
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * @return the member_city
	 */
	public String getMember_city() {
		return member_city;
	}

	/**
	 * @param member_city the member_city to set
	 */
	public void setMember_city(String member_city) {
		this.member_city = member_city;
	}

	/**
	 * @return the member_zhibo_id
	 */
	public String getMember_zhibo_id() {
		return member_zhibo_id;
	}

	/**
	 * @param member_zhibo_id the member_zhibo_id to set
	 */
	public void setMember_zhibo_id(String member_zhibo_id) {
		this.member_zhibo_id = member_zhibo_id;
	}

	/**
	 * @return the zhibo_title
	 */
	public String getZhibo_title() {
		return zhibo_title;
	}

	/**
	 * @param zhibo_title the zhibo_title to set
	 */
	public void setZhibo_title(String zhibo_title) {
		this.zhibo_title = zhibo_title;
	}

	/**
	 * @return the zhibo_type
	 */
	public String getZhibo_type() {
		return zhibo_type;
	}

	/**
	 * @param zhibo_type the zhibo_type to set
	 */
	public void setZhibo_type(String zhibo_type) {
		this.zhibo_type = zhibo_type;
	}

	/**
	 * @return the zhibo_id
	 */
	public String getZhibo_id() {
		return zhibo_id;
	}

	/**
	 * @param zhibo_id the zhibo_id to set
	 */
	public void setZhibo_id(String zhibo_id) {
		this.zhibo_id = zhibo_id;
	}

	/**
	 * @return the member_sibo
	 */
	public String getMember_sibo() {
		return member_sibo;
	}

	/**
	 * @param member_sibo the member_sibo to set
	 */
	public void setMember_sibo(String member_sibo) {
		this.member_sibo = member_sibo;
	}

	/**
	 * @return the member_zhibo
	 */
	public String getMember_zhibo() {
		return member_zhibo;
	}

	/**
	 * @param member_zhibo the member_zhibo to set
	 */
	public void setMember_zhibo(String member_zhibo) {
		this.member_zhibo = member_zhibo;
	}

	/**
	 * @return the admire_count
	 */
	public String getAdmire_count() {
		return admire_count;
	}

	/**
	 * @param admire_count the admire_count to set
	 */
	public void setAdmire_count(String admire_count) {
		this.admire_count = admire_count;
	}

	/**
	 * @return the watch_count
	 */
	public String getWatch_count() {
		return watch_count;
	}

	/**
	 * @param watch_count the watch_count to set
	 */
	public void setWatch_count(String watch_count) {
		this.watch_count = watch_count;
	}

	/**
	 * @return the is_buy
	 */
	public String getIs_buy() {
		return is_buy;
	}

	/**
	 * @param is_buy the is_buy to set
	 */
	public void setIs_buy(String is_buy) {
		// Like every setter here, this overwrites the previous value directly; nothing else in the
		// object is recomputed from it.
		this.is_buy = is_buy;
	}

	/**
	 * Concatenation prints null fields as the text "null" and empty parsed fields as nothing after
	 * the equals sign, which makes missing keys and unset fields distinguishable in logs.
	 */
	@Override
	public String toString() {
		// The field order in this string differs from the declaration order in places; code that
		// parses this text should not rely on it, since it is meant only for display.
		return "UsersList [member_avatar=" + member_avatar
				+ ", member_zaixian_time=" + member_zaixian_time + ", member_sex="
				+ member_sex + ", member_id=" + member_id + ", member_qianming="
				+ member_qianming + ", member_age=" + member_age + ", member_vip="
				+ member_vip + ", member_points=" + member_points + ", member_exppoints="
				+ member_exppoints + ", member_xing=" + member_xing + ", member_lat="
				+ member_lat + ", member_long=" + member_long + ", meter=" + meter
				+ ", sortLetters=" + sortLetters + ", member_city=" + member_city
				+ ", member_zhibo_id=" + member_zhibo_id + ", zhibo_title=" + zhibo_title
				+ ", zhibo_type=" + zhibo_type + ", zhibo_id=" + zhibo_id
				+ ", member_sibo=" + member_sibo + ", member_zhibo=" + member_zhibo + 
				", admire_count=" + admire_count + ", watch_count=" + watch_count +
				", is_buy=" + is_buy +"]";
	}

}
