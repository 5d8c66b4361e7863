/*
 * Turns the text of one JSON object into a single record of seven string fields, using the keys in
 * the nested Attr class. newInstance gives null when the text is not a JSON object or the object
 * is empty. Otherwise it fills each field through its setter, and optString turns absent keys into
 * empty strings. Getters and setters are the only other members.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoXitong {
	/**
	 * 解析我的消息 系统消息
	 */
	
	private String message_id;
	private String message_title;
	private String message_time;
	private String message_count;
	private String member_sns;
	private String member_guanzhu;
	private String member_fensi;
	
	
	/**
	 * Example: "{}" gives null, while {"message_count":3} gives a record with message_count "3"
	 * and "" in the other six fields. Callers must check for null before use.
	 */
	public static InfoXitong newInstance(String json){
		InfoXitong infoXitong = null;
		try{
			JSONObject jsonObject = new JSONObject(json);
			// An empty object yields null rather than a record with every field empty.
			if(jsonObject.length() > 0){
				infoXitong = new InfoXitong();
				infoXitong.setMessage_id(jsonObject.optString(Attr.MESSAGE_ID));
				infoXitong.setMessage_title(jsonObject.optString(Attr.MESSAGE_TITLE));
				infoXitong.setMessage_time(jsonObject.optString(Attr.MESSAGE_TIME));
				infoXitong.setMessage_count(jsonObject.optString(Attr.MESSAGE_COUNT));
				infoXitong.setMember_sns(jsonObject.optString(Attr.MEMBER_SNS));
				infoXitong.setMember_guanzhu(jsonObject.optString(Attr.MEMBER_GUANZHU));
				infoXitong.setMember_fensi(jsonObject.optString(Attr.MEMBER_FENSI));
			}
		}catch(JSONException e){
			// A parse failure is only printed, and null is returned just as for an empty object,
			// so the two cases look the same.
			e.printStackTrace();
		}
		
		return infoXitong;
	}
	
	/**
	 * Holds the JSON key read for each field, and newInstance looks each one up by these names.
	 */
	public static class Attr {
		public static final String MESSAGE_ID = "message_id";
		public static final String MESSAGE_TITLE = "message_title";
		public static final String MESSAGE_TIME = "message_time";
		public static final String MESSAGE_COUNT = "message_count";
		public static final String MEMBER_SNS = "member_sns";
		public static final String MEMBER_GUANZHU = "member_guanzhu";
		public static final String MEMBER_FENSI = "member_fensi";
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getMessage_title() {
		return message_title;
	}

	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}

	public String getMessage_time() {
		return message_time;
	}

	public void setMessage_time(String message_time) {
		this.message_time = message_time;
	}

	public String getMessage_count() {
		return message_count;
	}

	public void setMessage_count(String message_count) {
		this.message_count = message_count;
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

	@Override
	public String toString() {
		return "InfoXitong [message_id=" + message_id + ", message_title="
				+ message_title + ", message_time=" + message_time
				+ ", message_count=" + message_count + ", member_sns="
				+ member_sns + ", member_guanzhu=" + member_guanzhu
				+ ", member_fensi=" + member_fensi + "]";
	}

}
