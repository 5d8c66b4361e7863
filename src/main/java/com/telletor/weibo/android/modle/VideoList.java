package com.telletor.weibo.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable holder for one video entry. All fields are public Strings taken straight from JSON,
 * so counts such as plays and likes must be parsed before doing arithmetic.
 */
public class VideoList implements Serializable {

	public String member_id;
	public String video_url;
	public String video_playid;
	public String video_avatar;
	public String video_time;
	public String video_count;
	public String video_like;
	public String video_title;
	public String member_avatar;

	/**
	 * Key names used by newInstanceList. The JSONObject constructor repeats the same keys as
	 * literals, so a rename must be made in both places.
	 */
	public static class Attr {
		public static final String MEMBER_ID = "member_id"; // ID
		public static final String VIDEO_URL = "video_url"; // 视频播放路径
		public static final String VIDEO_PLAYID = "video_playid";
		public static final String VIDEO_AVATAR = "video_avatar"; // 视频图绝对路径
		public static final String VIDEO_TIME = "video_time"; // 视频时间
		public static final String VIDEO_COUNT = "video_count"; //视频播放量
		public static final String VIDEO_LIKE = "video_like"; // 喜欢数
		public static final String VIDEO_TITLE = "video_title"; // 视频标题
		public static final String MEMBER_AVATAR = "member_avatar"; // 用户头像

	}

	public VideoList() {
		super();
	}

	/**
	 * Arguments are positional Strings in field order. Mixing them up compiles fine but fills the
	 * wrong fields.
	 */
	public VideoList(String memberId, String videoUrl, String videoPlayid,
					 String videoAvatar, String videoTime, String videoCount, String videoLike,
					 String videoTitle, String memberAvatar) {
		super();
		this.member_id = memberId;
		this.video_url = videoUrl;
		this.video_playid = videoPlayid;
		this.video_avatar = videoAvatar;
		this.video_time = videoTime;
		this.video_count = videoCount;
		this.video_like = videoLike;
		this.video_title = videoTitle;
		this.member_avatar = memberAvatar;
	}

	/**
	 * Reads a single JSON object. optString does not throw for missing keys, which come back as
	 * empty strings. A null object throws on the first call; the exception is caught and printed,
	 * and every field stays null.
	 */
	public VideoList(JSONObject object) {
		try {
			this.member_id = object.optString("member_id");
			this.video_url = object.optString("video_url");
			this.video_playid = object.optString("video_playid");
			this.video_avatar = object.optString("video_avatar");
			this.video_time = object.optString("video_time");
			this.video_count = object.optString("video_count");
			this.video_like = object.optString("video_like");
			this.video_title = object.optString("video_title");
			this.member_avatar = object.optString("member_avatar");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将json字符串解析成一个VideoList 列表对象
	 */
	public static ArrayList<VideoList> newInstanceList(String jsonStr) {
		// Created before parsing so callers always get a non-null list, even for bad input.
		ArrayList<VideoList> list = new ArrayList<VideoList>();
		try {
			JSONArray jsonarray;
			// Input that is not a JSON array ends parsing here and gives an empty list.
			jsonarray = new JSONArray(jsonStr);
			int arraylen = jsonarray.length();
			for (int i = 0; i < arraylen; i++) {
				// An element that is not an object aborts the loop. Items parsed earlier are kept,
				// and the rest are lost.
				JSONObject jsonobject = jsonarray.getJSONObject(i);

				String memberId = jsonobject.optString(Attr.MEMBER_ID);
				String videoUrl = jsonobject.optString(Attr.VIDEO_URL);
				String videoPlayid = jsonobject.optString(Attr.VIDEO_PLAYID);
				String videoAvatar = jsonobject.optString(Attr.VIDEO_AVATAR);
				String videoTime = jsonobject.optString(Attr.VIDEO_TIME);
				String videoCount = jsonobject.optString(Attr.VIDEO_COUNT);
				String videoLike = jsonobject.optString(Attr.VIDEO_LIKE);
				String videoTitle = jsonobject.optString(Attr.VIDEO_TITLE);
				String memberAvatar = jsonobject.optString(Attr.MEMBER_AVATAR);

				VideoList bean = new VideoList(memberId, videoUrl, videoPlayid, videoAvatar,
						videoTime, videoCount, videoLike, videoTitle, memberAvatar);
				list.add(bean);
			}
		} catch (JSONException e) {
			// The error is only logged. An empty result may mean either no videos or unparseable
			// input.
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * @return the member_id
	 */
	public String getMember_id() {
		return member_id;
	}

	/**
	 * @param member_id the member_id to set
	 */
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	/**
	 * @return the video_url
	 */
	public String getVideo_url() {
		return video_url;
	}

	/**
	 * @param video_url the video_url to set
	 */
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	/**
	 * @return the video_playid
	 */
	public String getVideo_playid() {
		return video_playid;
	}

	/**
	 * @param video_playid the video_playid to set
	 */
	public void setVideo_playid(String video_playid) {
		this.video_playid = video_playid;
	}

	/**
	 * @return the video_avatar
	 */
	public String getVideo_avatar() {
		return video_avatar;
	}

	/**
	 * @param video_avatar the video_avatar to set
	 */
	public void setVideo_avatar(String video_avatar) {
		this.video_avatar = video_avatar;
	}

	/**
	 * @return the video_time
	 */
	public String getVideo_time() {
		return video_time;
	}

	/**
	 * @param video_time the video_time to set
	 */
	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	/**
	 * @return the video_count
	 */
	public String getVideo_count() {
		return video_count;
	}

	/**
	 * @param video_count the video_count to set
	 */
	public void setVideo_count(String video_count) {
		this.video_count = video_count;
	}

	/**
	 * @return the video_like
	 */
	public String getVideo_like() {
		return video_like;
	}

	/**
	 * @param video_like the video_like to set
	 */
	public void setVideo_like(String video_like) {
		this.video_like = video_like;
	}

	/**
	 * @return the video_title
	 */
	public String getVideo_title() {
		return video_title;
	}

	/**
	 * @param video_title the video_title to set
	 */
	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	/**
	 * @return the member_avatar
	 */
	public String getMember_avatar() {
		return member_avatar;
	}

	/**
	 * @param member_avatar the member_avatar to set
	 */
	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	@Override
	public String toString() {
		return "VideoList [member_id=" + member_id + ", video_url="
				+ video_url + ", video_playid=" + video_playid + ", video_avatar="
				+ video_avatar + ", video_time=" + video_time + ", video_count=" + video_count
				+ ", video_like=" + video_like + ", video_title=" + video_title + ", member_avatar=" + member_avatar + "]";
	}

	/**
	 * Review status codes 0, 1 and 2. No field in this class holds or reads them.
	 */
	public static final int REVIEW_STATUS_NOT_REVIEW = 0;
	public static final int REVIEW_STATUS_NORMAL = 1;
	public static final int REVIEW_STATUS_PORN = 2;

}
