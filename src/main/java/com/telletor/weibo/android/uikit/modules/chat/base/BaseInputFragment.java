package com.telletor.weibo.android.uikit.modules.chat.base;

import android.support.v4.app.Fragment;

import com.telletor.weibo.android.uikit.modules.chat.ChatLayout;

/**
 * A panel of the chat input bar; it sends through the chat it belongs to.
 */
public class BaseInputFragment extends Fragment {

    private ChatLayout mChatLayout;

    /** The chat, or null when the panel is not attached to one. */
    public ChatLayout getChatLayout() {
        return mChatLayout;
    }

    /**
     * Returns this so creating and attaching can be chained; passing null leaves getChatLayout
     * returning null.
     */
    public BaseInputFragment setChatLayout(ChatLayout layout) {
        mChatLayout = layout;
        return this;
    }
}
