/*
 * Maps one JSON object about a posted item and its member into a NewsGoodsDetails bean through
 * newInstance. The method parses the text and returns null when parsing fails or the object has no
 * keys. Otherwise it copies twenty-three values into the fields through their setters, using the
 * key names in the nested Attr class. strace_cool is the only number, read with optLong; counts
 * such as strace_comment, strace_zhuanfa and strace_yuedu stay strings. Instances are mutable
 * holders with no shared state.
 */
package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsGoodsDetails {
	private String id;
	private String uniacid;
	private String member_avatar;//发表信息头像		
	/**
	 * Filled from the key named by Attr.STRACE_TIME, whose value is "createtime", so the
	 * constant's name differs from this field's name and from its key.
	 */
	private String createtime;//发表时间			
	/**
	 * Kept as raw text rather than a boolean, so a check must compare against the string "1". A
	 * missing key leaves it empty, which does not equal "1".
	 */
	private String is_admin;//是否是管理员,1是			
	private String title;//标题		
	private String member_qianming;//签名			
	/**
	 * The only numeric field. A count absent from the JSON arrives as 0, not as a missing value.
	 */
	private long strace_cool;//收藏数		
	private String thumb;//文件路径	
	private String thumbd;//视频播放地址		
	private String description;//资讯说明			
	private String strace_comment;//评论数			
	private String member_sex;//性别			
	private String member_truename;//用户名			
	private String member_id;//用户id			
	private String pic;//图片路径		
	private String strace_zhuanfa;//转发数		
	private String strace_yuedu;//阅读数		
	private String member_age;//年龄		
	private String member_renwu;//人物描述		
	private String multiid;
	private String member_weixin;//微信号		
	private String content;//内容

	
	
	
	/**
	 * Returns null when the text fails to parse or the top-level object has no keys, so callers
	 * must check for null. For example, "{}" parses but has length 0 and gives null. {"title":"A"}
	 * gives an instance with title "A", every other string field empty, and strace_cool 0.
	 */
	public static NewsGoodsDetails newInstance(String json) {
		NewsGoodsDetails newsDetails = null ;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Skipping empty objects avoids returning an instance made only of empty strings and a
			// zero count, which would look like a real but blank post.
			if (jsonObject.length()>0) {
				// The implicit constructor leaves all reference fields null until the setters
				// below run. Because optString never returns null for an absent key, each of them
				// ends up non-null.
				newsDetails = new NewsGoodsDetails();
				
				newsDetails.setIs_admin(jsonObject.optString(NewsGoodsDetails.Attr.IS_ADMIN));
				// optLong returns 0 for a missing key or a value that cannot be read as a number,
				// and it converts numeric strings. So "strace_cool":"25" becomes 25 and a missing
				// key gives 0.
				newsDetails.setStrace_cool(jsonObject.optLong(NewsGoodsDetails.Attr.STRACE_COOL));
				newsDetails.setStrace_comment(jsonObject.optString(NewsGoodsDetails.Attr.STRACE_COMMENT));
				newsDetails.setDescription(jsonObject.optString(NewsGoodsDetails.Attr.DESCRIPTION));
				newsDetails.setTitle(jsonObject.optString(NewsGoodsDetails.Attr.TITLE));
				newsDetails.setMember_avatar(jsonObject.optString(NewsGoodsDetails.Attr.MEMBER_AVATAR));
				newsDetails.setMember_qianming(jsonObject.optString(NewsGoodsDetails.Attr.MEMBER_QIANMING));
				newsDetails.setId(jsonObject.optString(NewsGoodsDetails.Attr.ID));
				newsDetails.setUniacid(jsonObject.optString(NewsGoodsDetails.Attr.UNIACID));
				newsDetails.setMultiid(jsonObject.optString(NewsGoodsDetails.Attr.MULTIID));
				newsDetails.setThumb(jsonObject.optString(NewsGoodsDetails.Attr.THUMB));
				newsDetails.setThumbd(jsonObject.optString(NewsGoodsDetails.Attr.THUMBD));
				// Attr.STRACE_TIME holds the key "createtime", so this reads the createtime entry
				// even though the constant is named after strace_time.
				newsDetails.setCreatetime(jsonObject.optString(NewsGoodsDetails.Attr.STRACE_TIME));
				newsDetails.setMember_sex(jsonObject.optString(NewsGoodsDetails.Attr.MEMBER_SEX));
				newsDetails.setMember_truename(jsonObject.optString(NewsGoodsDetails.Attr.MEMBER_TRUENAME));
				newsDetails.setMember_id(jsonObject.optString(NewsGoodsDetails.Attr.MEMBER_ID));
				newsDetails.setPic(jsonObject.optString(NewsGoodsDetails.Attr.PIC));
				newsDetails.setStrace_zhuanfa(jsonObject.optString(NewsGoodsDetails.Attr.STRACE_ZHUANFA));
				newsDetails.setStrace_yuedu(jsonObject.optString(NewsGoodsDetails.Attr.STRACE_YUEDU));
				newsDetails.setMember_age(jsonObject.optString(NewsGoodsDetails.Attr.MEMBER_AGE));
				newsDetails.setMember_renwu(jsonObject.optString(NewsGoodsDetails.Attr.MEMBER_RENWU));
				newsDetails.setMember_weixin(jsonObject.optString(NewsGoodsDetails.Attr.MEMBER_WEIXIN));
				newsDetails.setContent(jsonObject.optString(NewsGoodsDetails.Attr.CONTENT));
				


			}
		}catch(JSONException e){
			// Only the JSONObject constructor can throw in the try block, before any instance
			// exists. Setting null here keeps the null-on-failure result explicit.
			newsDetails = null;
			e.printStackTrace();
		}
		return newsDetails;
	}
	
	
	/**
	 * JSON key names used by newInstance, one per field. Each value matches its field's name
	 * except STRACE_TIME, which maps to "createtime". A new field needs a constant here, a setter
	 * call in newInstance and a term in toString.
	 */
	public static class Attr {
		public static final String ID = "id";
		public static final String UNIACID = "uniacid";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String STRACE_TIME = "createtime";
		public static final String IS_ADMIN = "is_admin";
		public static final String TITLE = "title";
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String STRACE_COOL = "strace_cool";
		public static final String THUMB = "thumb";
		public static final String THUMBD = "thumbd";
		public static final String DESCRIPTION = "description";
		public static final String STRACE_COMMENT = "strace_comment";
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MEMBER_ID = "member_id";
		public static final String PIC = "pic";
		public static final String STRACE_ZHUANFA = "strace_zhuanfa";
		public static final String STRACE_YUEDU = "strace_yuedu";
		public static final String MEMBER_AGE = "member_age";
		public static final String MEMBER_RENWU = "member_renwu";
		public static final String MULTIID = "multiid";
		public static final String MEMBER_WEIXIN = "member_weixin";
		public static final String CONTENT = "content";
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getUniacid() {
		return uniacid;
	}


	public void setUniacid(String uniacid) {
		this.uniacid = uniacid;
	}


	public String getMultiid() {
		return multiid;
	}


	public void setMultiid(String multiid) {
		this.multiid = multiid;
	}


	public String getMember_avatar() {
		return member_avatar;
	}


	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}


	public String getCreatetime() {
		return createtime;
	}


	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}


	/**
	 * Returns the raw text; per the field's own comment, "1" marks an administrator, and any other
	 * text, including empty, does not.
	 */
	public String getIs_admin() {
		return is_admin;
	}


	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getMember_qianming() {
		return member_qianming;
	}


	public void setMember_qianming(String member_qianming) {
		this.member_qianming = member_qianming;
	}


	/**
	 * A value of 0 means either a zero count or a strace_cool that was missing or non-numeric in
	 * the source JSON.
	 */
	public long getStrace_cool() {
		return strace_cool;
	}


	public void setStrace_cool(long strace_cool) {
		this.strace_cool = strace_cool;
	}


	public String getThumb() {
		return thumb;
	}


	public void setThumb(String thumb) {
		this.thumb = thumb;
	}


	public String getThumbd() {
		return thumbd;
	}


	public void setThumbd(String thumbd) {
		this.thumbd = thumbd;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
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


	public String getPic() {
		return pic;
	}


	public void setPic(String pic) {
		this.pic = pic;
	}


	public String getStrace_zhuanfa() {
		return strace_zhuanfa;
	}


	public void setStrace_zhuanfa(String strace_zhuanfa) {
		this.strace_zhuanfa = strace_zhuanfa;
	}


	public String getStrace_yuedu() {
		return strace_yuedu;
	}


	public void setStrace_yuedu(String strace_yuedu) {
		this.strace_yuedu = strace_yuedu;
	}


	public String getMember_age() {
		return member_age;
	}


	public void setMember_age(String member_age) {
		this.member_age = member_age;
	}


	public String getMember_renwu() {
		return member_renwu;
	}


	public void setMember_renwu(String member_renwu) {
		this.member_renwu = member_renwu;
	}


	public String getMember_weixin() {
		return member_weixin;
	}


	public void setMember_weixin(String member_weixin) {
		this.member_weixin = member_weixin;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	@Override
	public String toString() {
		// Lists all twenty-three fields in declaration order for logging. Fields never set print
		// as null through string concatenation, while parsed instances show empty text for absent
		// keys.
		return "NewsGoodsDetails [id=" + id + ", uniacid=" + uniacid
				+ ", member_avatar=" + member_avatar + ", createtime="
				+ createtime + ", is_admin=" + is_admin + ", title=" + title
				+ ", member_qianming=" + member_qianming + ", strace_cool="
				+ strace_cool + ", thumb=" + thumb + ", thumbd=" + thumbd
				+ ", description=" + description + ", strace_comment="
				+ strace_comment + ", member_sex=" + member_sex
				+ ", member_truename=" + member_truename + ", member_id="
				+ member_id + ", pic=" + pic + ", strace_zhuanfa="
				+ strace_zhuanfa + ", strace_yuedu=" + strace_yuedu
				+ ", member_age=" + member_age + ", member_renwu="
				+ member_renwu + ", multiid=" + multiid + ", member_weixin="
				+ member_weixin + ", content=" + content + "]";
	}


	

}
