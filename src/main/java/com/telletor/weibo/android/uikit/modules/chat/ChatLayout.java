/*
 * Shows a one-to-one chat: a message list that fills the space above an input bar. setChatInfo
 * must be called before messages can be sent, because it stores the partner whose id both the SDK
 * calls and the incoming-message filter use. Calling it registers a listener with the IM SDK and
 * loads recent history into the message list. Text typed in the bar goes through sendMessage, and
 * the list grows only after the SDK reports success. Call-button taps go to whatever Runnable
 * setOnCallListener last set. The SDK listener is removed when the view leaves its window.
 */
package com.telletor.weibo.android.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.telletor.weibo.android.uikit.modules.chat.base.ChatInfo;
import com.telletor.weibo.android.uikit.modules.chat.layout.input.InputLayout;
import com.telletor.weibo.android.uikit.modules.chat.layout.message.MessageLayout;
import com.telletor.weibo.android.uikit.modules.message.MessageInfo;
import com.telletor.weibo.android.uikit.modules.message.MessageInfoUtil;
import com.telletor.weibo.android.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one chat: the messages with the partner above the input bar. New messages from the partner appear as
 * they arrive.
 */
public class ChatLayout extends LinearLayout {

    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;
    private ChatInfo mChatInfo;
    private Runnable mOnCall;

    /**
     * Registered in setChatInfo and removed in onDetachedFromWindow; it runs for every incoming
     * message, not only this chat's.
     */
    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Only messages whose sender equals the partner's id are appended, so messages from
            // other conversations are ignored. Before setChatInfo has run, mChatInfo is null and
            // nothing is added.
            if (mChatInfo != null && mChatInfo.getId().equals(msg.getSender())) {
                mMessageLayout.addMessage(new MessageInfo(msg));
            }
        }
    };

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMessageLayout = new MessageLayout(context);
        // A height of 0 with weight 1 makes the message list take all the height the input bar
        // leaves free, which keeps the bar at the bottom.
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(context);
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The bar holds no chat logic of its own; this handler turns its button taps into sends
        // and call requests on this layout.
        mInputLayout.setInputHandler(new InputLayout.InputHandler() {
            @Override
            public void onSendText(String text) {
                sendMessage(MessageInfoUtil.buildTextMessage(text), false);
            }

            @Override
            public void onCall() {
                if (mOnCall != null) {
                    mOnCall.run();
                }
            }
        });
    }

    /** Shows the conversation with chatInfo's partner and listens for their messages. */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        // Asks for up to 20 history messages with the partner; with no anchor message passed as
        // null, the SDK starts from the latest ones.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), 20, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        List<MessageInfo> infos = new ArrayList<>();
                        for (V2TIMMessage m : messages) {
                            infos.add(new MessageInfo(m));
                        }
                        // Replaces whatever the list showed before, rather than appending to it.
                        mMessageLayout.setMessages(infos);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }
                });
    }

    /** What the input bar's call buttons do. */
    public void setOnCallListener(Runnable onCall) {
        mOnCall = onCall;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    /** Sends info to the partner and shows it once sent. */
    public void sendMessage(final MessageInfo info, boolean retry) {
        V2TIMManager.getMessageManager().sendMessage(info.getTimMessage(), mChatInfo.getId(),
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        // The message is shown only after the server accepts it; a failed send
                        // shows a toast and never appears in the list.
                        mMessageLayout.addMessage(info);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage("发送失败：" + desc);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the listener so the SDK stops calling back into a view that is no longer on
        // screen.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        super.onDetachedFromWindow();
    }
}
