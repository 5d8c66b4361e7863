package com.telletor.weibo.android.zhibo.common.net;

import org.json.JSONObject;

public class TCHTTPMgr {

    /** The result of a request to the live service. */
    public interface Callback {
        void onSuccess(JSONObject data);

        /**
         * On failure, the caller gets an error code and message instead of data.
         */
        void onFailure(int code, String msg);
    }
}
