/*
 * Thin Gson and org.json helpers. The parse methods return null for empty text and log and return
 * null on JsonSyntaxException, so callers check for null instead of catching. toHashMap converts
 * an object to a string map by serialising it and parsing the result back, and getJsonField reads
 * one top-level field with org.json.
 */
package app.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class JsonUtils {
    /**
     * A new Gson is built on each call and holds no state between calls.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Logger.info("Json解析异常 " + e.toString());
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.info("Json解析异常 " + e.toString());
            return null;
        }
    }

    /**
     * Serialises the object to JSON and parses that back as a String-to-String map; this method
     * has no exception handling.
     */
    public static HashMap<String, String> toHashMap(Object object) {
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        return gson.fromJson(gson.toJson(object), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * The value of one top-level field of a JSON object: a String, Integer, Boolean and so on as
     * JSON typed it. Null when the field is missing or the text is not a JSON object.
     */
    public static Object getJsonField(String json, String key) {
        try {
            return new JSONObject(json).opt(key);
        } catch (JSONException e) {
            Logger.info("Json解析异常 " + e.toString());
            return null;
        }
    }

    /**
     * Only JsonSyntaxException is caught here; in that case the error is logged and null is
     * returned.
     */
    public static String toJson(Object obj) {
        Gson gson = new Gson();
        try {
            return gson.toJson(obj);
        } catch (JsonSyntaxException e) {
            Logger.info("Json解析异常 " + e.toString());
            return null;
        }
    }
}
