package com.telletor.weibo.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺跟会员信息
 */
public class HomeStoreDetails
{
	/** 店铺编号 */
	private String store_id;
	/** 店铺名称 */
	private String store_name;
	/** 官方认证 */
	private String vip_name;
	/** 专属客服认证 */
	private String vip_id;
	/** 店铺头像 */
	private String store_avatar;
	/** 店铺描述 */
	private String store_description;
	/** 内部开关 */
	private String member_on;
	/** 直播权限 */
	private String zhibo_only;
	/** 公众号编号 */
	private String uniacid;
	/** 可用发言数量 */
	private String available_predeposit;
	/** 冻结发言数量 */
	private String freeze_predeposit;
	/** 发言总数量 */
	private String shop_predeposit;
	/** 订单管理 权限 */
	private String store_order;
	/** 实名认证 权限 */
	private String store_shiming;
	/** 提现操作 权限 */
	private String store_tixian;
	/** 提现账号 */
	private String store_tixian_name;
	/** 提现支付宝 */
	private String store_tixian_alipay;
	/** 是否发言 */
	private String is_fayan;
	/** 会员直播权限 */
	private String member_zhibo_only;
	/** 会员状态 */
	private String member_state;
	/** 一键用户是否绑定微信 */
	private String member_is_fayan;
	/** 会员编号 */
	private String member_id;
	/** 会员昵称 */
	private String member_name;
	/** 积分 */
	private String member_points;
	/** 余额 */
	private String member_rmb;
	/** 会员头像 */
	private String member_avatar;
	/** 会员签名 */
	private String member_qianming;
	/** 性别 */
	private String member_sex;
	/** 年龄 */
	private String member_age;
	/** 真实姓名 */
	private String member_truename;
	/** 手机状态 */
	private String member_mobile_bind;
	/** 手机号码 */
	private String member_mobile;
	/** 登陆来源 */
	private String member_app;
	/** 地址 */
	private String area_info;
	/** 注册时间 */
	private String member_shijian;
	/** 是否读取订单 */
	private String store_order_read;
	/** 是否读取评论数量 */
	private String look_read;
	/** 下线数量 */
	private String xia_count;
	/** 下线增加积分数量 */
	private String xia_points;

	/**
	 * 新建实例
	 */
	public static HomeStoreDetails newInstance(String res)
	{
		// Null is returned both for unparsable text and for an empty object; a non-null result
		// means at least one key was present.
		HomeStoreDetails object = null;
		try
		{
			// Input that is not a JSON object throws JSONException here, which is caught below and
			// results in null.
			JSONObject json = new JSONObject(res);
			// "{}" is rejected so that an empty reply is not mistaken for a store with blank
			// fields.
			if (json.length() > 0)
			{
				// Every field is read with optString, so a missing key becomes "" and a numeric or
				// boolean JSON value becomes its text form, for example 12 becomes "12".
				object = new HomeStoreDetails();
				object.setVip_id(json.optString(Attr.VIP_ID));
				object.setVip_name(json.optString(Attr.VIP_NAME));
				object.setStore_avatar(json.optString(Attr.STORE_AVATAR));
				object.setZhibo_only(json.optString(Attr.ZHIBO_ONLY));
				object.setStore_id(json.optString(Attr.STORE_ID));
				object.setStore_name(json.optString(Attr.STORE_NAME));
				object.setUniacid(json.optString(Attr.UNIACID));
				// The count and amount fields are kept as text; callers that do arithmetic must
				// parse them and handle "" from a missing key.
				object.setAvailable_predeposit(json.optString(Attr.AVAILABLE_PREDEPOSIT));
				object.setStore_description(json.optString(Attr.STORE_DESCRIPTION));
				object.setMember_on(json.optString(Attr.MEMBER_ON));
				object.setFreeze_predeposit(json.optString(Attr.FREEZE_PREDEPOSIT));
				object.setShop_predeposit(json.optString(Attr.SHOP_PREDEPOSIT));
				object.setStore_order(json.optString(Attr.STORE_ORDER));
				object.setStore_shiming(json.optString(Attr.STORE_SHIMING));
				object.setStore_tixian(json.optString(Attr.STORE_TIXIAN));
				object.setStore_tixian_name(json.optString(Attr.STORE_TIXIAN_NAME));
				object.setStore_tixian_alipay(json.optString(Attr.STORE_TIXIAN_ALIPAY));
				object.setIs_fayan(json.optString(Attr.IS_FAYAN));
				object.setMember_zhibo_only(json.optString(Attr.MEMBER_ZHIBO_ONLY));
				object.setMember_state(json.optString(Attr.MEMBER_STATE));
				object.setMember_is_fayan(json.optString(Attr.MEMBER_IS_FAYAN));
				object.setMember_id(json.optString(Attr.MEMBER_ID));
				object.setMember_name(json.optString(Attr.MEMBER_NAME));
				// The constant is named MEMBER_PORNTS, but its value is "member_points", and only
				// that value is used for the lookup.
				object.setMember_points(json.optString(Attr.MEMBER_PORNTS));
				object.setMember_rmb(json.optString(Attr.MEMBER_RMB));
				object.setMember_avatar(json.optString(Attr.MEMBER_AVATAR));
				object.setMember_qianming(json.optString(Attr.MEMBER_QIANMING));
				object.setMember_sex(json.optString(Attr.MEMBER_SEX));
				object.setMember_age(json.optString(Attr.MEMBER_AGE));
				object.setMember_truename(json.optString(Attr.MEMBER_TRUENAME));
				object.setMember_mobile_bind(json.optString(Attr.MEMBER_MOBILE_BIND));
				object.setMember_mobile(json.optString(Attr.MEMBER_MOBILE));
				object.setMember_app(json.optString(Attr.MEMBER_APP));
				object.setArea_info(json.optString(Attr.AREA_INFO));
				object.setMember_shijian(json.optString(Attr.MEMBER_SHIJIAN));
				object.setStore_order_read(json.optString(Attr.STORE_ORDER_READ));
				object.setLook_read(json.optString(Attr.LOOK_READ));
				object.setXia_count(json.optString(Attr.XIA_COUNT));
				object.setXia_points(json.optString(Attr.XIA_POINTS));
			}
		}
		catch (JSONException e)
		{
			// The exception is only printed; the caller sees only the null return.
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 获取店铺编号
	 * 
	 * @return the store_id
	 */
	public String getStore_id()
	{
		return store_id;
	}

	/**
	 * 设置店铺编号
	 * 
	 * @param store_id
	 *            the store_id to set
	 */
	public void setStore_id(String store_id)
	{
		this.store_id = store_id;
	}

	/**
	 * 获取可用发言数量
	 * 
	 * @return the available_predeposit
	 */
	public String getAvailable_predeposit()
	{
		return available_predeposit;
	}

	/**
	 * 设置可用发言数量
	 * 
	 * @param available_predeposit
	 *            the available_predeposit to set
	 */
	public void setAvailable_predeposit(String available_predeposit)
	{
		this.available_predeposit = available_predeposit;
	}

	/**
	 * 获取一键用户是否绑定微信
	 * 
	 * @return the member_is_fayan
	 */
	public String getMember_is_fayan()
	{
		return member_is_fayan;
	}

	/**
	 * 设置一键用户是否绑定微信
	 * 
	 * @param member_is_fayan
	 *            the member_is_fayan to set
	 */
	public void setMember_is_fayan(String member_is_fayan)
	{
		this.member_is_fayan = member_is_fayan;
	}

	/**
	 * 获取店铺名称
	 * 
	 * @return the store_name
	 */
	public String getStore_name()
	{
		return store_name;
	}

	/**
	 * 设置店铺名称
	 * 
	 * @param store_name
	 *            the store_name to set
	 */
	public void setStore_name(String store_name)
	{
		this.store_name = store_name;
	}

	/**
	 * 获取专属客服认证
	 * 
	 * @return the vip_id
	 */
	public String getVip_id()
	{
		return vip_id;
	}

	/**
	 * 设置专属客服认证
	 * 
	 * @param vip_id
	 *            the vip_id to set
	 */
	public void setVip_id(String vip_id)
	{
		this.vip_id = vip_id;
	}

	/**
	 * 获取官方认证
	 * 
	 * @return the vip_name
	 */
	public String getVip_name()
	{
		return vip_name;
	}

	/**
	 * 设置官方认证
	 * 
	 * @param vip_name
	 *            the vip_name to set
	 */
	public void setVip_name(String vip_name)
	{
		this.vip_name = vip_name;
	}

	/**
	 * 获取店铺头像
	 * 
	 * @return the store_avatar
	 */
	public String getStore_avatar()
	{
		return store_avatar;
	}

	/**
	 * 设置店铺头像
	 * 
	 * @param store_avatar
	 *            the store_avatar to set
	 */
	public void setStore_avatar(String store_avatar)
	{
		this.store_avatar = store_avatar;
	}

	/**
	 * 获取直播权限
	 * 
	 * @return the zhibo_only
	 */
	public String getZhibo_only()
	{
		return zhibo_only;
	}

	/**
	 * 设置直播权限
	 * 
	 * @param zhibo_only
	 *            the zhibo_only to set
	 */
	public void setZhibo_only(String zhibo_only)
	{
		this.zhibo_only = zhibo_only;
	}

	/**
	 * 获取公众号编号
	 * 
	 * @return the uniacid
	 */
	public String getUniacid()
	{
		return uniacid;
	}

	/**
	 * 设置公众号编号
	 * 
	 * @param uniacid
	 *            the uniacid to set
	 */
	public void setUniacid(String uniacid)
	{
		this.uniacid = uniacid;
	}

	/**
	 * 获取店铺描述
	 * 
	 * @return the store_description
	 */
	public String getStore_description()
	{
		return store_description;
	}

	/**
	 * 设置店铺描述
	 * 
	 * @param store_description
	 *            the store_description to set
	 */
	public void setStore_description(String store_description)
	{
		this.store_description = store_description;
	}

	/**
	 * 获取内部开关
	 * 
	 * @return the member_on
	 */
	public String getMember_on()
	{
		return member_on;
	}

	/**
	 * 设置内部开关
	 * 
	 * @param member_on
	 *            the member_on to set
	 */
	public void setMember_on(String member_on)
	{
		this.member_on = member_on;
	}

	/**
	 * 获取冻结发言数量
	 * 
	 * @return the freeze_predeposit
	 */
	public String getFreeze_predeposit()
	{
		return freeze_predeposit;
	}

	/**
	 * 设置冻结发言数量
	 * 
	 * @param freeze_predeposit
	 *            the freeze_predeposit to set
	 */
	public void setFreeze_predeposit(String freeze_predeposit)
	{
		this.freeze_predeposit = freeze_predeposit;
	}

	/**
	 * 获取发言总数量
	 * 
	 * @return the shop_predeposit
	 */
	public String getShop_predeposit()
	{
		return shop_predeposit;
	}

	/**
	 * 设置发言总数量
	 * 
	 * @param shop_predeposit
	 *            the shop_predeposit to set
	 */
	public void setShop_predeposit(String shop_predeposit)
	{
		this.shop_predeposit = shop_predeposit;
	}

	/**
	 * 获取订单管理 权限
	 * 
	 * @return the store_order
	 */
	public String getStore_order()
	{
		return store_order;
	}

	/**
	 * 设置订单管理 权限
	 * 
	 * @param store_order
	 *            the store_order to set
	 */
	public void setStore_order(String store_order)
	{
		this.store_order = store_order;
	}

	/**
	 * 获取实名认证 权限
	 * 
	 * @return the store_shiming
	 */
	public String getStore_shiming()
	{
		return store_shiming;
	}

	/**
	 * 设置实名认证 权限
	 * 
	 * @param store_shiming
	 *            the store_shiming to set
	 */
	public void setStore_shiming(String store_shiming)
	{
		this.store_shiming = store_shiming;
	}

	/**
	 * 获取提现操作 权限
	 * 
	 * @return the store_tixian
	 */
	public String getStore_tixian()
	{
		return store_tixian;
	}

	/**
	 * 设置提现操作 权限
	 * 
	 * @param store_tixian
	 *            the store_tixian to set
	 */
	public void setStore_tixian(String store_tixian)
	{
		this.store_tixian = store_tixian;
	}

	/**
	 * 获取提现账号
	 * 
	 * @return the store_tixian_name
	 */
	public String getStore_tixian_name()
	{
		return store_tixian_name;
	}

	/**
	 * 设置提现账号
	 * 
	 * @param store_tixian_name
	 *            the store_tixian_name to set
	 */
	public void setStore_tixian_name(String store_tixian_name)
	{
		this.store_tixian_name = store_tixian_name;
	}

	/**
	 * 获取提现支付宝
	 * 
	 * @return the store_tixian_alipay
	 */
	public String getStore_tixian_alipay()
	{
		return store_tixian_alipay;
	}

	/**
	 * 设置提现支付宝
	 * 
	 * @param store_tixian_alipay
	 *            the store_tixian_alipay to set
	 */
	public void setStore_tixian_alipay(String store_tixian_alipay)
	{
		this.store_tixian_alipay = store_tixian_alipay;
	}

	/**
	 * 获取是否发言
	 * 
	 * @return the is_fayan
	 */
	public String getIs_fayan()
	{
		return is_fayan;
	}

	/**
	 * 设置是否发言
	 * 
	 * @param is_fayan
	 *            the is_fayan to set
	 */
	public void setIs_fayan(String is_fayan)
	{
		this.is_fayan = is_fayan;
	}

	/**
	 * 获取会员直播权限
	 * 
	 * @return the member_zhibo_only
	 */
	public String getMember_zhibo_only()
	{
		return member_zhibo_only;
	}

	/**
	 * 设置会员直播权限
	 * 
	 * @param member_zhibo_only
	 *            the member_zhibo_only to set
	 */
	public void setMember_zhibo_only(String member_zhibo_only)
	{
		this.member_zhibo_only = member_zhibo_only;
	}

	/**
	 * 获取会员状态
	 * 
	 * @return the member_state
	 */
	public String getMember_state()
	{
		return member_state;
	}

	/**
	 * 设置会员状态
	 * 
	 * @param member_state
	 *            the member_state to set
	 */
	public void setMember_state(String member_state)
	{
		this.member_state = member_state;
	}

	/**
	 * 获取会员编号
	 * 
	 * @return the member_id
	 */
	public String getMember_id()
	{
		return member_id;
	}

	/**
	 * 设置会员编号
	 * 
	 * @param member_id
	 *            the member_id to set
	 */
	public void setMember_id(String member_id)
	{
		this.member_id = member_id;
	}

	/**
	 * 获取会员昵称
	 * 
	 * @return the member_name
	 */
	public String getMember_name()
	{
		return member_name;
	}

	/**
	 * 设置会员昵称
	 * 
	 * @param member_name
	 *            the member_name to set
	 */
	public void setMember_name(String member_name)
	{
		this.member_name = member_name;
	}

	/**
	 * 获取积分
	 * 
	 * @return the member_points
	 */
	public String getMember_points()
	{
		return member_points;
	}

	/**
	 * 设置积分
	 * 
	 * @param member_points
	 *            the member_points to set
	 */
	public void setMember_points(String member_points)
	{
		this.member_points = member_points;
	}

	/**
	 * 获取余额
	 * 
	 * @return the member_rmb
	 */
	public String getMember_rmb()
	{
		return member_rmb;
	}

	/**
	 * 设置余额
	 * 
	 * @param member_rmb
	 *            the member_rmb to set
	 */
	public void setMember_rmb(String member_rmb)
	{
		this.member_rmb = member_rmb;
	}

	/**
	 * 获取会员头像
	 * 
	 * @return the member_avatar
	 */
	public String getMember_avatar()
	{
		return member_avatar;
	}

	/**
	 * 设置会员头像
	 * 
	 * @param member_avatar
	 *            the member_avatar to set
	 */
	public void setMember_avatar(String member_avatar)
	{
		this.member_avatar = member_avatar;
	}

	/**
	 * 获取会员签名
	 * 
	 * @return the member_qianming
	 */
	public String getMember_qianming()
	{
		return member_qianming;
	}

	/**
	 * 设置会员签名
	 * 
	 * @param member_qianming
	 *            the member_qianming to set
	 */
	public void setMember_qianming(String member_qianming)
	{
		this.member_qianming = member_qianming;
	}

	/**
	 * 获取性别
	 * 
	 * @return the member_sex
	 */
	public String getMember_sex()
	{
		return member_sex;
	}

	/**
	 * 设置性别
	 * 
	 * @param member_sex
	 *            the member_sex to set
	 */
	public void setMember_sex(String member_sex)
	{
		this.member_sex = member_sex;
	}

	/**
	 * 获取年龄
	 * 
	 * @return the member_age
	 */
	public String getMember_age()
	{
		return member_age;
	}

	/**
	 * 设置年龄
	 * 
	 * @param member_age
	 *            the member_age to set
	 */
	public void setMember_age(String member_age)
	{
		this.member_age = member_age;
	}

	/**
	 * 获取真实姓名
	 * 
	 * @return the member_truename
	 */
	public String getMember_truename()
	{
		return member_truename;
	}

	/**
	 * 设置真实姓名
	 * 
	 * @param member_truename
	 *            the member_truename to set
	 */
	public void setMember_truename(String member_truename)
	{
		this.member_truename = member_truename;
	}

	/**
	 * 获取手机状态
	 * 
	 * @return the member_mobile_bind
	 */
	public String getMember_mobile_bind()
	{
		return member_mobile_bind;
	}

	/**
	 * 设置手机状态
	 * 
	 * @param member_mobile_bind
	 *            the member_mobile_bind to set
	 */
	public void setMember_mobile_bind(String member_mobile_bind)
	{
		this.member_mobile_bind = member_mobile_bind;
	}

	/**
	 * 获取手机号码
	 * 
	 * @return the member_mobile
	 */
	public String getMember_mobile()
	{
		return member_mobile;
	}

	/**
	 * 设置手机号码
	 * 
	 * @param member_mobile
	 *            the member_mobile to set
	 */
	public void setMember_mobile(String member_mobile)
	{
		this.member_mobile = member_mobile;
	}

	/**
	 * 获取登陆来源
	 * 
	 * @return the member_app
	 */
	public String getMember_app()
	{
		return member_app;
	}

	/**
	 * 设置登陆来源
	 * 
	 * @param member_app
	 *            the member_app to set
	 */
	public void setMember_app(String member_app)
	{
		this.member_app = member_app;
	}

	/**
	 * 获取地址
	 * 
	 * @return the area_info
	 */
	public String getArea_info()
	{
		return area_info;
	}

	/**
	 * 设置地址
	 * 
	 * @param area_info
	 *            the area_info to set
	 */
	public void setArea_info(String area_info)
	{
		this.area_info = area_info;
	}

	/**
	 * 获取注册时间
	 * 
	 * @return the member_shijian
	 */
	public String getMember_shijian()
	{
		return member_shijian;
	}

	/**
	 * 设置注册时间
	 * 
	 * @param member_shijian
	 *            the member_shijian to set
	 */
	public void setMember_shijian(String member_shijian)
	{
		this.member_shijian = member_shijian;
	}

	/**
	 * 获取是否读取订单
	 * 
	 * @return the store_order_read
	 */
	public String getStore_order_read()
	{
		return store_order_read;
	}

	/**
	 * 设置是否读取订单
	 * 
	 * @param store_order_read
	 *            the store_order_read to set
	 */
	public void setStore_order_read(String store_order_read)
	{
		this.store_order_read = store_order_read;
	}

	/**
	 * 获取是否读取评论数量
	 * 
	 * @return the look_read
	 */
	public String getLook_read()
	{
		return look_read;
	}

	/**
	 * 设置是否读取评论数量
	 * 
	 * @param look_read
	 *            the look_read to set
	 */
	public void setLook_read(String look_read)
	{
		this.look_read = look_read;
	}

	/**
	 * 获取下线数量
	 * 
	 * @return the xia_count
	 */
	public String getXia_count()
	{
		return xia_count;
	}

	/**
	 * 设置下线数量
	 * 
	 * @param xia_count
	 *            the xia_count to set
	 */
	public void setXia_count(String xia_count)
	{
		this.xia_count = xia_count;
	}

	/**
	 * 获取下线增加积分数量
	 * 
	 * @return the xia_points
	 */
	public String getXia_points()
	{
		return xia_points;
	}

	/**
	 * 设置下线增加积分数量
	 * 
	 * @param xia_points
	 *            the xia_points to set
	 */
	public void setXia_points(String xia_points)
	{
		this.xia_points = xia_points;
	}

	/**
	 * Builds the text by concatenation, so unset fields appear as "null" and fields read from
	 * absent keys appear empty.
	 */
	@Override
	public String toString()
	{
		return "HomeStoreDetails [store_id=" + store_id + ", store_name=" + store_name + ", vip_name=" + vip_name + ", vip_id=" + vip_id + ", store_avatar=" + store_avatar + ", store_description=" + store_description
				+ ", member_on=" + member_on + ",zhibo_only=" + zhibo_only + ", uniacid=" + uniacid + ", freeze_predeposit=" + freeze_predeposit + ", shop_predeposit=" + shop_predeposit + ", store_order="
				+ store_order + ", store_shiming=" + store_shiming + ", store_tixian=" + store_tixian + ", store_tixian_name=" + store_tixian_name + ", store_tixian_alipay=" + store_tixian_alipay + ", is_fayan="
				+ is_fayan + ", member_zhibo_only=" + member_zhibo_only + ", member_state=" + member_state + ", member_is_fayan=" + member_is_fayan + ", member_id=" + member_id + ",member_name="
				+ member_name + ", member_points=" + member_points + ", member_avatar=" + member_avatar + ", member_rmb=" + member_rmb + ", member_qianming=" + member_qianming + ", member_sex=" + member_sex + ", member_age="
				+ member_age + ", member_truename=" + member_truename + ", member_mobile_bind=" + member_mobile_bind + ", member_mobile=" + member_mobile + ", member_app=" + member_app + ", area_info=" + area_info
				+ ", member_shijian=" + member_shijian + ", store_order_read=" + store_order_read + ", look_read=" + look_read + ", xia_count=" + xia_count + ", xia_points=" + xia_points + "]";
	}

	/**
	 * The string values are the JSON keys used by newInstance. A constant's Java name can change
	 * freely, but changing its value changes which key is read.
	 */
	public static class Attr
	{
		/** 店铺编号 */
		public static final String STORE_ID = "store_id";
		/** 店铺名称 */
		public static final String STORE_NAME = "store_name";
		/** 官方认证 */
		public static final String VIP_NAME = "vip_name";
		/** 专属客服认证 */
		public static final String VIP_ID = "vip_id";
		/** 店铺头像 */
		public static final String STORE_AVATAR = "store_avatar";
		/** 店铺描述 */
		public static final String STORE_DESCRIPTION = "store_description";
		/** 内部开关 */
		public static final String MEMBER_ON = "member_on";
		/** 直播权限 */
		public static final String ZHIBO_ONLY = "zhibo_only";
		/** 公众号编号 */
		public static final String UNIACID = "uniacid";
		/** 可用发言数量 */
		public static final String AVAILABLE_PREDEPOSIT = "available_predeposit";
		/** 冻结发言数量 */
		public static final String FREEZE_PREDEPOSIT = "freeze_predeposit";
		/** 发言总数量 */
		public static final String SHOP_PREDEPOSIT = "shop_predeposit";
		/** 订单管理 权限 */
		public static final String STORE_ORDER = "store_order";
		/** 实名认证 权限 */
		public static final String STORE_SHIMING = "store_shiming";
		/** 提现操作 权限 */
		public static final String STORE_TIXIAN = "store_tixian";
		/** 提现账号 */
		public static final String STORE_TIXIAN_NAME = "store_tixian_name";
		/** 提现支付宝 */
		public static final String STORE_TIXIAN_ALIPAY = "store_tixian_alipay";
		/** 是否发言 */
		public static final String IS_FAYAN = "is_fayan";
		/** 会员直播权限 */
		public static final String MEMBER_ZHIBO_ONLY = "member_zhibo_only";
		/** 会员状态 */
		public static final String MEMBER_STATE = "member_state";
		/** 一键用户是否绑定微信 */
		public static final String MEMBER_IS_FAYAN = "member_is_fayan";
		/** 会员编号 */
		public static final String MEMBER_ID = "member_id";
		/** 会员昵称 */
		public static final String MEMBER_NAME = "member_name";
		/** 积分 */
		public static final String MEMBER_PORNTS = "member_points";
		/** 余额 */
		public static final String MEMBER_RMB = "member_rmb";
		/** 会员头像 */
		public static final String MEMBER_AVATAR = "member_avatar";
		/** 会员签名 */
		public static final String MEMBER_QIANMING = "member_qianming";
		/** 性别 */
		public static final String MEMBER_SEX = "member_sex";
		/** 年龄 */
		public static final String MEMBER_AGE = "member_age";
		/** 真实姓名 */
		public static final String MEMBER_TRUENAME = "member_truename";
		/** 手机状态 */
		public static final String MEMBER_MOBILE_BIND = "member_mobile_bind";
		/** 手机号码 */
		public static final String MEMBER_MOBILE = "member_mobile";
		/** 登陆来源 */
		public static final String MEMBER_APP = "member_app";
		/** 地址 */
		public static final String AREA_INFO = "area_info";
		/** 注册时间 */
		public static final String MEMBER_SHIJIAN = "member_shijian";
		/** 是否读取 */
		public static final String STORE_ORDER_READ = "store_order_read";
		/** 是否读取 评论 */
		public static final String LOOK_READ = "look_read";
		/** 下线数量 */
		public static final String XIA_COUNT = "xia_count";
		/** 下线增加积分 */
		public static final String XIA_POINTS = "xia_points";
	}

}
