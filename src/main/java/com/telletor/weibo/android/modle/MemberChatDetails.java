/*
 * Parses a single JSON object into a holder of five member-related string values, read by the key
 * names kept in the nested Attr class. newInstance returns null both when the text is not a valid
 * JSON object and when the object has no keys, so callers must check for null before using the
 * result.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberChatDetails {
	private String member_points;//积分
	private String member_sns;
	private String member_liwu;//礼物
	private String look_read;
	private String member_vip;//是不是vip


	/**
	 * Example: "{}" has length 0 and returns null; {"member_vip":"1"} returns an object whose
	 * member_vip is "1" and whose other four fields are empty strings, because optString yields ""
	 * for absent keys.
	 */
	public static MemberChatDetails newInstance(String jsonString) {
		MemberChatDetails memberChatDetails=null;
		try {
			JSONObject jsonObject=new JSONObject(jsonString);
			if(jsonObject.length()>0){
				memberChatDetails=new MemberChatDetails();
				memberChatDetails.setMember_points(jsonObject.optString(MemberChatDetails.Attr.MEMBER_POINTS));
				memberChatDetails.setMember_sns(jsonObject.optString(MemberChatDetails.Attr.MEMBER_SNS));
				memberChatDetails.setMember_liwu(jsonObject.optString(MemberChatDetails.Attr.MEMBER_LIWU));
				memberChatDetails.setLook_read(jsonObject.optString(MemberChatDetails.Attr.LOOK_READ));
				memberChatDetails.setMember_vip(jsonObject.optString(MemberChatDetails.Attr.MEMBER_VIP));
			}

		} catch (JSONException e) {
			// The error is printed and swallowed, so the method returns the still-null result
			// instead of throwing.
			e.printStackTrace();
		}
		return memberChatDetails;
	}

	public String getMember_points() {
		return member_points;
	}

	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}

	public String getMember_sns() {
		return member_sns;
	}

	public void setMember_sns(String member_sns) {
		this.member_sns = member_sns;
	}

	public String getMember_liwu() {
		return member_liwu;
	}

	public void setMember_liwu(String member_liwu) {
		this.member_liwu = member_liwu;
	}

	public String getLook_read() {
		return look_read;
	}

	public void setLook_read(String look_read) {
		this.look_read = look_read;
	}

	public String getMember_vip() {
		return member_vip;
	}

	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}

	@Override
	public String toString() {
		return "MemberChatDetails [member_points=" + member_points + ", member_sns=" + member_sns + ", member_liwu=" + member_liwu
				+ ", look_read=" + look_read + ", member_vip=" + member_vip + "]";
	}
	/**
	 * Key names read by newInstance; changing one changes which JSON key fills the matching field.
	 */
	public static class Attr{
		public static final String MEMBER_POINTS="member_points";
		public static final String MEMBER_SNS="member_sns";
		public static final String MEMBER_LIWU="member_liwu";
		public static final String LOOK_READ="look_read";
		public static final String MEMBER_VIP="member_vip";

	}

}
