package com.telletor.weibo.android.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.telletor.weibo.android.uikit.base.IMEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's IM kit: sets the IM SDK up and hands its events to the IMEventListeners.
 */
public class TUIKit {

    /**
     * Copy-on-write lets listeners be added while an event is being handed out. Each loop walks a
     * snapshot and cannot throw ConcurrentModificationException.
     */
    private static final List<IMEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    private static final V2TIMSDKListener SDK_LISTENER = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            // Every listener registered at that moment is told the member was forced offline.
            for (IMEventListener l : LISTENERS) {
                l.onForceOffline();
            }
        }
    };

    /**
     * Listeners added before or after init receive events, because the SDK listener reads
     * LISTENERS when each event arrives.
     */
    public static void init(Context context, int sdkAppID) {
        V2TIMManager.getInstance().initSDK(context, sdkAppID, SDK_LISTENER);
    }

    /** Adds a listener; one already added is not added again. */
    public static void addIMEventListener(IMEventListener listener) {
        // Null is ignored. Duplicates are judged by equals, so adding the same listener twice
        // registers it only once.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }
}
