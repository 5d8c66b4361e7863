package com.telletor.weibo.android.call.login;

import java.util.HashSet;
import java.util.Set;

/**
 * The list of open rooms by type; a call's room is registered while the call lasts.
 */
public class RoomManager {

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    /** The room id is already registered. */
    public static final int ERROR_ROOM_ID_EXIST = -1301;

    private static final RoomManager INSTANCE = new RoomManager();
    /**
     * Held in memory only, so registrations are lost when the process ends.
     */
    private final Set<String> mRooms = new HashSet<>();

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    public void createRoom(int roomId, String type, ActionCallback callback) {
        if (mRooms.add(type + roomId)) {
            callback.onSuccess();
        } else {
            callback.onFailed(ERROR_ROOM_ID_EXIST, "room id exists");
        }
    }

    public void destroyRoom(int roomId, String type, ActionCallback callback) {
        // Destroying a room that was never registered still reports success.
        mRooms.remove(type + roomId);
        callback.onSuccess();
    }
}
