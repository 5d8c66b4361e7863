package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class InfoDetails
{
	/** 消息编号 */
	private String message_id;
	/** 消息时间 */
	private String message_time;
	/** 消息状态 */
	private String message_read;
	/** 消息标题 */
	private String message_title;
	/** 消息来源 */
	private String message_web;
	/** 消息方式 */
	private long message_cool;
	/** 消息内容 */
	private String message_body;

	/**
	 * 新建实例
	 */
	public static InfoDetails newInstance(String res)
	{
		// Null signals either parse failure or an empty object; callers must handle it.
		InfoDetails object = null;
		try
		{
			// Non-object or malformed text throws JSONException, which is caught below.
			JSONObject json = new JSONObject(res);
			// An empty object "{}" returns null instead of an instance with default fields.
			if (json.length() > 0)
			{
				object = new InfoDetails();
				object.setMessage_read(json.optString(Attr.MESSAGE_READ));
				// message_cool is the only numeric field. optLong gives 0 when the key is missing
				// or the value cannot be read as a number, so 0 cannot be told apart from absence.
				// A numeric string such as "3" is still read as 3.
				object.setMessage_cool(json.optLong(Attr.MESSAGE_COOL));
				// String fields use optString, so a missing key gives "", not null.
				object.setMessage_title(json.optString(Attr.MESSAGE_TITLE));
				object.setMessage_web(json.optString(Attr.MESSAGE_WEB));
				object.setMessage_id(json.optString(Attr.MESSAGE_ID));
				object.setMessage_body(json.optString(Attr.MESSAGE_BODY));
				object.setMessage_time(json.optString(Attr.MESSAGE_TIME));
			}
		}
		catch (JSONException e)
		{
			// The failure is only printed; the caller receives null.
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * These values must match the JSON keys exactly. A changed value makes that field read as ""
	 * or 0 without any error.
	 */
	public static class Attr
	{

		/** 消息编号 */
		public static final String MESSAGE_ID = "message_id";
		/** 消息时间 */
		public static final String MESSAGE_TIME = "message_time";
		/** 消息状态 */
		public static final String MESSAGE_READ = "message_read";
		/** 消息标题 */
		public static final String MESSAGE_TITLE = "message_title";
		/** 消息来源 */
		public static final String MESSAGE_WEB = "message_web";
		/** 消息方式 */
		public static final String MESSAGE_COOL = "message_cool";
		/** 消息内容 */
		public static final String MESSAGE_BODY = "message_body";
	}

	/**
	 * 获取消息编号
	 * 
	 * @return the message_id
	 */
	public String getMessage_id()
	{
		return message_id;
	}

	/**
	 * 设置消息编号
	 * 
	 * @param message_id
	 *            the message_id to set
	 */
	public void setMessage_id(String message_id)
	{
		this.message_id = message_id;
	}

	/**
	 * 获取消息时间
	 * 
	 * @return the message_time
	 */
	public String getMessage_time()
	{
		return message_time;
	}

	/**
	 * 设置消息时间
	 * 
	 * @param message_time
	 *            the message_time to set
	 */
	public void setMessage_time(String message_time)
	{
		this.message_time = message_time;
	}

	/**
	 * 获取消息状态
	 * 
	 * @return the message_read
	 */
	public String getMessage_read()
	{
		return message_read;
	}

	/**
	 * 设置消息状态
	 * 
	 * @param message_read
	 *            the message_read to set
	 */
	public void setMessage_read(String message_read)
	{
		this.message_read = message_read;
	}

	/**
	 * 获取消息标题
	 * 
	 * @return the message_title
	 */
	public String getMessage_title()
	{
		return message_title;
	}

	/**
	 * 设置消息标题
	 * 
	 * @param message_title
	 *            the message_title to set
	 */
	public void setMessage_title(String message_title)
	{
		this.message_title = message_title;
	}

	/**
	 * 获取消息来源
	 * 
	 * @return the message_web
	 */
	public String getMessage_web()
	{
		return message_web;
	}

	/**
	 * 设置消息来源
	 * 
	 * @param message_web
	 *            the message_web to set
	 */
	public void setMessage_web(String message_web)
	{
		this.message_web = message_web;
	}

	/**
	 * 获取消息方式
	 * 
	 * @return the message_cool
	 */
	public long getMessage_cool()
	{
		return message_cool;
	}

	/**
	 * 设置消息方式
	 * 
	 * @param message_cool
	 *            the message_cool to set
	 */
	public void setMessage_cool(long message_cool)
	{
		this.message_cool = message_cool;
	}

	/**
	 * 获取消息内容
	 * 
	 * @return the message_body
	 */
	public String getMessage_body()
	{
		return message_body;
	}

	/**
	 * 设置消息内容
	 * 
	 * @param message_body
	 *            the message_body to set
	 */
	public void setMessage_body(String message_body)
	{
		this.message_body = message_body;
	}

	/**
	 * message_cool prints as a number, while unset string fields print as "null".
	 */
	@Override
	public String toString()
	{
		return "InfoDetails [message_id=" + message_id + ", message_time=" + message_time + ", message_read=" + message_read + ", message_title=" + message_title + ", message_web=" + message_web + ", message_cool="
				+ message_cool + ", message_body=" + message_body + "]";
	}

}
