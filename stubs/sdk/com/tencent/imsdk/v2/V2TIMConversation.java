// Stand-in for the Tencent IM SDK's conversation com.tencent.imsdk.v2.V2TIMConversation (the cloud IM SDK does not
// run on a JVM host). Written from its caller uikit.modules.conversation.ConversationLayout. Only one-to-one (C2C)
// conversations exist in this stand-in.
package com.tencent.imsdk.v2;

public class V2TIMConversation {

    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String conversationID;
    private final String userID;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(String conversationID, String userID, V2TIMMessage lastMessage) {
        this.conversationID = conversationID;
        this.userID = userID;
        this.lastMessage = lastMessage;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return V2TIM_C2C;
    }

    /** The other user of a one-to-one conversation. */
    public String getUserID() {
        return userID;
    }

    /** The name to show: the stand-in has no profiles, so the user id. */
    public String getShowName() {
        return userID;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
