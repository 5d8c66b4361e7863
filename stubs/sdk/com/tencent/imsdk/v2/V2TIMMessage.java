// Stand-in for the Tencent IM SDK's message class com.tencent.imsdk.v2.V2TIMMessage (the cloud IM SDK does not run
// on a JVM host). Written from its callers: helper/ChatLayoutHelper.java reads getElemType() against
// V2TIM_ELEM_TYPE_CUSTOM and getCustomElem(). Messages are made by V2TIMStandIn, the stand-in's in-memory store.
package com.tencent.imsdk.v2;

/** One message of a conversation, held in memory by {@link V2TIMStandIn}. */
public class V2TIMMessage {

    /** Element type of a message that carries a {@link V2TIMCustomElem}. */
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    /** Element type of a message without an element of a kind this stand-in knows. */
    static final int ELEM_TYPE_NONE = 0;

    final String sender;
    final String conversationID;
    private final V2TIMCustomElem customElem;

    V2TIMMessage(String sender, String conversationID, V2TIMCustomElem customElem) {
        this.sender = sender;
        this.conversationID = conversationID;
        this.customElem = customElem;
    }

    /** {@link #V2TIM_ELEM_TYPE_CUSTOM} when the message carries a custom element. */
    public int getElemType() {
        return customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : ELEM_TYPE_NONE;
    }

    /** The custom element, or null when the message has none. */
    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
