/*
 * Static wrappers around one shared Gson instance that convert between JSON and maps, model
 * classes or strings. Each method logs any exception and returns null instead of throwing.
 */
package com.fensatia.center.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GSONUtil {

    private static Gson gson = null;
    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private GSONUtil() {
    }

    public static <T> Map<String, T> convertToMap(String jsonString) {
        Map<String, T> map = null;
        try {
            if (gson != null) {
                // T is erased here, so Gson fills the map with its default types, such as Double
                // for numbers and nested maps for objects, whatever T the caller expects.
                Type type = new TypeToken<Map<String, T>>() {
                }.getType(); //TypeToken是获取完整的Java类型
                map = gson.fromJson(jsonString, type);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return map;
    }

    public static <T> T convertToModel(String jsonString, Class<T> cls) {
        T t = null;
        try {
            if (gson != null) {
                t = gson.fromJson(jsonString, cls);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return t;
    }

    public static String convertToString(Object object) {
        String gsonString = null;
        try {
            if (gson != null) {
                gsonString = gson.toJson(object);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return gsonString;
    }
}
