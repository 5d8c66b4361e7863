/*
 * Holds a flat set of text values read from a single JSON object. newInstance parses the string,
 * and if the object has at least one key it creates a UnionTab. It then copies every key named in
 * Attr into that object through the setters. There is no all-fields constructor, so the setters
 * are the only way values get in. Every field is a String, including those holding points or
 * times, so any number conversion is left to the caller. After parsing, a missing key gives an
 * empty string rather than null.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionTab {
	/**
	 * Each field holds the raw optString text for its matching Attr key; nothing is parsed or
	 * validated here.
	 */
	private String huati;
	private String pinglu;
	private String yuedu;
	private String store_avatar;
	private String store_time;
	private String news;
	private String member_avatar;
	private String member_sex;
	private String member_qianming;
	private String member_age;
	private String member_areainfo;
	private String store_vip_state;
	private String member_zaixian_time;
	private String member_truename;
	private String member_id;
	private String newuser;
	private String xianshi;
	private String actile;
	private String goods;
	private String duobao;
	private String member_sns;
	private String member_guanzhu;
	private String member_fensi;
	private String member_liwu;
	/**
	 * Filled from member_exppoints, a different JSON key from the one that fills exppoints; the
	 * two values are stored independently.
	 */
	private String member_exppoints;
	private String exppoints;
	private String look_read;
	private String member_qiandao;

	/**
	 * Leaves every field null until a setter runs; newInstance relies on this before copying
	 * values in.
	 */
	public UnionTab() {

	}

	/**
	 * Key names read by newInstance, each constant exactly once. Changing one changes only which
	 * JSON key fills the matching field.
	 */
	public static class Attr {
		public static final String HUATI = "huati";
		public static final String PINGLU = "pinglu";
		public static final String YUEDU = "yuedu";
		public static final String STORE_AVATAR = "store_avatar";
		public static final String STORE_TIME = "store_time";
		public static final String NEWS = "news";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String MEMBER_AGE = "member_age";
		public static final String MEMBER_AREAINFO = "member_areainfo";
		public static final String STORE_VIP_STATE = "store_vip_state";
		public static final String MEMBER_ZAIXIAN_TIME = "member_zaixian_time";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MEMBER_ID = "member_id";
		public static final String NEWUSER = "newuser";
		public static final String XIANSHI = "xianshi";
		public static final String ACTILE = "actile";
		public static final String GOODS = "goods";
		public static final String DUOBAO = "duobao";
		public static final String MEMBER_SNS = "member_sns";
		public static final String MEMBER_GUANZHU = "member_guanzhu";
		public static final String MEMBER_FENSI = "member_fensi";
		public static final String MEMBER_LIWU = "member_liwu";
		public static final String MEMBER_EXPPOINTS = "member_exppoints";
		public static final String EXPPOINTS = "exppoints";
		public static final String LOOK_READ = "look_read";
		public static final String MEMBER_QIANDAO = "member_qiandao";
	}

	/**
	 * Returns null in two cases: data is not a valid JSON object, or it parses to an object with
	 * no keys, such as "{}". Callers must null-check the result.
	 */
	public static UnionTab newInstance(String data) {
		UnionTab unionTab = null;
		try {
			JSONObject object = new JSONObject(data);
			// This counts keys; it does not check whether any Attr key is present. So {"x":1}
			// passes and yields an instance whose every field is "".
			if (object.length() > 0) {
				unionTab = new UnionTab();
				// The order of the setter calls does not matter, because each call writes only its
				// own field.
				unionTab.setYuedu(object.optString(Attr.YUEDU));
				unionTab.setStore_avatar(object.optString(Attr.STORE_AVATAR));
				unionTab.setStore_time(object.optString(Attr.STORE_TIME));
				unionTab.setHuati(object.optString(Attr.HUATI));
				unionTab.setPinglu(object.optString(Attr.PINGLU));
				unionTab.setNews(object.optString(Attr.NEWS));
				unionTab.setMember_avatar(object.optString(Attr.MEMBER_AVATAR));
				unionTab.setMember_sex(object.optString(Attr.MEMBER_SEX));
				unionTab.setMember_qianming(object
						.optString(Attr.MEMBER_QIANMING));
				// The accessor pair for member_age is spelled with a lowercase m, unlike the rest,
				// so calls must use that exact spelling.
				unionTab.setmember_age(object.optString(Attr.MEMBER_AGE));
				unionTab.setMember_areainfo(object
						.optString(Attr.MEMBER_AREAINFO));
				unionTab.setStore_vip_state(object
						.optString(Attr.STORE_VIP_STATE));
				unionTab.setMember_zaixian_time(object
						.optString(Attr.MEMBER_ZAIXIAN_TIME));
				unionTab.setMember_truename(object
						.optString(Attr.MEMBER_TRUENAME));
				unionTab.setMember_id(object.optString(Attr.MEMBER_ID));
				unionTab.setNewuser(object.optString(Attr.NEWUSER));
				unionTab.setXianshi(object.optString(Attr.XIANSHI));
				unionTab.setActile(object.optString(Attr.ACTILE));
				unionTab.setGoods(object.optString(Attr.GOODS));
				unionTab.setDuobao(object.optString(Attr.DUOBAO));
				unionTab.setMember_sns(object.optString(Attr.MEMBER_SNS));
				unionTab.setMember_guanzhu(object
						.optString(Attr.MEMBER_GUANZHU));
				unionTab.setMember_fensi(object.optString(Attr.MEMBER_FENSI));
				unionTab.setMember_liwu(object.optString(Attr.MEMBER_LIWU));
				unionTab.setMember_exppoints(object
						.optString(Attr.MEMBER_EXPPOINTS));
				unionTab.setExppoints(object.optString(Attr.EXPPOINTS));
				unionTab.setLook_read(object.optString(Attr.LOOK_READ));
				unionTab.setMember_qiandao(object.optString(Attr.MEMBER_QIANDAO));
			}
		} catch (JSONException e) {
			// The exception is only printed, and the method returns null, which is the same result
			// as the empty-object case.
			e.printStackTrace();
		}
		return unionTab;
	}

	public String getHuati() {
		return huati;
	}

	public void setHuati(String huati) {
		this.huati = huati;
	}

	public String getPinglu() {
		return pinglu;
	}

	public void setPinglu(String pinglu) {
		this.pinglu = pinglu;
	}

	public String getYuedu() {
		return yuedu;
	}

	public void setYuedu(String yuedu) {
		this.yuedu = yuedu;
	}

	public String getStore_avatar() {
		return store_avatar;
	}

	public void setStore_avatar(String store_avatar) {
		this.store_avatar = store_avatar;
	}

	public String getStore_time() {
		return store_time;
	}

	public void setStore_time(String store_time) {
		this.store_time = store_time;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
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

	/**
	 * Named with a lowercase m, unlike the other getters; it returns the member_age field.
	 */
	public String getmember_age() {
		return member_age;
	}

	/**
	 * Named with a lowercase m, matching getmember_age; newInstance calls this spelling.
	 */
	public void setmember_age(String member_age) {
		this.member_age = member_age;
	}

	public String getMember_areainfo() {
		return member_areainfo;
	}

	public void setMember_areainfo(String member_areainfo) {
		this.member_areainfo = member_areainfo;
	}

	public String getStore_vip_state() {
		return store_vip_state;
	}

	public void setStore_vip_state(String store_vip_state) {
		this.store_vip_state = store_vip_state;
	}

	public String getMember_zaixian_time() {
		return member_zaixian_time;
	}

	public void setMember_zaixian_time(String member_zaixian_time) {
		this.member_zaixian_time = member_zaixian_time;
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

	public String getNewuser() {
		return newuser;
	}

	public void setNewuser(String newuser) {
		this.newuser = newuser;
	}

	public String getXianshi() {
		return xianshi;
	}

	public void setXianshi(String xianshi) {
		this.xianshi = xianshi;
	}

	public String getActile() {
		return actile;
	}

	public void setActile(String actile) {
		this.actile = actile;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getDuobao() {
		return duobao;
	}

	public void setDuobao(String duobao) {
		this.duobao = duobao;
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

	public String getMember_liwu() {
		return member_liwu;
	}

	public void setMember_liwu(String member_liwu) {
		this.member_liwu = member_liwu;
	}

	public String getMember_exppoints() {
		return member_exppoints;
	}

	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}

	/**
	 * Returns the value read from the exppoints key, not the one from member_exppoints.
	 */
	public String getExppoints() {
		return exppoints;
	}

	public void setExppoints(String exppoints) {
		this.exppoints = exppoints;
	}

	public String getLook_read() {
		return look_read;
	}

	public void setLook_read(String look_read) {
		this.look_read = look_read;
	}

	/**
	 * Returns the text read for member_qiandao; it is "" when the key was absent from the parsed
	 * object.
	 */
	public String getMember_qiandao() {
		return member_qiandao;
	}

	public void setMember_qiandao(String member_qiandao) {
		this.member_qiandao = member_qiandao;
	}



	@Override
	public String toString() {
		// Lists every field by name. A null field prints as "null", and an empty one prints
		// nothing after the equals sign.
		return "UnionTab [huati=" + huati + ", pinglu=" + pinglu + ", yuedu="
				+ yuedu + ", store_avatar=" + store_avatar + ", store_time="
				+ store_time + ", news=" + news + ", member_avatar="
				+ member_avatar + ", member_sex=" + member_sex
				+ ", member_qianming=" + member_qianming + ", member_age="
				+ member_age + ", member_areainfo=" + member_areainfo
				+ ", store_vip_state=" + store_vip_state
				+ ", member_zaixian_time=" + member_zaixian_time
				+ ", member_truename=" + member_truename + ", member_id="
				+ member_id + ", newuser=" + newuser + ", xianshi=" + xianshi
				+ ", actile=" + actile + ", goods=" + goods + ", duobao="
				+ duobao + ", member_sns=" + member_sns + ", member_guanzhu="
				+ member_guanzhu + ", member_fensi=" + member_fensi
				+ ", member_liwu=" + member_liwu + ", member_exppoints="
				+ member_exppoints + ", exppoints=" + exppoints
				+ ", look_read=" + look_read + ", member_qiandao="
				+ member_qiandao + "]";
	}





}
