/*
 * Wraps a single Gson instance that is built on first use and then reused for every conversion.
 * Parsing helpers catch any exception, print it and return null instead of throwing.
 */
package com.lib.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            // disableHtmlEscaping writes characters such as < and > as they are instead of as
            // unicode escapes, and dates use DateFormat.FULL for both date and time.
            gson = new GsonBuilder()
                    .setDateFormat(DateFormat.FULL, DateFormat.FULL)
                    .disableHtmlEscaping() // 禁止转义html标签
                    .create();
        }

        return gson;
    }

    public static String toJson2(Object src) {
        Gson gson = getGson();
        return gson.toJson(src);
    }

    public static <T> T fromJson2(String json, Class<T> classOfT) {
        T t = null;
        try {
            t = getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * The TypeToken carries the generic List element type, which a Class object cannot express.
     */
    public static <T> List<T> fromJsonList(String json, TypeToken<List<T>> typeToken) {
        List<T> t = null;
        try {
            t = getGson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> JsonArray toJsonArray(List<T> list) {
        JsonArray array = null;
        try {
            // Converts the list to a JSON tree and requires it to be an array. Returns null if
            // conversion or getAsJsonArray throws.
            array = getGson().toJsonTree(list, new TypeToken<List<T>>(){}.getType()).getAsJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * typeOfT must describe a Map type, for example from a TypeToken. Malformed JSON yields null.
     */
    public static <T> Map<String, T> fromJsonMap(String json, Type typeOfT) {
        Map<String, T> map = null;
        try {
            map = getGson().fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


}
