/*
 * Gson-mapped body of the custom chat message: CustomInputFragment serializes it to send,
 * CustomMessageDraw parses it back, and its version and businessID decide whether a bubble is
 * drawn.
 */
package com.telletor.weibo.android.helper;

/**
 * 用于测试展示自定义消息的数据格式
 */
public class CustomHelloMessage{
   public static final String BUSINESS_ID_TEXT_LINk = "text_link";

   public static final int BUSINESS_ID_TEXT_LINK_VERSION = 1;
   public static final int BUSINESS_ID_AI_TEXT_LINK_VERSION = 4;
   public static final String BUSINESS_ID_AI_TEXT_LINK = "text_link";

   String businessID = BUSINESS_ID_TEXT_LINk;

   public String text = "欢迎加入云女郎大家庭！";
   public String link = "http://chat.example/";

   public int version = 0;
}
