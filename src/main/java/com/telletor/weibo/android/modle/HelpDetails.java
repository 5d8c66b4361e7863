package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助详情
 */
public class HelpDetails
{
	/** 帮助编号 */
	private String help_id;

	/** 帮助标题 */
	private String help_title;

	/** 更新时间 */
	private String update_time;

	/** 帮助内容 */
	private String help_info;

	/** 点击数量 */
	private String help_count;

	public HelpDetails()
	{
		super();
	}

	public HelpDetails(String help_id, String help_title, String help_info, String help_count, String update_time)
	{
		super();
		this.help_id = help_id;
		this.help_title = help_title;
		this.update_time = update_time;
		this.help_info = help_info;
		this.help_count = help_count;
	}

	/**
	 * 新建实例
	 */
	public static HelpDetails newInstance(String res)
	{
		// Stays null unless the text parses as a non-empty JSON object, so callers must check for
		// null before use.
		HelpDetails object = null;
		try
		{
			// Text that is not a JSON object, such as an array or malformed input, throws
			// JSONException here and leads to a null return.
			JSONObject json = new JSONObject(res);
			// An empty object "{}" yields null rather than an instance with all fields blank.
			if (json.length() > 0)
			{
				object = new HelpDetails();
				// optString returns an empty string when a key is missing, so a present but
				// partial object gives "" fields, never null ones.
				object.setHelp_title(json.optString(Attr.HELP_TITLE));
				object.setHelp_count(json.optString(Attr.HELP_COUNT));
				object.setHelp_info(json.optString(Attr.HELP_INFO));
				object.setUpdate_time(json.optString(Attr.UPDATE_TIME));
				object.setHelp_id(json.optString(Attr.HELP_ID));
			}
		}
		catch (JSONException e)
		{
			// A parse failure is only printed; it is reported to the caller as a null return, not
			// as an exception.
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 获取帮助编号
	 * 
	 * @return the help_id
	 */
	public String getHelp_id()
	{
		return help_id;
	}

	/**
	 * 设置帮助编号
	 * 
	 * @param help_id
	 *            the help_id to set
	 */
	public void setHelp_id(String help_id)
	{
		this.help_id = help_id;
	}

	/**
	 * 获取帮助标题
	 * 
	 * @return the help_title
	 */
	public String getHelp_title()
	{
		return help_title;
	}

	/**
	 * 设置帮助标题
	 * 
	 * @param help_title
	 *            the help_title to set
	 */
	public void setHelp_title(String help_title)
	{
		this.help_title = help_title;
	}

	/**
	 * 获取更新时间
	 * 
	 * @return the update_time
	 */
	public String getUpdate_time()
	{
		return update_time;
	}

	/**
	 * 设置更新时间
	 * 
	 * @param update_time
	 *            the update_time to set
	 */
	public void setUpdate_time(String update_time)
	{
		this.update_time = update_time;
	}

	/**
	 * 获取帮助内容
	 * 
	 * @return the help_info
	 */
	public String getHelp_info()
	{
		return help_info;
	}

	/**
	 * 设置帮助内容
	 * 
	 * @param help_info
	 *            the help_info to set
	 */
	public void setHelp_info(String help_info)
	{
		this.help_info = help_info;
	}

	/**
	 * 获取点击数量
	 * 
	 * @return the help_count
	 */
	public String getHelp_count()
	{
		return help_count;
	}

	/**
	 * 设置点击数量
	 * 
	 * @param help_count
	 *            the help_count to set
	 */
	public void setHelp_count(String help_count)
	{
		this.help_count = help_count;
	}

	/**
	 * These key strings must match the field names in the JSON read by newInstance; changing one
	 * silently turns that field into "".
	 */
	public static class Attr
	{

		/** 帮助编号 */
		public static final String HELP_ID = "help_id";

		/** 帮助标题 */
		public static final String HELP_TITLE = "help_title";

		/** 更新时间 */
		public static final String UPDATE_TIME = "update_time";

		/** 帮助内容 */
		public static final String HELP_INFO = "help_info";

		/** 点击数量 */
		public static final String HELP_COUNT = "help_count";
	}
}
