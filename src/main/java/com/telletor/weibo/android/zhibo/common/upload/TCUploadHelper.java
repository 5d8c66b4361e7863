/*
 * Sends the file at a local path as the multipart part "file", with no text fields, to a fixed
 * upload address, and reports the outcome to the listener given at construction. On a 200 reply
 * the whole reply body is passed on unparsed as the URL with code 0; any other reply passes its
 * own code with an empty URL.
 */
package com.telletor.weibo.android.zhibo.common.upload;

import android.content.Context;

import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a picture to the cloud object storage and reports its public URL.
 */
public class TCUploadHelper {

    /** code 0 = stored, url = where the picture is served; any other code = failed. */
    public interface OnUploadListener {
        void onUploadResult(int code, String url);
    }

    private static final String UPLOAD_URL = "http://cdn.example/upload";

    private final OnUploadListener listener;

    public TCUploadHelper(Context context, OnUploadListener listener) {
        this.listener = listener;
    }

    public void uploadPic(String localFilePath) {
        // The path is wrapped as is, without an existence check.
        File file = new File(localFilePath);
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        RemoteDataHandler.asyncMultipartPost(UPLOAD_URL, new HashMap<String, String>(), files, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    listener.onUploadResult(0, data.getJson());
                } else {
                    listener.onUploadResult(data.getCode(), "");
                }
            }
        });
    }
}
