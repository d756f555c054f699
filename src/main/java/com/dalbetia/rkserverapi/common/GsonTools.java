package com.dalbetia.rkserverapi.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON conversions with one shared Gson, which maps JSON keys to field names as they are.
 */
public class GsonTools {
    private static final Gson GSON = new Gson();

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * Parses json into a T; null when json is empty.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Parses a flat JSON object of strings, such as the order parameters of a payment.
     */
    public static Map<String, String> jsonToMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
