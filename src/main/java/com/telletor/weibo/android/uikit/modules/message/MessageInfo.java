package com.telletor.weibo.android.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * One chat message as the chat shows it, over the IM SDK's message.
 */
public class MessageInfo {

    private final V2TIMMessage timMessage;

    public MessageInfo(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        // A message without a sender counts as one's own and is drawn on the right.
        return timMessage.getSender() == null || timMessage.isSelf();
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    /** The text of a text message, otherwise null. */
    public String getText() {
        // Only text elements carry text. Custom and other types return null, and callers must
        // handle that.
        return timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? timMessage.getTextElem().getText() : null;
    }
}
