package com.norrotor.gps.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrotor.gps.BsnApplication;

/**
 * 本地保存的用户信息（紧急联系人手机号、消息内容）
 */
public class LocalUserInfo {
    private static final String PREFS_NAME = "user_info";
    private static final LocalUserInfo instance = new LocalUserInfo();

    public static LocalUserInfo getInstance() {
        return instance;
    }

    // Looked up on each call: the application context is the one the running app holds now.
    private SharedPreferences getPreferences() {
        return BsnApplication.getAppContext().get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未保存时返回空字符串
     */
    public String getUserInfo(String key) {
        return getPreferences().getString(key, "");
    }

    public void setUserInfo(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
