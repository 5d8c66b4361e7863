/*
 * Maps the server's top-live list into TCVideoInfo rows for the room list. fetchLiveList posts the
 * member id with fixed paging (page 1, 20 per page, class 1) and, on a 200 reply, converts each
 * ZhiboList entry in order. fromCache is always false here.
 */
package com.telletor.weibo.android.zhibo.liveroom;

import android.content.Context;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.ZhiboList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the rooms live now (the first page of the live list). The listener is always called, on the main
 * thread: error 0 with the rooms, or the reply's code with an empty list.
 */
public class TCVideoListMgr {

    public interface Listener {
        void onVideoList(int errCode, ArrayList<TCVideoInfo> list, boolean fromCache);
    }

    /**
     * The class has no other fields, so every caller shares one stateless object created at class
     * load.
     */
    private static final TCVideoListMgr INSTANCE = new TCVideoListMgr();

    public static TCVideoListMgr getInstance() {
        return INSTANCE;
    }

    public void fetchLiveList(Context context, final Listener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The context is used only to reach MyApp through the application context; an application
        // that is not a MyApp throws ClassCastException.
        params.put("member_id", ((MyApp) context.getApplicationContext()).getMember_id());
        params.put("pagenumber", "1");
        params.put("pagesize", "20");
        params.put("class_name", "1");
        RemoteDataHandler.asyncLoginPost("https://api.appserver.example/mobileBetaxv/zhibolist.php?commend=membertopzhibo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ArrayList<TCVideoInfo> rooms = new ArrayList<TCVideoInfo>();
                if (data.getCode() == 200) {
                    for (ZhiboList item : ZhiboList.newInstanceList(data.getJson())) {
                        TCVideoInfo info = new TCVideoInfo();
                        info.userid = item.getMember_id();
                        // The IM group id is derived, not read from the reply: "zblive" followed
                        // by the member id, so member 10001 gives zblive10001.
                        info.groupid = "zblive" + item.getMember_id();
                        // title and nickname both take the true name, and headpic and frontcover
                        // both take the avatar; the counts stay as the text the reply gives.
                        info.title = item.getMember_truename();
                        info.viewercount = item.getZhibo_look();
                        info.likecount = item.getAdmire_count();
                        info.nickname = item.getMember_truename();
                        info.headpic = item.getMember_avatar();
                        info.frontcover = item.getMember_avatar();
                        rooms.add(info);
                    }
                }
                // A 200 reply maps to error 0 even when it holds no rooms; any other code is
                // passed through with the empty list.
                listener.onVideoList(data.getCode() == 200 ? 0 : data.getCode(), rooms, false);
            }
        });
    }
}
