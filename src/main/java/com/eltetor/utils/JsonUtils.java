package com.eltetor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson for the framework's requests and responses. Malformed text throws, which the handlers
 * report as a parse failure.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** As toJson; with exposedOnly, only the fields marked @Expose are written. */
    public static String toJson(Object object, boolean exposedOnly) {
        return exposedOnly ? new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(object)
                : GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
