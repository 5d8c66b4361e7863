package com.telletor.weibo.android.uikit.modules.conversation.base;

/**
 * One row of the conversation list.
 */
public class ConversationInfo {

    /**
     * conversationId is the SDK key that deletion uses; id is the user id taken from getUserID.
     */
    private final String conversationId;
    private final String id;
    private final boolean group;
    private final String title;
    /**
     * Never null when built by ConversationLayout, which substitutes a placeholder for non-text
     * messages.
     */
    private final String lastMessage;

    public ConversationInfo(String conversationId, String id, boolean group, String title, String lastMessage) {
        this.conversationId = conversationId;
        this.id = id;
        this.group = group;
        this.title = title;
        this.lastMessage = lastMessage;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** The partner's IM id (or the group id). */
    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    /** The latest message, as a line of text. */
    public String getLastMessage() {
        return lastMessage;
    }
}
