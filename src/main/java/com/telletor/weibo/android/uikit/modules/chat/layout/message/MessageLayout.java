/*
 * Shows a chat's messages as a list whose rows are built from the in-memory mMessages list. Each
 * row is right-aligned for the user's own messages and left-aligned with an avatar for the
 * partner's. Text messages become coloured text bubbles, and custom messages are handed to the
 * drawer set by setOnCustomMessageDrawListener. addMessage and setMessages change the backing list
 * and notify the adapter, and the transcript mode then scrolls the list to the newest row.
 */
package com.telletor.weibo.android.uikit.modules.chat.layout.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.telletor.weibo.android.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.telletor.weibo.android.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat, oldest first: the partner's on the left after their avatar, one's own on the right.
 */
public class MessageLayout extends ListView {

    /** Taps on a message row's avatar. */
    public interface OnItemClickListener {
        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> mMessages = new ArrayList<>();
    /**
     * Default text colour of the user's own bubbles (opaque white); it can be changed with
     * setRightChatContentFontColor.
     */
    private int mRightFontColor = 0xFFFFFFFF;
    /**
     * Default text colour of the partner's bubbles (opaque black); it can be changed with
     * setLeftChatContentFontColor.
     */
    private int mLeftFontColor = 0xFF000000;
    private IOnCustomMessageDrawListener mCustomDraw;
    private OnItemClickListener mItemClickListener;

    /**
     * Builds a new row view on every call and ignores convertView, so no row views are recycled.
     */
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public MessageInfo getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MessageInfo info = mMessages.get(position);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            final FrameLayout content = new FrameLayout(getContext());
            // Only the partner's messages get an avatar, a 96-pixel square placed before the
            // bubble. Tapping it reports the row position and the message to the item-click
            // listener, if one is set.
            if (!info.isSelf()) {
                ImageView avatar = new ImageView(getContext());
                avatar.setImageResource(R.drawable.no_pic);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onUserIconClick(v, position, info);
                        }
                    }
                });
                row.addView(avatar, new LinearLayout.LayoutParams(96, 96));
            }
            row.addView(content);
            // Custom messages are drawn only by the custom drawer; with no drawer set, the row
            // keeps an empty content frame.
            if (info.getTimMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                if (mCustomDraw != null) {
                    mCustomDraw.onDraw(new ICustomMessageViewGroup() {
                        @Override
                        public void addMessageContentView(View view) {
                            content.addView(view);
                        }
                    }, info);
                }
            } else {
                // Every message that is not custom is shown as text. getText returns null for
                // anything that is not a text element, so such rows show no text.
                TextView text = new TextView(getContext());
                text.setText(info.getText());
                text.setTextColor(info.isSelf() ? mRightFontColor : mLeftFontColor);
                // Own bubbles get an opaque blue background and the partner's an opaque light
                // grey.
                text.setBackgroundColor(info.isSelf() ? 0xFF3C9BFF : 0xFFEEEEEE);
                text.setPadding(24, 16, 24, 16);
                content.addView(text);
            }
            return row;
        }
    };

    public MessageLayout(Context context) {
        super(context);
        setAdapter(mAdapter);
        // Always-scroll transcript mode jumps to the last row whenever the data changes, so new
        // messages come into view.
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    public void setRightChatContentFontColor(int color) {
        mRightFontColor = color;
    }

    public void setLeftChatContentFontColor(int color) {
        mLeftFontColor = color;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mCustomDraw = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Appends at the end, so each new message becomes the last row.
     */
    public void addMessage(MessageInfo info) {
        mMessages.add(info);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Drops every message shown so far and shows only the given list.
     */
    public void setMessages(List<MessageInfo> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        mAdapter.notifyDataSetChanged();
    }
}
