package com.telletor.weibo.android.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Makes the messages the chat sends.
 */
public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        // Only creates the message; ChatLayout.sendMessage is what sends it.
        return new MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** A custom message carrying data (JSON in this app). */
    public static MessageInfo buildCustomMessage(String data) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return new MessageInfo(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes()));
    }
}
