/*
 * Turns a JSON array of comment objects into a list of NewsComment holders, each with eleven
 * string fields about one comment, its author and the item it belongs to. newInstanceList is the
 * entry point. It parses the text, reads each element key by key, and passes the values to the
 * eleven-argument constructor in a fixed order. The nested Attr constants spell the same keys that
 * the parser writes out as literals, so both must be changed together. Once built, instances are
 * plain mutable beans with no shared state.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsComment {
	
	private String scomm_id; 			// 新闻评论的id号
	private String scomm_content; 		// 新闻评论的文本内容
	private String scomm_memberid; 		// 评论用户的id号
	private String scomm_membername;  	// 评论用户的昵称名
	private String scomm_time; 			// 评论的时间
	private String scomm_memberavatar; 	// 评论用户的头像
	
	private String member_sex;		 	// 用户的性别
	private String member_qianming; 	// 用户的签名
	private String strace_avatar;
	
	private String member_id; 			// 用户的id
	private String strace_id; 			// 此新闻的id号
	
	
	/**
	 * Leaves every field null. newInstanceList instead stores an empty string for each key the
	 * JSON lacks, so code that checks for empty text must also handle null for instances made
	 * here.
	 */
	public NewsComment() {
		// 无参的构造函数
	}

	/**
	 * All eleven parameters are Strings, so passing them in the wrong order still compiles.
	 * newInstanceList depends on this exact order, and any change here must be mirrored in its
	 * call.
	 */
	public NewsComment(String scomm_id, String scomm_content,
			String scomm_memberid, String scomm_membername, String scomm_time,
			String scomm_memberavatar, String member_sex,
			String member_qianming, String strace_avatar, String member_id,
			String strace_id) {
		
		this.scomm_id = scomm_id;
		this.scomm_content = scomm_content;
		this.scomm_memberid = scomm_memberid;
		this.scomm_membername = scomm_membername;
		this.scomm_time = scomm_time;
		this.scomm_memberavatar = scomm_memberavatar;
		this.member_sex = member_sex;
		this.member_qianming = member_qianming;
		this.strace_avatar = strace_avatar;
		this.member_id = member_id;
		this.strace_id = strace_id;
	}
	
	
	/**
	 * 处理获得到所有的新闻的评论的json
	 */
	public static ArrayList<NewsComment> newInstanceList(String json) {
		// The list is created before parsing, so the method never returns null. Malformed text and
		// "[]" both give an empty list.
		ArrayList<NewsComment> arrayList = new ArrayList<NewsComment>();
		try{
			JSONArray jsonArray = new JSONArray(json);
			int j=jsonArray.length();
			for (int i = 0; i < j; i++) {
				// getJSONObject throws when an element is not an object, and the catch below then
				// ends the whole loop. Elements added before that point are kept and later ones
				// are dropped: for [{...}, 5, {...}] only the first comment survives, and the list
				// has size 1.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// optString gives an empty string for an absent key, so an element without
				// scomm_time is still built, with that field empty rather than null.
				String scomm_id = jsonObject.optString("scomm_id");
				String scomm_content = jsonObject.optString("scomm_content");
				String scomm_memberid = jsonObject.optString("scomm_memberid");
				String scomm_membername = jsonObject.optString("scomm_membername");
				String scomm_time = jsonObject.optString("scomm_time");
				String scomm_memberavatar = jsonObject.optString("scomm_memberavatar");
				String member_sex = jsonObject.optString("member_sex");
				String member_qianming = jsonObject.optString("member_qianming");
				String strace_avatar = jsonObject.optString("strace_avatar");
				String member_id = jsonObject.optString("member_id");
				String strace_id = jsonObject.optString("strace_id");
				
				// Arguments follow the constructor's parameter order one to one, and each JSON key
				// is spelled the same as its field.
				arrayList.add(new NewsComment(scomm_id, scomm_content, scomm_memberid, scomm_membername,
						scomm_time, scomm_memberavatar, member_sex, member_qianming, strace_avatar,
						member_id, strace_id));
			}
		}catch(JSONException e){
			// The error is only printed. The caller receives the list built so far and cannot tell
			// a parse failure from an array that was simply short.
			e.printStackTrace();
		}
		
		return arrayList;
	}
	
	/**
	 * JSON key names, one per field, equal to the literals in newInstanceList. Other code can use
	 * them to read or write the same keys without retyping them.
	 */
	public static class Attr {
		
		public static final String STRACE_ID = "strace_id";
		public static final String SCOMM_ID = "scomm_id";
		public static final String SCOMM_TIME = "scomm_time";
		public static final String SCOMM_MEMBERAVATAR = "scomm_memberavatar";
		public static final String SCOMM_MEMBERNAME = "scomm_membername";
		public static final String SCOMM_MEMBERID = "scomm_memberid";
		public static final String SCOMM_CONTENT = "scomm_content";
		public static final String STRACE_AVATAR = "strace_avatar";
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String MEMBER_ID = "member_id";
	}
	
	
	
	
	public String getScomm_id() {
		return scomm_id;
	}

	public void setScomm_id(String scomm_id) {
		this.scomm_id = scomm_id;
	}

	public String getScomm_content() {
		return scomm_content;
	}

	public void setScomm_content(String scomm_content) {
		this.scomm_content = scomm_content;
	}

	public String getScomm_memberid() {
		return scomm_memberid;
	}

	public void setScomm_memberid(String scomm_memberid) {
		this.scomm_memberid = scomm_memberid;
	}

	public String getScomm_membername() {
		return scomm_membername;
	}

	public void setScomm_membername(String scomm_membername) {
		this.scomm_membername = scomm_membername;
	}

	public String getScomm_time() {
		return scomm_time;
	}

	public void setScomm_time(String scomm_time) {
		this.scomm_time = scomm_time;
	}

	public String getScomm_memberavatar() {
		return scomm_memberavatar;
	}

	public void setScomm_memberavatar(String scomm_memberavatar) {
		this.scomm_memberavatar = scomm_memberavatar;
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

	public String getStrace_avatar() {
		return strace_avatar;
	}

	public void setStrace_avatar(String strace_avatar) {
		this.strace_avatar = strace_avatar;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getStrace_id() {
		return strace_id;
	}

	public void setStrace_id(String strace_id) {
		this.strace_id = strace_id;
	}

	@Override
	public String toString() {
		// Joins all eleven fields in declaration order for logging. Under Java string
		// concatenation a null field prints as the text null, which happens for instances from the
		// no-argument constructor or after a setter is given null.
		return "NewsComment [scomm_id=" + scomm_id + ", scomm_content="
				+ scomm_content + ", scomm_memberid=" + scomm_memberid
				+ ", scomm_membername=" + scomm_membername + ", scomm_time="
				+ scomm_time + ", scomm_memberavatar=" + scomm_memberavatar
				+ ", member_sex=" + member_sex + ", member_qianming="
				+ member_qianming + ", strace_avatar=" + strace_avatar
				+ ", member_id=" + member_id + ", strace_id=" + strace_id + "]";
	}
	
}
