package com.telletor.weibo.android.uikit.modules.chat.base;

import java.io.Serializable;

/**
 * The conversation a chat screen shows: its type (1 one-to-one, 2 group), the partner's IM id and the title.
 */
public class ChatInfo implements Serializable {

    /**
     * Defaults to 1, one-to-one. ChatLayout reads only id and always loads one-to-one history,
     * whatever type holds.
     */
    private int type = 1;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
