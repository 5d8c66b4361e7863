/*
 * Lists conversations, one row each, showing the title and the latest message in Android's
 * built-in two-line list item. The items list and adapter are package-private, so
 * ConversationLayout fills items directly and must then notify the adapter. The two listener
 * setters wrap the platform callbacks so that callers receive the ConversationInfo at the tapped
 * position.
 */
package com.telletor.weibo.android.uikit.modules.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telletor.weibo.android.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of conversations: one row a conversation, its title and latest message.
 */
public class ConversationListLayout extends ListView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo info);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo info);
    }

    /**
     * Shared with ConversationLayout, which rebuilds it. The adapter reads it on every call, so
     * any change must be followed by notifyDataSetChanged.
     */
    final List<ConversationInfo> items = new ArrayList<>();
    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ConversationInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list offers one; otherwise the platform two-line
            // layout is inflated.
            View row = convertView != null ? convertView : inflate(getContext(),
                    android.R.layout.simple_list_item_2, null);
            ConversationInfo info = items.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(info.getTitle());
            ((TextView) row.findViewById(android.R.id.text2)).setText(info.getLastMessage());
            return row;
        }
    };

    public ConversationListLayout(Context context) {
        super(context);
        setAdapter(adapter);
    }

    /**
     * Has a different parameter type from ListView's method, so it adds an overload rather than
     * replacing it. It installs a platform listener that looks up the row's ConversationInfo
     * before calling the given listener.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(view, position, items.get(position));
            }
        });
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listener.OnItemLongClick(view, position, items.get(position));
                // Returning true marks the long press as handled, so the list does not also treat
                // it as a click.
                return true;
            }
        });
    }
}
