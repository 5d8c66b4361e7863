/*
 * Models one feed entry read from a JSON array of objects. newInstanceList walks the array and
 * reads each field by the key names held in Attr. It then passes the values positionally to the
 * all-fields constructor, and the getters and setters expose them with no further checks. Most
 * values stay as raw text from optString, so a missing key arrives as an empty string rather than
 * null. strace_cool is the only numeric field, and strace_pic and strace_picd are the only array
 * fields. Parse errors are printed and swallowed, so the caller receives whatever entries were
 * built before the failure.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @params strace_id,strace_storeid,strace_storelogo,strace_time,strace_title
 *         ,strace_storename
 *         ,strace_cool,strace_read,strace_comment
 */
public class NewsList {
	private String strace_id;
	private String strace_storeid;
	private String strace_storelogo;
	private String strace_time;
	private String strace_title;
	private String strace_storename;
	private long strace_cool;
	/**
	 * Both array fields are null when the source text was empty or the word null; otherwise they
	 * hold the comma-separated pieces of that text.
	 */
	private String[] strace_pic;
	private String[] strace_picd;
	private String strace_read;
	private String strace_comment;
	private String member_sex;
	private String member_truename;
	private String member_id;
	private String member_qianming;
	private String member_age;
	private String member_admin;
	private String member_lat;
	private String member_long;
	private String meter;
	private String strace_type;
	private String video_url;
	private String video_playid;
	private String strace_avatar;

	/**
	 * Leaves every text and array field null and strace_cool at 0, so values must come through the
	 * setters.
	 */
	public NewsList() {

	}

	/**
	 * Nearly every argument is a String, so a swapped pair still compiles but stores values in the
	 * wrong fields. Note that strace_read comes after strace_picd here, not next to strace_time as
	 * in the field list. The arrays are stored as given.
	 */
	public NewsList(String strace_id, String strace_storeid,
			String strace_storelogo, String strace_time, String strace_title,
			String strace_storename, long strace_cool, String[] strace_pic,
			String[] strace_picd, String strace_read, String strace_comment,
			String member_sex, String member_truename, String member_id,
			String member_qianming, String member_age, String member_admin,
			String member_lat, String member_long, String meter,
			String strace_type, String video_url, String video_playid,
			String strace_avatar) {
		super();
		this.strace_id = strace_id;
		this.strace_storeid = strace_storeid;
		this.strace_storelogo = strace_storelogo;
		this.strace_time = strace_time;
		this.strace_read = strace_read;
		this.strace_title = strace_title;
		this.strace_storename = strace_storename;
		this.strace_cool = strace_cool;
		this.strace_pic = strace_pic;
		this.strace_picd = strace_picd;
		this.strace_comment = strace_comment;
		this.member_sex = member_sex;
		this.member_truename = member_truename;
		this.member_id = member_id;
		this.member_qianming = member_qianming;
		this.member_age = member_age;
		this.member_admin = member_admin;
		this.member_lat = member_lat;
		this.member_long = member_long;
		this.meter = meter;
		this.strace_type = strace_type;
		this.video_url = video_url;
		this.video_playid = video_playid;
		this.strace_avatar = strace_avatar;
	}

	/**
	 * JSON key names read by newInstanceList. Changing a value changes which key is looked up. A
	 * key that is not found yields "" for the text fields and 0 for strace_cool.
	 */
	public static class Attr {
		public static final String STRACE_ID = "strace_id";
		public static final String STRACE_STOREID = "strace_storeid";
		public static final String STRACE_STORELOGO = "strace_storelogo";
		public static final String STRACE_TIME = "strace_time";
		public static final String STRACE_READ = "strace_read";
		public static final String STRACE_TITLE = "strace_title";
		public static final String STRACE_STORENAME = "strace_storename";
		public static final String STRACE_COOL = "strace_cool";
		public static final String STRACE_PIC = "strace_pic";
		public static final String STRACE_PICD = "strace_picd";
		public static final String STRACE_COMMENT = "strace_comment";
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String MEMBER_AGE = "member_age";
		public static final String MEMBER_ADMIN = "member_admin";
		public static final String MEMBER_LAT = "member_lat";
		public static final String MEMBER_LONG = "member_long";
		public static final String METER = "meter";
		public static final String STRACE_TYPE = "strace_type";
		public static final String VIDEO_URL = "video_url";
		public static final String VIDEO_PLAYID = "video_playid";
		public static final String STRACE_AVATAR = "strace_avatar";
	}

	/**
	 * Returns one NewsList per array element, in array order, and never returns null. If data is
	 * not a valid JSON array, the list is empty. If a later element is not an object,
	 * getJSONObject throws and the loop stops, so only the earlier entries are returned.
	 */
	public static ArrayList<NewsList> newInstanceList(String data) {
		ArrayList<NewsList> list = new ArrayList<NewsList>();
		try {

			JSONArray jsonArray = new JSONArray(data);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String strace_id = object.optString(Attr.STRACE_ID);
				String strace_storeid = object.optString(Attr.STRACE_STOREID);
				String strace_storelogo = object
						.optString(Attr.STRACE_STORELOGO);
				String strace_time = object.optString(Attr.STRACE_TIME);
				String strace_read = object.optString(Attr.STRACE_READ);
				String strace_title = object.optString(Attr.STRACE_TITLE);
				String strace_storename = object
						.optString(Attr.STRACE_STORENAME);
				// optLong yields 0 when the key is missing or its value cannot be read as a
				// number.
				long strace_cool = object.optLong(Attr.STRACE_COOL);
				String tmpPic=object.optString(Attr.STRACE_PIC);
				// Empty text and the literal text "null", which a JSON null can come back as, both
				// map to a null array, so readers must null-check before indexing. Otherwise the
				// text is split on commas. For example, "a.jpg,b.jpg" gives two elements, and
				// "a.jpg," gives one because split drops trailing empty pieces. ",a.jpg" keeps an
				// empty first element.
				String[] strace_pic = (tmpPic!=null && !tmpPic.equals("null") && !tmpPic.equals(""))?tmpPic.split(","):null;
				// tmpPic is reused for the second picture key, and the same null, empty and split
				// rule applies.
				tmpPic = object.optString(Attr.STRACE_PICD);
				String[] strace_picd = (tmpPic!=null && !tmpPic.equals("null") && !tmpPic.equals(""))?tmpPic.split(","):null;
				String strace_comment = object.optString(Attr.STRACE_COMMENT);
				String member_sex = object.optString(Attr.MEMBER_SEX);
				String member_truename = object
						.optString(Attr.MEMBER_TRUENAME);
				String member_id = object.optString(Attr.MEMBER_ID);
				String member_qianming = object.optString(Attr.MEMBER_QIANMING);
				String member_age = object.optString(Attr.MEMBER_AGE);
				String member_admin = object.optString(Attr.MEMBER_ADMIN);
				String member_lat = object.optString(Attr.MEMBER_LAT);
				String member_long = object.optString(Attr.MEMBER_LONG);
				String meter = object.optString(Attr.METER);
				String strace_type = object.optString(Attr.STRACE_TYPE);
				String video_url = object.optString(Attr.VIDEO_URL);
				String video_playid = object.optString(Attr.VIDEO_PLAYID);
				String strace_avatar = object.optString(Attr.STRACE_AVATAR);
				// The arguments must follow the constructor's parameter order exactly; strace_read
				// sits between strace_picd and strace_comment.
				list.add(new NewsList(strace_id, strace_storeid,
						strace_storelogo, strace_time, strace_title,
						strace_storename, strace_cool, strace_pic, strace_picd,
						strace_read, strace_comment, member_sex,
						member_truename, member_id, member_qianming, member_age,
						member_admin, member_lat, member_long, meter,
						strace_type, video_url, video_playid, strace_avatar));
			}
		} catch (JSONException e) {
			// The exception is only printed, so the caller cannot tell a list cut short by bad
			// input from a complete one.
			e.printStackTrace();
		}
		return list;
	}

	public String getStrace_id() {
		return strace_id;
	}

	public void setStrace_id(String strace_id) {
		this.strace_id = strace_id;
	}

	public String getStrace_storeid() {
		return strace_storeid;
	}

	public void setStrace_storeid(String strace_storeid) {
		this.strace_storeid = strace_storeid;
	}

	public String getStrace_storelogo() {
		return strace_storelogo;
	}

	public void setStrace_storelogo(String strace_storelogo) {
		this.strace_storelogo = strace_storelogo;
	}

	public String getStrace_time() {
		return strace_time;
	}

	public void setStrace_time(String strace_time) {
		this.strace_time = strace_time;
	}

	public String getStrace_title() {
		return strace_title;
	}

	public void setStrace_title(String strace_title) {
		this.strace_title = strace_title;
	}

	public String getStrace_storename() {
		return strace_storename;
	}

	public void setStrace_storename(String strace_storename) {
		this.strace_storename = strace_storename;
	}

	public long getStrace_cool() {
		return strace_cool;
	}

	public void setStrace_cool(long strace_cool) {
		this.strace_cool = strace_cool;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this entry; the result may be
	 * null.
	 */
	public String[] getStrace_pic() {
		return strace_pic;
	}

	/**
	 * Stores the given array directly, and null is accepted.
	 */
	public void setStrace_pic(String[] strace_pic) {
		this.strace_pic = strace_pic;
	}

	/**
	 * Same sharing and null rules as getStrace_pic.
	 */
	public String[] getStrace_picd() {
		return strace_picd;
	}

	public void setStrace_picd(String[] strace_picd) {
		this.strace_picd = strace_picd;
	}

	public String getStrace_read() {
		return strace_read;
	}

	public void setStrace_read(String strace_read) {
		this.strace_read = strace_read;
	}

	public String getStrace_comment() {
		return strace_comment;
	}

	public void setStrace_comment(String strace_comment) {
		this.strace_comment = strace_comment;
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

	public String getMember_admin() {
		return member_admin;
	}

	public void setMember_admin(String member_admin) {
		this.member_admin = member_admin;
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

	public String getMeter() {
		return meter;
	}

	public void setMeter(String meter) {
		this.meter = meter;
	}

	public String getStrace_type() {
		return strace_type;
	}

	public void setStrace_type(String strace_type) {
		this.strace_type = strace_type;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVideo_playid() {
		return video_playid;
	}

	public void setVideo_playid(String video_playid) {
		this.video_playid = video_playid;
	}

	public String getStrace_avatar() {
		return strace_avatar;
	}

	public void setStrace_avatar(String strace_avatar) {
		this.strace_avatar = strace_avatar;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the array contents, and prints "null" when an array field is
		// null.
		return "NewsList [strace_id=" + strace_id + ", strace_storeid="
				+ strace_storeid + ", strace_storelogo=" + strace_storelogo
				+ ", strace_time=" + strace_time + ", strace_title="
				+ strace_title + ", strace_storename=" + strace_storename
				+ ", strace_cool=" + strace_cool + ", strace_pic="
				+ Arrays.toString(strace_pic) + ", strace_picd="
				+ Arrays.toString(strace_picd) + ", strace_read=" + strace_read
				+ ", strace_comment=" + strace_comment + ", member_sex="
				+ member_sex + ", member_id=" + member_id
				+ ", member_qianming=" + member_qianming + ", member_age="
				+ member_age + ",member_admin=" + member_admin
				+ ", member_lat=" + member_lat + ", member_long="
				+ member_long + ", meter=" + meter + ", strace_type="
				+ strace_type + ", video_url=" + video_url + ", video_playid="
				+ video_playid + ", strace_avatar=" + strace_avatar + "]";
	}

}
