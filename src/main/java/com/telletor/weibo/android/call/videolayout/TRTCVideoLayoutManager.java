package com.telletor.weibo.android.call.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The videos of a call's users side by side, one TRTCVideoLayout a user.
 */
public class TRTCVideoLayoutManager extends LinearLayout {

    /**
     * At most one layout per userId; each layout in the map is also a child of this row.
     */
    private final Map<String, TRTCVideoLayout> mLayouts = new HashMap<>();

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new video view for userId; null when the user has one already. */
    public TRTCVideoLayout allocCloudVideoView(String userId) {
        if (mLayouts.containsKey(userId)) {
            return null;
        }
        TRTCVideoLayout layout = new TRTCVideoLayout(getContext());
        mLayouts.put(userId, layout);
        // Width 0 with weight 1 shares the row equally among users, e.g. three users get a third
        // each.
        addView(layout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return layout;
    }

    /**
     * Null when no layout has been allocated for this user.
     */
    public TRTCVideoLayout findCloudViewView(String userId) {
        return mLayouts.get(userId);
    }
}
