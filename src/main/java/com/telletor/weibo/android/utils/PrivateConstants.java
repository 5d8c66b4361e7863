package com.telletor.weibo.android.utils;

/**
 * 用户自行配置的一些AppID，AppKey等信息
 */
public class PrivateConstants {
    /*********************************** OPPO ***********************************/
    //接入OPPO推送业务到腾讯云extinfo中的业务编号
    public static final long OPPO_PUSH_BUZID = 11799;
    //OPPO推送的AppID,获取方法见接入文档
    public static final String OPPO_PUSH_APPID = "";
    //OPPO推送的APPSECRET,获取方法见接入文档
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";
    //OPPO推送的APPKEY,获取方法见接入文档
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";


    /*********************************** VIVO ***********************************/
    //接入VIVO推送业务到腾讯云extinfo中的业务编号
    public static final long VIVO_PUSH_BUZID = 11554;
    //VIVO推送的AppID,获取方法见接入文档
    public static final String VIVO_PUSH_APPID = "";
    //VIVO推送的APPKEY,获取方法见接入文档
    public static final String VIVO_PUSH_APPKEY = "";

    /*********************************** 小米 ***********************************/
    //接入小米推送业务到腾讯云extinfo中的业务编号
    public static final long XM_PUSH_BUZID = 11798;
    //小米推送的AppID,获取方法见接入文档
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";
    //小米推送的APPKEY,获取方法见接入文档
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";

    /*********************************** 华为 ***********************************/
    //接入华为推送业务到腾讯云extinfo中的业务编号
    public static final long HW_PUSH_BUZID = 11497;
    //华为推送的AppID,获取方法见接入文档
    public static final String HW_PUSH_APPID = "";


}
