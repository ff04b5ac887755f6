package com.videogo.util;

import com.google.gson.Gson;

/**
 * JSON text to and from beans, through Gson.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null or empty text gives null; malformed text throws Gson's JsonSyntaxException. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return GSON.fromJson(json, type);
    }
}
