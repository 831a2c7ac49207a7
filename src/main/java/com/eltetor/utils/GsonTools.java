package com.eltetor.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Gson shortcuts for decrypted payloads: a bad or empty text parses to null instead of throwing.
 */
public class GsonTools {
    private static final Gson GSON = new Gson();

    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            LogUtils.e("GsonTools", "cannot parse " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static String changeGsonToJson(Object object) {
        return GSON.toJson(object);
    }
}
