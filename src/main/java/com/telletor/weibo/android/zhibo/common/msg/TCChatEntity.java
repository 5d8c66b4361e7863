/*
 * Holds one chat message: its text, its sender's name, an int type and the sender's member fields,
 * all kept as plain get/set pairs. Equality and hashing look only at type, sender name and
 * content, so two messages from different members that share name, text and type count as equal.
 */
package com.telletor.weibo.android.zhibo.common.msg;

public class TCChatEntity {
    private String content;          //文本消息内容
    private String grpSendName;      //消息来源
    private int    type;
	private String member_exppoints; //经验
	private String member_vip;
	private String member_svip;
	private String member_id;
	private String member_sex;

	public TCChatEntity() {
	}

	/**
	 * Maps a null sender to an empty string, but equals and hashCode read the raw field, so a null
	 * name and an empty name look alike here yet make entities unequal.
	 */
	public String getSenderName() {
		return grpSendName == null ? "" : grpSendName;
	}

	public void setSenderName(String grpSendName) {
		this.grpSendName = grpSendName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_vip() {
		return member_vip;
	}

	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}

	public String getMember_svip() {
		return member_svip;
	}

	public void setMember_svip(String member_svip) {
		this.member_svip = member_svip;
	}

	public String getMember_exppoints() {
		return member_exppoints;
	}

	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof TCChatEntity))
			return false;

		TCChatEntity entity = (TCChatEntity) o;

		if (getType() != entity.getType())
			return false;
		if (grpSendName != null ? !grpSendName.equals(entity.grpSendName)
				: entity.grpSendName != null)
			return false;
		return getContent() != null ? getContent().equals(entity.getContent())
				: entity.getContent() == null;

	}

	/**
	 * Combines the same three fields that equals compares, using the usual factor 31, so equal
	 * entities get equal hashes.
	 */
	@Override
	public int hashCode() {
		int result = grpSendName != null ? grpSendName.hashCode() : 0;
		result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
		result = 31 * result + getType();
		return result;
	}
}
