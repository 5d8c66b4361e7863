/*
 * Checks a version reply and shows a download dialog for a new build, unless the reply names the
 * installed version or cannot be parsed.
 */
package com.telletor.weibo.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.allenliu.versionchecklib.core.AVersionService;
import com.telletor.weibo.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoxiazaiService extends AVersionService {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Logs the raw reply, then returns early on a matching version or on a parse or package-lookup
     * failure. Only a differing version_name reaches the dialog; for example, a reply naming the
     * installed versionName shows nothing.
     */
    @Override
    public void onResponses(AVersionService service, String response) {
        Log.e("DemoxiazaiService", response);
        try {
            // {"code":200,"datas":{"version_name":...}}: no update when it is the installed version
            String latest = new JSONObject(response).getJSONObject("datas").getString("version_name");
            if (latest.equals(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)) {
                return;
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            return; // a refusal or a reply without a version offers nothing
        }
        // Reached only when the reported version differs from the installed one; the dialog body
        // comes from the updatecontent string resource.
        showVersionDialog("https://liteavsdk-1252356748.cos.ap-guangzhou.myqcloud.com/000abc/app-girl.apk", "检测到新版本", getString(R.string.updatecontent));

    }

}
