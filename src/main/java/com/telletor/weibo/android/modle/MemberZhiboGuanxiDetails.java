/*
 * Parses a JSON object into a MemberZhiboGuanxiDetails holding only member_guanxi and member_id.
 * It returns null for text that is not a JSON object or for an object with no keys, and a missing
 * key becomes an empty string.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberZhiboGuanxiDetails {
	private String	member_guanxi;
	private String	member_id;

	public MemberZhiboGuanxiDetails() {
	}

	public static MemberZhiboGuanxiDetails newInstance(String content) {
		MemberZhiboGuanxiDetails details = null;
		try {
			JSONObject object = new JSONObject(content);
			// An object holding only unrelated keys still passes this check and yields two empty
			// strings.
			if (object.length() > 0) {
				details = new MemberZhiboGuanxiDetails();
				details.setMember_guanxi(object.optString(Attr.MEMBER_GUANXI));
				details.setMember_id(object.optString(Attr.MEMBER_ID));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return details;
	}

	public String getMember_guanxi() {
		return member_guanxi;
	}

	public void setMember_guanxi(String member_guanxi) {
		this.member_guanxi = member_guanxi;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	@Override
	public String toString() {
		return "MemberZhiboGuanxiDetails [member_guanxi=" + member_guanxi
				+ ", member_id=" + member_id + "]";
	}

	public static class Attr {
		public static final String MEMBER_GUANXI = "member_guanxi";
		public static final String MEMBER_ID = "member_id";
	}
}
