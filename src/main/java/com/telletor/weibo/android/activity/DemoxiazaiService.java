package com.telletor.weibo.android.activity;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.allenliu.versionchecklib.core.AVersionService;
import com.telletor.weibo.android.R;

public class DemoxiazaiService extends AVersionService {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onResponses(AVersionService service, String response) {
        Log.e("DemoxiazaiService", response);
        showVersionDialog("https://liteavsdk-1252356748.cos.ap-guangzhou.myqcloud.com/000abc/app-girl.apk", "检测到新版本", getString(R.string.updatecontent));

    }

}
