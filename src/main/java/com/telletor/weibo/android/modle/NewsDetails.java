/*
 * Maps one JSON object describing a single news item, its store and its posting member into a
 * NewsDetails bean. newInstance parses the text and returns null on a parse failure or an object
 * with no keys. Otherwise it fills all twenty-one fields through their setters, using the key
 * names held in the nested Attr class. strace_cool is the only numeric field and is read with
 * optLong; every other value, counts included, stays a string. Instances are plain mutable holders
 * with no shared state.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetails {
	// 新闻的id号
	private String strace_id;		
	// 所属商家的id号
	private String strace_storeid;		
	// 所属商家的头像
	private String strace_storelogo; 	
	// 发布新闻的时间
	private String strace_time;  		
	private String strace_read; 		
	private String strace_title; 		
	// 所属商家的名称
	private String strace_storename; 	
	// 新闻的收藏数
	private long strace_cool; 		
	// 新闻的图片
	private String strace_pic; 			
	private String strace_picd;  		
		
	/**
	 * Filled from the JSON key "comment", separately from strace_comment, which comes from the key
	 * "strace_comment"; the two never share a value unless the JSON repeats it.
	 */
	private String comment;
	
	private String strace_comment;
	private String member_sex;     // 用户性别

	private String member_truename;
	private String member_id;
	private String member_age;
	private String member_qianming;
	private String strace_name;
	private String strace_type;// 资讯类型
	private String video_url;// 视频链接/语音链接
	private String video_playid;// 播放标示

	/**
	 * Returns null in two cases, a JSONException while parsing and a top-level object with no
	 * keys, so callers must check for null before use. For example, "{}" parses, has length 0 and
	 * gives null. {"strace_id":"7"} gives an instance whose strace_id is "7", whose other string
	 * fields are empty, and whose strace_cool is 0.
	 */
	public static NewsDetails newInstance(String json) {
		NewsDetails newsDetails = null ;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Without this check an empty object would yield an instance whose every string field
			// is empty and whose strace_cool is 0, looking like a real but blank item.
			if (jsonObject.length()>0) {
				// The implicit no-argument constructor leaves all reference fields null and
				// strace_cool 0 until the setters below run.
				newsDetails = new NewsDetails();
				newsDetails.setStrace_read(jsonObject.optString(NewsDetails.Attr.STRACE_READ));
				// optLong yields 0 when the key is missing or its value cannot be read as a
				// number, and it also accepts numeric strings. So "strace_cool":"12" becomes 12
				// and "strace_cool":"abc" becomes 0, and a stored 0 cannot separate an absent
				// count from a real zero.
				newsDetails.setStrace_cool(jsonObject.optLong(NewsDetails.Attr.STRACE_COOL));
				
				// The opt readers do not throw, so once the JSONObject exists every setter runs
				// and every field is set. Absent keys become empty strings, never null.
				newsDetails.setStrace_comment(jsonObject.optString(NewsDetails.Attr.STRACE_COMMENT));
				newsDetails.setComment(jsonObject.optString(NewsDetails.Attr.COMMENT));
				newsDetails.setStrace_title(jsonObject.optString(NewsDetails.Attr.STRACE_TITLE));
				newsDetails.setStrace_storelogo(jsonObject.optString(NewsDetails.Attr.STRACE_STORELOGO));
				newsDetails.setStrace_storename(jsonObject.optString(NewsDetails.Attr.STRACE_STORENAME));
				newsDetails.setStrace_id(jsonObject.optString(NewsDetails.Attr.STRACE_ID));
				newsDetails.setStrace_storeid(jsonObject.optString(NewsDetails.Attr.STRACE_STOREID));
				
				newsDetails.setStrace_pic(jsonObject.optString(NewsDetails.Attr.STRACE_PIC));
				newsDetails.setStrace_picd(jsonObject.optString(NewsDetails.Attr.STRACE_PICD));
				newsDetails.setStrace_time(jsonObject.optString(NewsDetails.Attr.STRACE_TIME));
				newsDetails.setMember_sex(jsonObject.optString(NewsDetails.Attr.MEMBER_SEX));
				newsDetails.setMember_truename(jsonObject.optString(NewsDetails.Attr.MEMBER_TRUENAME));
				newsDetails.setMember_id(jsonObject.optString(NewsDetails.Attr.MEMBER_ID));
				newsDetails.setMember_age(jsonObject.optString(NewsDetails.Attr.MEMBER_AGE));
				newsDetails.setMember_qianming(jsonObject.optString(NewsDetails.Attr.MEMBER_QIANMING));
				newsDetails.setStrace_name(jsonObject.optString(NewsDetails.Attr.STRACE_NAME));
				newsDetails.setStrace_type(jsonObject.optString(NewsDetails.Attr.STRACE_TYPE));
				newsDetails.setVideo_url(jsonObject.optString(NewsDetails.Attr.VIDEO_URL));
				newsDetails.setVideo_playid(jsonObject.optString(NewsDetails.Attr.VIDEO_PLAYID));
			}
		}catch(JSONException e){
			// Only the JSONObject constructor can throw inside the try, before any instance is
			// created. The reset keeps the rule that any parse failure returns null, however far
			// the block got.
			newsDetails = null;
			e.printStackTrace();
		}
		return newsDetails;
	}
	
	
	/**
	 * Key names read by newInstance, one per field, each equal to its field's name. Adding a field
	 * means adding a constant here, a setter call in newInstance and a term in toString.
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
		public static final String COMMENT = "comment";
		public static final String STRACE_COMMENT = "strace_comment";
		
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_AGE = "member_age";		
		
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String STRACE_NAME = "strace_name";
		public static final String STRACE_TYPE = "strace_type";
		public static final String VIDEO_URL = "video_url";
		public static final String VIDEO_PLAYID = "video_playid";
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

	public String getStrace_read() {
		return strace_read;
	}

	public void setStrace_read(String strace_read) {
		this.strace_read = strace_read;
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

	/**
	 * Returns 0 both for a real zero and for a strace_cool that was missing or non-numeric in the
	 * source JSON.
	 */
	public long getStrace_cool() {
		return strace_cool;
	}

	public void setStrace_cool(long strace_cool) {
		this.strace_cool = strace_cool;
	}

	public String getStrace_pic() {
		return strace_pic;
	}

	public void setStrace_pic(String strace_pic) {
		this.strace_pic = strace_pic;
	}

	public String getStrace_picd() {
		return strace_picd;
	}

	public void setStrace_picd(String strace_picd) {
		this.strace_picd = strace_picd;
	}
	

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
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
	
	public String getMember_age() {
		return member_age;
	}
	
	public void setMember_age(String member_age) {
		this.member_age = member_age;
	}
	
	public String getMember_qianming() {
		return member_qianming;
	}
	
	public void setMember_qianming(String member_qianming) {
		this.member_qianming = member_qianming;
	}
	
	public String getStrace_name() {
		return strace_name;
	}

	public void setStrace_name(String strace_name) {
		this.strace_name = strace_name;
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


	@Override
	public String toString() {
		// Lists all twenty-one fields in declaration order for logging. An instance built with new
		// NewsDetails() and never filled prints null for each string, while parsed instances show
		// empty text for absent keys.
		return "NewsDetails [strace_id=" + strace_id + ", strace_storeid="
				+ strace_storeid + ", strace_storelogo=" + strace_storelogo
				+ ", strace_time=" + strace_time + ", strace_read="
				+ strace_read + ", strace_title=" + strace_title
				+ ", strace_storename=" + strace_storename + ", strace_cool="
				+ strace_cool + ", strace_pic=" + strace_pic + ", strace_picd="
				+ strace_picd + ", comment=" + comment + ", strace_comment="
				+ strace_comment + ", member_sex=" + member_sex
				+ ", member_truename=" + member_truename + ", member_id="
				+ member_id + ", member_age=" + member_age
				+ ", member_qianming=" + member_qianming + ", strace_name="
				+ strace_name + ", strace_type=" + strace_type + ", video_url="
				+ video_url + ", video_playid=" + video_playid + "]";
	}


}
