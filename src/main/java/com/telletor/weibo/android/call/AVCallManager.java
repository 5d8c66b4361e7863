package com.telletor.weibo.android.call;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that waits for incoming video calls while the member is logged in.
 */
public class AVCallManager extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
