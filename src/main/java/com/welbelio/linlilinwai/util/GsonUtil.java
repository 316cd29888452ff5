package com.welbelio.linlilinwai.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON helpers for the server protocol: map2Json builds the "$$RequestData$$" payload, json2Bean
 * reads a whole reply, json2ResponseBean reads its "Response" object.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String map2Json(Map<String, ?> map) {
        return GSON.toJson(map);
    }

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T json2Bean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T json2ResponseBean(String json, Class<T> cls) {
        JsonElement response = JsonParser.parseString(json).getAsJsonObject().get("Response");
        return GSON.fromJson(response, cls);
    }

    public static Map<String, String> changeJsonToMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
