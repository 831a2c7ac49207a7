/*
 * Wraps one private SharedPreferences file, named after the application, in static read and write
 * helpers. The file is opened lazily through MApplication.mContext on first use and is then
 * cached. The user record is stored as Gson JSON under the "user" key. The other helpers read and
 * write single values, defaulting to an empty string, 0 or false. Every write calls commit, so it
 * completes synchronously, and some helpers return commit's success flag.
 */
package com.eltetor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.ZalvoLix.application.LApplication;
import com.eltetor.bean.UserInfoBean;
import com.eltetor.ui.MApplication;
import com.google.gson.Gson;

/**
 * @Description 存储一些普通的变量
 */

public class SpUtil {
    /**
     * Resolved once when the class is first loaded, so the LApplication instance must already
     * exist by then.
     */
    private static final String FILE_NAME = LApplication.getInstance().getAppName();
    private static SharedPreferences sharedPreferences;

    /**
     * Opens the file on the first call and returns the same cached instance after that.
     */
    private static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = MApplication.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    //删除user
    public static boolean remoreUser() {
        Editor edit = getSharedPreferences().edit();
        edit.remove("user");
        return edit.commit();
    }

    /**
     * When no user is stored, this returns an empty UserInfoBean instead of null, so callers get
     * an object either way.
     */
    public static UserInfoBean getUser() {
        String json = getSharedPreferences().getString("user", "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, UserInfoBean.class);
        }
        return new UserInfoBean();
    }

    /**
     * Replaces the whole stored user with the JSON form of the bean.
     */
    public static boolean saveUser(UserInfoBean bean) {
        String json = new Gson().toJson(bean);
        Editor edit = getSharedPreferences().edit();
        edit.putString("user", json);
        return edit.commit();
    }

    public static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    public static String getString(String key, String def) {
        return getSharedPreferences().getString(key, def);
    }

    public static int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        Editor edit = getSharedPreferences().edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * Performs the same write as saveString.
     */
    public static void setString(String key, String value) {
        Editor edit = getSharedPreferences().edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void saveString(String key, String value) {
        Editor edit = getSharedPreferences().edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Performs the same write as setInt.
     */
    public static void saveInt(String key, int value) {
        Editor edit = getSharedPreferences().edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static int getInt(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public static void saveBoolean(String key, boolean value) {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static boolean remoreString(String key) {
        Editor edit = getSharedPreferences().edit();
        edit.remove(key);
        return edit.commit();
    }

    /**
     * Lets callers tell a missing key apart from a stored value that equals a getter's default,
     * such as 0 or false.
     */
    public static boolean haveKey(String key) {
        return getSharedPreferences().contains(key);
    }

    /**
     * Defaults to false when saveVisitor has never been called.
     */
    public static boolean isVisitor() {
        return getSharedPreferences().getBoolean("isVisitor", false);
    }

    public static void saveVisitor(boolean isVisitor) {
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean("isVisitor",isVisitor);
        edit.commit();
    }
}
