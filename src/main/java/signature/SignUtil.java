package signature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing. A signature is the lower-case MD5 hex of the signed text followed by the key.
 * For a parameter map the signed text is "k1=v1&k2=v2..." over the keys in ascending order,
 * leaving out the signature parameter itself (a null value counts as ""), so signing a map that
 * already carries "sign" gives the same value again.
 */
public class SignUtil {

    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static final String KEY = "KEY_PLACEHOLDER";
    private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

    public static String getSignKey() {
        return SIGN_KEY;
    }

    public static String getKey() {
        return KEY;
    }

    public static String getSecretKey() {
        return SECRET_KEY;
    }

    public static String sign(Map<String, String> params, String key) {
        return sign(joinSorted(params, "sign"), key);
    }

    public static String sign(String content, String key) {
        return md5Hex(content + key);
    }

    // Copy of params with signName set to their signature.
    public static HashMap<String, String> sign(Map<String, String> params, String key, String signName) {
        HashMap<String, String> signed = new HashMap<>(params);
        signed.put(signName, sign(joinSorted(params, signName), key));
        return signed;
    }

    public static HashMap<String, String> signQuery(Map<String, String> params, String key, String signName) {
        return sign(params, key, signName);
    }

    // Same as signQuery, keeping the keys in ascending order with signName last.
    public static LinkedHashMap<String, String> signParams(Map<String, String> params, String key, String signName) {
        LinkedHashMap<String, String> signed = new LinkedHashMap<>(new TreeMap<>(params));
        signed.remove(signName);
        signed.put(signName, sign(joinSorted(params, signName), key));
        return signed;
    }

    public static String signWithKey(String content, String key) {
        return sign(content, key);
    }

    public static String signString(String content) {
        return sign(content, getSignKey());
    }

    public static String signMap(Map<String, String> params) {
        return sign(params, getSignKey());
    }

    // MD5 hex of the sorted "k=v&..." text alone, without a key.
    public static String md5Sign(Map<String, String> params) {
        return md5Hex(joinSorted(params, "sign"));
    }

    private static String joinSorted(Map<String, String> params, String signName) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals(signName)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
