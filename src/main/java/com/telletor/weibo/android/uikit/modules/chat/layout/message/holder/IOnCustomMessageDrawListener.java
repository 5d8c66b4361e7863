package com.telletor.weibo.android.uikit.modules.chat.layout.message.holder;

import com.telletor.weibo.android.uikit.modules.message.MessageInfo;

/**
 * Draws the content of custom messages.
 */
public interface IOnCustomMessageDrawListener {

    /**
     * Called on every row rebuild of a custom message, with an empty parent each time.
     */
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
