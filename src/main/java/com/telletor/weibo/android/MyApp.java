/*
 * Sets up process-wide state once in onCreate: the static instance, the "member" preferences file
 * and three libraries. It then exposes the member's data as string properties, one preference key
 * each. Every read goes through get and every write through set, so the default value and the null
 * handling live in one place.
 */
package com.telletor.weibo.android;

import android.app.Application;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telletor.weibo.android.uikit.TUIKit;

/**
 * The application: holds the logged-in member. Every property is kept in SharedPreferences,
 * so a saved login survives a restart; a property never set reads as "".
 */
public class MyApp extends Application {

    /**
     * Set in onCreate, so instance() returns null before the system has created the application.
     */
    private static MyApp instance;
    private SharedPreferences prefs;

    public static MyApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MODE_PRIVATE keeps the file to this app, and every getter and setter below uses this one
        // file.
        prefs = getSharedPreferences("member", MODE_PRIVATE);
        Utils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TUIKit.init(this, 0); // Tencent IM SDKAppID: a placeholder, as in the call screens
    }

    private String get(String key) {
        // Missing keys read as "" rather than null, so callers can test isEmpty() without a null
        // check.
        return prefs.getString(key, "");
    }

    private void set(String key, String value) {
        // null is stored as "", which keeps get from ever returning null. apply() updates the
        // in-memory copy at once, so the next get sees the value, and writes to disk in the
        // background without reporting failure.
        prefs.edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * Each pair maps one property to a preference key of the same name.
     */
    public String getMember_id() { return get("member_id"); }
    public void setMember_id(String v) { set("member_id", v); }

    public String getMember_key() { return get("member_key"); }
    public void setMember_key(String v) { set("member_key", v); }

    public String getMember_name() { return get("member_name"); }
    public void setMember_name(String v) { set("member_name", v); }

    public String getMember_truename() { return get("member_truename"); }
    public void setMember_truename(String v) { set("member_truename", v); }

    public String getMember_avatar() { return get("member_avatar"); }
    public void setMember_avatar(String v) { set("member_avatar", v); }

    public String getUsersigtx() { return get("usersigtx"); }
    public void setUsersigtx(String v) { set("usersigtx", v); }

    /**
     * Write-only: there is no getter for "usersig", unlike "usersigtx".
     */
    public void setUsersig(String v) { set("usersig", v); }

    public String getMember_lat() { return get("member_lat"); }
    public void setMember_lat(String v) { set("member_lat", v); }

    public String getMember_long() { return get("member_long"); }
    public void setMember_long(String v) { set("member_long", v); }

    public String getMember_on() { return get("member_on"); }
    public void setMember_on(String v) { set("member_on", v); }

    public String getMember_vip() { return get("member_vip"); }
    public void setMember_vip(String v) { set("member_vip", v); }

    public void setMultiid(String v) { set("multiid", v); }

    public void setMember_start(String v) { set("member_start", v); }

    public void setComment(String v) { set("comment", v); }

    public void setAdmin_id(String v) { set("admin_id", v); }

    public void setStore_id(String v) { set("store_id", v); }

    public void setApp_key(String v) { set("app_key", v); }

    public void setApp_type(String v) { set("app_type", v); }

    public void setMember_admin(String v) { set("member_admin", v); }
}
