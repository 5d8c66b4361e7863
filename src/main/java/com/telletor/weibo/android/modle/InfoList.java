/*
 * Turns a JSON array text into a list of flat records, one per array element, with every field
 * held as a string except the picture field, which becomes an array. newInstanceList reads each
 * element's values by the keys in the nested Attr class and passes them in a fixed order to the
 * all-field constructor. Reading with optString turns absent keys into empty strings rather than
 * errors. A parse failure is printed and ends the loop, and the records built up to that point are
 * still returned. Instances share no state, and each field has a getter and a setter.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoList {
	
	/**
	 * 类解析（私信列表）
	 */
	private String message_id;
	private String member_truename;
	private String message_title;
	private String member_avatar;
	private String message_time;
	private String message_body;
	private String from_member_id;
	private String message_url; 
	private String message_app;
	private String message_xtype;
	/**
	 * Null when the source value is absent, empty or JSON null; otherwise the pieces of the source
	 * text split on commas.
	 */
	private String[] message_pic;
	private String member_zaixian_time;
	private String member_qianming;
	private String member_age;
	private String member_sex;
	private String member_zhibo_id;
	private String liwu_price;
	private String liwu_pic;
	private String member_id;
	private String member_uid;
	private String message_read;
	
	
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public InfoList(){
		
	}
	
    /**
     * Stores each argument as given, keeping the message_pic array reference rather than copying
     * it. Every parameter but one is a String, so swapping two arguments still compiles but puts
     * values in the wrong fields; callers must keep this order.
     */
    public InfoList(String message_id, String member_truename,
			String message_title, String member_avatar, String message_time,
			String message_body, String from_member_id, String message_url,
			String message_app, String message_xtype, String[] message_pic,
			String member_zaixian_time, String member_qianming,
			String member_age, String member_sex, String member_zhibo_id,
			String liwu_price, String liwu_pic, String member_id,
			String member_uid,String message_read) {
		super();
		this.message_id = message_id;
		this.member_truename = member_truename;
		this.message_title = message_title;
		this.member_avatar = member_avatar;
		this.message_time = message_time;
		this.message_body = message_body;
		this.from_member_id = from_member_id;
		this.message_url = message_url;
		this.message_app = message_app;
		this.message_xtype = message_xtype;
		this.message_pic = message_pic;
		this.member_zaixian_time = member_zaixian_time;
		this.member_qianming = member_qianming;
		this.member_age = member_age;
		this.member_sex = member_sex;
		this.member_zhibo_id = member_zhibo_id;
		this.liwu_price = liwu_price;
		this.liwu_pic = liwu_pic;
		this.member_id = member_id;
		this.member_uid = member_uid;
		this.message_read = message_read;
	}

	/**
	 * Walks the array by index and builds one record per element, so "[]" yields an empty list. A
	 * failure at element k leaves elements 0 to k-1 in the returned list. The caller gets no
	 * signal that the list is cut short.
	 */
	public static ArrayList<InfoList> newInstanceList(String json) {
		ArrayList<InfoList> infoLists = new ArrayList<InfoList>();
		try {
			// Text that is not a JSON array throws here, before any record is built, so the result
			// is an empty list.
			JSONArray jsonArray = new JSONArray(json);
			int length = jsonArray.length();
			for(int i = 0; i < length; i++) {
				// Throws if this element is not an object, which ends the loop early and skips
				// every later element, even well-formed ones.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// For a missing key optString gives "", and for a JSON null it gives the text
				// "null", so these String fields are not null after parsing.
				String messageId = jsonObject.optString(Attr.MESSAGE_ID);
				String memberTruename = jsonObject.optString(Attr.MEMBER_TRUENAME);
				String title = jsonObject.optString(Attr.MESSAGE_TITLE);
				String memberAvatar = jsonObject.optString(Attr.MEMBER_AVATAR);
				String messageTime = jsonObject.optString(Attr.MESSAGE_TIME);
				String messageBody = jsonObject.optString(Attr.MESSAGE_BODY);
				String fromMemberId = jsonObject.optString(Attr.FROM_MEMBER_ID);
				String messageUrl = jsonObject.optString(Attr.MESSAGE_URL); 
				String messageApp = jsonObject.optString(Attr.MESSAGE_APP);
				String messageXtype = jsonObject.optString(Attr.MESSAGE_XTYPE);
				String messagePicStr = jsonObject.optString(Attr.MESSAGE_PIC);
				String[] messagePic = null;
				// The "null" text is what a JSON null value arrives as, and it is treated like a
				// missing value. Example: "a.jpg,b.jpg" gives {"a.jpg","b.jpg"} and "a.jpg" gives
				// a one-element array. String.split drops trailing empty pieces, so "a.jpg," gives
				// {"a.jpg"}, but ",a.jpg" keeps a leading "".
				if(messagePicStr == null || messagePicStr.equals("null") || messagePicStr.equals("")){
					messagePic = null;
				}else{
					messagePic = messagePicStr.split(",");
				}
				
				String memberZaixianTime = jsonObject.optString(Attr.MEMBER_ZAIXIAN_TIME);
				String memberQianming = jsonObject.optString(Attr.MEMBER_QIANMING);
				String memberAge = jsonObject.optString(Attr.MEMBER_AGE);
				String memberSex = jsonObject.optString(Attr.MEMBER_SEX);
				String memberZhiboId = jsonObject.optString(Attr.MEMBER_ZHIBO_ID);
				String liwu_price = jsonObject.optString(Attr.LIWU_PRICE);
				String liwu_pic = jsonObject.optString(Attr.LIWU_PIC);
				String member_id = jsonObject.optString(Attr.MEMBER_ID);
				String member_uid = jsonObject.optString(Attr.MEMBER_UID);
				String message_read = jsonObject.optString(Attr.MESSAGE_READ);
				
				// The argument order must match the constructor's parameter order field for field.
				InfoList infoList = new InfoList(messageId, memberTruename, title,
						memberAvatar, messageTime, messageBody, fromMemberId, 
						messageUrl, messageApp, messageXtype, messagePic, memberZaixianTime, 
						memberQianming, memberAge, memberSex, memberZhiboId, liwu_price, liwu_pic, member_id, member_uid,message_read);
				infoLists.add(infoList);
			}
		} catch (JSONException e) {
			// The exception is only printed, so the caller sees a shorter or empty list instead of
			// an error.
			e.printStackTrace();
		}
		return infoLists;
	}
	
	/**
	 * Holds the JSON key read for each field. Changing a value here changes which key
	 * newInstanceList looks up.
	 */
	public static class Attr {
		public static final String MESSAGE_ID = "message_id";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MESSAGE_TITLE = "message_title";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String MESSAGE_TIME = "message_time";
		public static final String MESSAGE_BODY = "message_body";
		public static final String FROM_MEMBER_ID = "from_member_id";
		public static final String MESSAGE_URL = "message_url"; 
		public static final String MESSAGE_APP = "message_app";
		public static final String MESSAGE_XTYPE = "message_xtype";
		public static final String MESSAGE_PIC = "message_pic";
		public static final String MEMBER_ZAIXIAN_TIME = "member_zaixian_time";
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String MEMBER_AGE = "member_age";
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_ZHIBO_ID = "member_zhibo_id";
		public static final String LIWU_PRICE = "liwu_price";
		public static final String LIWU_PIC = "liwu_pic";
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_UID = "member_uid";
		public static final String MESSAGE_READ = "message_read";
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getMember_truename() {
		return member_truename;
	}

	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}

	public String getMessage_title() {
		return message_title;
	}

	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMessage_time() {
		return message_time;
	}

	public void setMessage_time(String message_time) {
		this.message_time = message_time;
	}

	public String getMessage_body() {
		return message_body;
	}

	public void setMessage_body(String message_body) {
		this.message_body = message_body;
	}

	public String getFrom_member_id() {
		return from_member_id;
	}

	public void setFrom_member_id(String from_member_id) {
		this.from_member_id = from_member_id;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public String getMessage_app() {
		return message_app;
	}

	public void setMessage_app(String message_app) {
		this.message_app = message_app;
	}

	public String getMessage_xtype() {
		return message_xtype;
	}

	public void setMessage_xtype(String message_xtype) {
		this.message_xtype = message_xtype;
	}

	/**
	 * Returns the stored array itself, so a caller changing its elements changes this record. The
	 * value may be null.
	 */
	public String[] getMessage_pic() {
		return message_pic;
	}

	public void setMessage_pic(String[] message_pic) {
		this.message_pic = message_pic;
	}

	public String getMember_zaixian_time() {
		return member_zaixian_time;
	}

	public void setMember_zaixian_time(String member_zaixian_time) {
		this.member_zaixian_time = member_zaixian_time;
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

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public String getMember_zhibo_id() {
		return member_zhibo_id;
	}

	public void setMember_zhibo_id(String member_zhibo_id) {
		this.member_zhibo_id = member_zhibo_id;
	}

	public String getLiwu_price() {
		return liwu_price;
	}

	public void setLiwu_price(String liwu_price) {
		this.liwu_price = liwu_price;
	}

	public String getLiwu_pic() {
		return liwu_pic;
	}

	public void setLiwu_pic(String liwu_pic) {
		this.liwu_pic = liwu_pic;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_uid() {
		return member_uid;
	}

	public void setMember_uid(String member_uid) {
		this.member_uid = member_uid;
	}

	/**
	 * Despite the name, reads message_read, the value parsed from the "message_read" key.
	 */
	public String getMember_read() {
		return message_read;
	}

	/**
	 * Writes message_read, the same field getMember_read returns.
	 */
	public void setMember_read(String member_read) {
		this.message_read = member_read;
	}

	@Override
	public String toString() {
		// message_pic is concatenated as an array, so it prints Java's default array identity
		// text, not the picture names.
		return "InfoList [message_id=" + message_id + ", member_truename="
				+ member_truename + ", message_title=" + message_title
				+ ", member_avatar=" + member_avatar + ", message_time="
				+ message_time + ", message_body=" + message_body
				+ ", from_member_id=" + from_member_id + ", message_url="
				+ message_url + ", message_app=" + message_app
				+ ", message_xtype=" + message_xtype + ", message_pic="
				+ message_pic + ", member_zaixian_time=" + member_zaixian_time
				+ ", member_qianming=" + member_qianming + ", member_age="
				+ member_age + ", member_sex=" + member_sex
				+ ", member_zhibo_id=" + member_zhibo_id + ", liwu_price="
				+ liwu_price + ", liwu_pic=" + liwu_pic + ", member_id="
				+ member_id + ", member_uid=" + member_uid + ", message_read="
				+ message_read + "]";
	}
	
}
