// Stand-in for the Tencent IM SDK's message class com.tencent.imsdk.v2.V2TIMMessage (the cloud IM SDK does not run
// on a JVM host). Written from its callers: helper/ChatLayoutHelper.java reads getElemType() against
// V2TIM_ELEM_TYPE_CUSTOM and getCustomElem(); the app's chat kit (uikit.modules.message.MessageInfo) reads the text
// element, the sender, isSelf and the time. Messages are made by V2TIMStandIn, the stand-in's in-memory store.
package com.tencent.imsdk.v2;

/** One message of a conversation, held in memory by {@link V2TIMStandIn}. */
public class V2TIMMessage {

    /** Element type of a text message. */
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    /** Element type of a message that carries a {@link V2TIMCustomElem}. */
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    /** Element type of a message without an element of a kind this stand-in knows. */
    static final int ELEM_TYPE_NONE = 0;

    String sender;
    String conversationID;
    private final V2TIMCustomElem customElem;
    private final V2TIMTextElem textElem;

    V2TIMMessage(String sender, String conversationID, V2TIMCustomElem customElem) {
        this(sender, conversationID, customElem, null);
    }

    V2TIMMessage(String sender, String conversationID, V2TIMCustomElem customElem, V2TIMTextElem textElem) {
        this.sender = sender;
        this.conversationID = conversationID;
        this.customElem = customElem;
        this.textElem = textElem;
    }

    /** {@link #V2TIM_ELEM_TYPE_CUSTOM} or {@link #V2TIM_ELEM_TYPE_TEXT} after the element the message carries. */
    public int getElemType() {
        return customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : textElem != null ? V2TIM_ELEM_TYPE_TEXT : ELEM_TYPE_NONE;
    }

    /** The custom element, or null when the message has none. */
    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    /** The text element, or null when the message has none. */
    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** The user who sent the message (null until a message made by createXxxMessage is sent). */
    public String getSender() {
        return sender;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMStandIn.getLoginUser());
    }
}
