/*
 * Shows the logged-in member's IM conversations in a ConversationListLayout by filling that list's
 * shared items and notifying its adapter. initDefault registers an SDK message listener and does
 * the first load. After that, every incoming message triggers a full reload. Deleting a row
 * removes it from the list at once and asks the SDK to delete the conversation. The listener is
 * unregistered when the view leaves the window.
 */
package com.telletor.weibo.android.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.telletor.weibo.android.uikit.modules.conversation.base.ConversationInfo;
import com.telletor.weibo.android.uikit.modules.message.MessageInfo;
import com.telletor.weibo.android.uikit.utils.ToastUtil;

import java.util.List;

/**
 * The logged-in member's IM conversations, refreshed when a message arrives.
 */
public class ConversationLayout extends FrameLayout {

    private final ConversationListLayout mList;
    /**
     * Any new message, from any conversation, reloads the whole list so that each row's last
     * message and order stay current.
     */
    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            loadConversations();
        }
    };

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ConversationListLayout(context);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads the conversations and keeps them up to date. */
    public void initDefault() {
        // The listener is registered before the first load, so a message arriving during that load
        // still causes a reload.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        loadConversations();
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        super.onDetachedFromWindow();
    }

    public ConversationListLayout getConversationList() {
        return mList;
    }

    public void loadConversations() {
        // Fetches one page of up to 100 conversations starting from offset 0; conversations beyond
        // the first page are never loaded.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                // The list is rebuilt from scratch on each load, so rows that no longer exist on
                // the server disappear.
                mList.items.clear();
                for (V2TIMConversation c : conversations) {
                    MessageInfo last = new MessageInfo(c.getLastMessage());
                    // Builds one row per conversation. A last message with no text, as for a
                    // custom message, is shown with a placeholder label.
                    mList.items.add(new ConversationInfo(c.getConversationID(), c.getUserID(),
                            c.getType() == V2TIMConversation.V2TIM_GROUP, c.getShowName(),
                            last.getText() != null ? last.getText() : "[自定义消息]"));
                }
                mList.adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    /** Deletes the conversation at position and its messages. */
    public void deleteConversation(int position, ConversationInfo info) {
        // The row is removed from the UI before the server call, and the callback is null, so the
        // result of the server delete is not reported.
        mList.items.remove(info);
        mList.adapter.notifyDataSetChanged();
        V2TIMManager.getConversationManager().deleteConversation(info.getConversationId(), null);
    }
}
