package com.bradalor.cloud.sdk.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers of the HiCloud SDK: debug logging, MD5 and RC4 for the sign-on signature, hex
 * text of bytes, and the fields of a JSON object as request parameters.
 */
public class SDKUtil {

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    // The text as UTF-8 decoded text.
    public static String toUTF_8(String text) {
        return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    // Lower-case MD5 hex of the UTF-8 text.
    public static String md5Encode(String text) {
        try {
            return byte2string(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // RC4 of data's UTF-8 bytes under key's UTF-8 bytes.
    public static byte[] rc4_crypt(String data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[in.length];
        for (int n = 0, i = 0, j = 0; n < in.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (in[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    // Lower-case hex of the bytes.
    public static String byte2string(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // Top-level fields of a JSON object as strings; text that is not a JSON object gives no fields.
    public static Map<String, String> getMapFromJson(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Log.e("SDKUtil", "not a JSON object: " + e.getMessage());
        }
        return map;
    }
}
