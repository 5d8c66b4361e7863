package com.telletor.weibo.android.uikit.modules.chat.layout.message.holder;

import android.view.View;

/**
 * The bubble of a custom message, which the custom-message drawer fills.
 */
public interface ICustomMessageViewGroup {

    /**
     * Each call adds view to the same FrameLayout bubble, on top of any view added earlier.
     */
    void addMessageContentView(View view);
}
