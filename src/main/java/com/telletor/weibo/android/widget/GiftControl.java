package com.telletor.weibo.android.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows gifts in two banner slots: a gift the same sender already has on a banner adds to its count, others wait
 * for a free slot.
 */
public class GiftControl {

    private final List<GiftModel> mQueue = new ArrayList<>();
    private GiftFrameLayout mFirst;
    private GiftFrameLayout mSecond;

    public GiftControl(Context context) {
    }

    /**
     * This must run before loadGift or cleanAll, which use both slots directly.
     */
    public void setGiftLayout(GiftFrameLayout first, GiftFrameLayout second) {
        mFirst = first;
        mSecond = second;
        Runnable next = new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        };
        // Whenever either banner hides, the oldest waiting gift takes the freed slot.
        first.setOnHidden(next);
        second.setOnHidden(next);
    }

    /** Shows gift at once if a slot shows the same gift or is free, otherwise queues it; true when shown. */
    public boolean loadGift(GiftModel gift) {
        // A gift that matches one already shown adds to that banner, even while other gifts wait.
        for (GiftFrameLayout slot : new GiftFrameLayout[]{mFirst, mSecond}) {
            if (gift.sameAs(slot.getGift())) {
                slot.show(gift);
                return true;
            }
        }
        // The gift goes to the end of the queue, and showNext fills free slots in order.
        mQueue.add(gift);
        showNext();
        // False when both slots are busy and the gift is still waiting.
        return !mQueue.contains(gift);
    }

    private void showNext() {
        while (!mQueue.isEmpty()) {
            // The first slot fills before the second.
            GiftFrameLayout free = mFirst.getGift() == null ? mFirst : mSecond.getGift() == null ? mSecond : null;
            if (free == null) {
                return;
            }
            free.show(mQueue.remove(0));
        }
    }

    /** Hides both banners and forgets the waiting gifts. */
    public void cleanAll() {
        mQueue.clear();
        mFirst.clear();
        mSecond.clear();
    }
}
