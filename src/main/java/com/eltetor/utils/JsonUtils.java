package com.eltetor.utils;

import com.google.gson.Gson;

/**
 * Gson for the framework's requests and responses. Malformed text throws, which the handlers
 * report as a parse failure.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
