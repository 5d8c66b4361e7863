package com.telletor.weibo.android.call.widget.beauty;

import com.telletor.weibo.android.call.model.TRTCLiveRoom;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.demo.beauty.IBeautyKit;

/**
 * What the beauty panels drive: the beauty settings of the call's room.
 */
public class LiveRoomBeautyKit implements IBeautyKit {

    /**
     * Every beauty setting the panels make goes to this room.
     */
    private final TRTCLiveRoom mLiveRoom;

    public LiveRoomBeautyKit(TRTCLiveRoom liveRoom) {
        mLiveRoom = liveRoom;
    }

    /**
     * Not cached; each call asks the room again.
     */
    public TXBeautyManager getBeautyManager() {
        return mLiveRoom.getBeautyManager();
    }
}
