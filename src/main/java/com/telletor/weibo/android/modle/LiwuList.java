/*
 * Holds one gift record, pairing the gift's own details with the sending member's profile, and
 * turns JSON array text into a list of such records. newInstanceList parses the array, reads each
 * element's values by the key names kept in the nested Attr class, and passes them by position to
 * the full constructor; every value stays a String. Parse errors are printed and swallowed, so
 * callers always get a list back, possibly empty or holding only the elements read before the
 * failure.
 */
package com.telletor.weibo.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiwuList {
	private String liwu_id;          //礼物id
	private String liwu_name;        //礼物标题
	private String liwu_num;         //礼物数量
	private String liwu_price;       //礼物价格
	private String log_time;         //送礼物日期
	private String liwu_pic;         //礼物图片
	private String member_sex;       //礼物送出人性别
	private String member_truename;  //礼物送出人昵称
	private String member_id;        //礼物送出人id
	private String member_qianming;  //礼物送出人签名
	private String member_age;       //礼物送出人年龄
	private String member_zaixian_time;//礼物送出人在线时间
	private String member_avatar;    //礼物送出人的头像
	private String liwu_liuyan;		 //留言
	private String log_id;			 //log_id礼物记录id


	/**
	 * Builds one record per array element, in array order. For example, the text [{"liwu_id":"5"}]
	 * yields a one-item list whose liwu_id is "5" and whose other fourteen fields are empty
	 * strings, because optString gives "" for an absent key. Text that is not a JSON array yields
	 * an empty list.
	 */
	public static ArrayList<LiwuList> newInstanceList(String jsonString) {
		ArrayList<LiwuList> list = new ArrayList<LiwuList>();
		LiwuList liwuList ;
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			JSONObject jsonObject ;
			// The length is read once before the loop, which is fine because the array is never
			// changed inside it.
			for (int len = jsonArray.length(), i = 0; i < len; i++) {
				// getJSONObject throws if an element is not an object, which ends the whole loop;
				// records already added stay in the returned list.
				jsonObject = jsonArray.getJSONObject(i);
				String liwu_id=jsonObject.optString(LiwuList.Attr.LIWU_ID);
				String liwu_name=jsonObject.optString(LiwuList.Attr.LIWU_NAME);
				String liwu_num=jsonObject.optString(LiwuList.Attr.LIWU_NUM);
				String liwu_price=jsonObject.optString(LiwuList.Attr.LIWU_PRICE);
				String log_time=jsonObject.optString(LiwuList.Attr.LOG_TIME);
				String liwu_pic=jsonObject.optString(LiwuList.Attr.LIWU_PIC);
				String member_sex=jsonObject.optString(LiwuList.Attr.MEMBER_SEX);
				String member_truename=jsonObject.optString(LiwuList.Attr.MEMBER_TRUENAME);
				String member_id=jsonObject.optString(LiwuList.Attr.MEMBER_ID);
				String member_qianming=jsonObject.optString(LiwuList.Attr.MEMBER_QIANMING);
				String member_age=jsonObject.optString(LiwuList.Attr.MEMBER_AGE);
				String member_zaixian_time=jsonObject.optString(LiwuList.Attr.MEMBER_ZAIXIAN_TIME);
				String member_avatar=jsonObject.optString(LiwuList.Attr.MEMBER_AVATAR);
				String liwu_liuyan=jsonObject.optString(LiwuList.Attr.LIWU_LIUYAN);
				String log_id=jsonObject.optString(LiwuList.Attr.LOG_ID);
				// Arguments must follow the constructor's parameter order exactly; since all are
				// Strings, a swapped pair still compiles and silently stores values in the wrong
				// fields.
				liwuList = new LiwuList(liwu_id,liwu_name,liwu_num,liwu_price,log_time,liwu_pic,
						member_sex,member_truename,member_id,member_qianming,member_age,
						member_zaixian_time,member_avatar,liwu_liuyan,log_id);
				list.add(liwuList);
			}

		} catch (JSONException e) {
			// The exception is only printed, never rethrown, so a malformed response and an empty
			// array both reach the caller as an empty list.
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Leaves every field null, unlike parsed records, where absent keys become empty strings; code
	 * that fills one through setters should expect null for anything not set.
	 */
	public LiwuList() {
		super();
	}
	/**
	 * Stores the fifteen values as given, with no checks, so null or empty strings are accepted
	 * for any of them.
	 */
	public LiwuList(String liwu_id, String liwu_name, String liwu_num,
			String liwu_price, String log_time, String liwu_pic,
			String member_sex, String member_truename, String member_id,
			String member_qianming, String member_age,
			String member_zaixian_time,String member_avatar,String liwu_liuyan,String log_id) {
		super();
		this.liwu_id = liwu_id;
		this.liwu_name = liwu_name;
		this.liwu_num = liwu_num;
		this.liwu_price = liwu_price;
		this.log_time = log_time;
		this.liwu_pic = liwu_pic;
		this.member_sex = member_sex;
		this.member_truename = member_truename;
		this.member_id = member_id;
		this.member_qianming = member_qianming;
		this.member_age = member_age;
		this.member_zaixian_time = member_zaixian_time;
		this.member_avatar=member_avatar;
		this.liwu_liuyan=liwu_liuyan;
		this.log_id=log_id;
	}
	public String getLiwu_id() {
		return liwu_id;
	}
	public void setLiwu_id(String liwu_id) {
		this.liwu_id = liwu_id;
	}
	public String getLiwu_name() {
		return liwu_name;
	}
	public void setLiwu_name(String liwu_name) {
		this.liwu_name = liwu_name;
	}
	public String getLiwu_num() {
		return liwu_num;
	}
	public void setLiwu_num(String liwu_num) {
		this.liwu_num = liwu_num;
	}
	public String getLiwu_price() {
		return liwu_price;
	}
	public void setLiwu_price(String liwu_price) {
		this.liwu_price = liwu_price;
	}
	public String getLog_time() {
		return log_time;
	}
	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}
	public String getLiwu_pic() {
		return liwu_pic;
	}
	public void setLiwu_pic(String liwu_pic) {
		this.liwu_pic = liwu_pic;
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
	public String getMember_zaixian_time() {
		return member_zaixian_time;
	}
	public void setMember_zaixian_time(String member_zaixian_time) {
		this.member_zaixian_time = member_zaixian_time;
	}
	public String getMember_avatar() {
		return member_avatar;
	}
	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}
	public String getLiwu_liuyan() {
		return liwu_liuyan;
	}
	public void setLiwu_liuyan(String liwu_liuyan) {
		this.liwu_liuyan = liwu_liuyan;
	}
	public String getLog_id() {
		return log_id;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}
	/**
	 * Debug text built by concatenation; a null field appears as the word null.
	 */
	@Override
	public String toString() {
		return "LiwuList [liwu_id=" + liwu_id + ", liwu_name=" + liwu_name
				+ ", liwu_num=" + liwu_num + ", liwu_price=" + liwu_price
				+ ", log_time=" + log_time + ", liwu_pic=" + liwu_pic
				+ ", member_sex=" + member_sex + ", member_id=" + member_id
				+ ", member_qianming=" + member_qianming + ", member_age="
				+ member_age + ", member_zaixian_time=" + member_zaixian_time + ",member_avatar=" + member_avatar + ",liwu_liuyan=" + liwu_liuyan
				+ ",log_id=" + log_id
				+ "]";
	}
	/**
	 * JSON key names read by newInstanceList; each must match the key spelled in the input JSON,
	 * because a mismatch gives an empty string rather than an error.
	 */
	public static class Attr{
		public static final String LIWU_ID = "liwu_id";
		public static final String LIWU_NAME = "liwu_name";
		public static final String LIWU_NUM = "liwu_num";
		public static final String LIWU_PRICE = "liwu_price";
		public static final String LOG_TIME="log_time";
		public static final String LIWU_PIC="liwu_pic";
		public static final String MEMBER_SEX="member_sex";
		public static final String MEMBER_TRUENAME="member_truename";
		public static final String MEMBER_ID="member_id";
		public static final String MEMBER_QIANMING="member_qianming";
		public static final String MEMBER_AGE="member_age";
		public static final String MEMBER_ZAIXIAN_TIME="member_zaixian_time";
		public static final String MEMBER_AVATAR="member_avatar";
		public static final String LIWU_LIUYAN="liwu_liuyan";
		public static final String LOG_ID="log_id";
	}


}
