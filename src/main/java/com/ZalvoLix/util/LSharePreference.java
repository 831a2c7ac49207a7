package com.ZalvoLix.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's key-value store: one SharedPreferences file for the whole app. Missing
 * strings read as null, numbers as 0, booleans as false unless a default is given. A string list
 * is kept as a JSON array under its key.
 */
public class LSharePreference {

    private static final String FILE_NAME = "l_share_preference";
    private static LSharePreference instance;

    private final Context app;
    private final SharedPreferences sp;

    private LSharePreference(Context context) {
        app = context.getApplicationContext();
        sp = app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** One per application: a new application instance starts from its own preferences. */
    public static synchronized LSharePreference getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new LSharePreference(context);
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** Removes the value under key. */
    public void delContent(String key) {
        sp.edit().remove(key).apply();
    }

    /** The string list under key; empty, never null, when none is stored. */
    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<String>();
        String json = sp.getString(key, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                L.e("LSharePreference", "bad list under " + key);
            }
        }
        return list;
    }

    /** Adds value to the string list under key, unless it is already there. */
    public void setString2List(String key, String value) {
        List<String> list = getStringList(key);
        if (!list.contains(value)) {
            list.add(value);
            saveList(key, list);
        }
    }

    /** Removes value from the string list under key. */
    public void removeString4List(String key, String value) {
        List<String> list = getStringList(key);
        if (list.remove(value)) {
            saveList(key, list);
        }
    }

    public void clearStringList(String key) {
        delContent(key);
    }

    private void saveList(String key, List<String> list) {
        sp.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
