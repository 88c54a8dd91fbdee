package app.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsavo.baselibrary.bean.DomainPayload;
import com.ju.lib.datareport.dynamic.DynamicConfigure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.common.JsonUtils;
import app.log.AppLog;
import util.StreamUtils;

/**
 * Dynamic report addresses: asks the domain lookup with the report's DynamicRequestInfo, keeps the
 * last good reply in a cache file and holds the DynamicUrl taken from the payload's jrnl section.
 */
public class DynamicUrlUtils {

    private static final String TAG = "DynamicUrlUtils";

    private static volatile DynamicUrl dynamicUrl;

    public static DynamicUrl getDynamicUrl() {
        return dynamicUrl;
    }

    public static void setDynamicUrl(DynamicUrl url) {
        dynamicUrl = url;
    }

    public static File getCacheFile(Context context) {
        return new File(context.getFilesDir(), "dynamic_url");
    }

    /**
     * Hex MD5 of the file's bytes; "" when the file is missing or unreadable.
     */
    public static String getFileMd5(File file) {
        byte[] data = readFile(file);
        if (data == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * POSTs the request info plus appKey as JSON to the domain lookup (the same address CloudApi
     * uses) and returns the reply text, or null when the request fails.
     */
    public static String requestDynamicUrl(Context context, DynamicConfigure configure, String appKey) {
        String url = System.getProperty("cloud.domain", "https://domain.example/1.0/bas/abroad/api/domainDetail/retrieve");
        JsonObject body = new Gson().toJsonTree(configure.getDynamicRequestInfo()).getAsJsonObject();
        body.addProperty("appKey", appKey);
        HttpURLConnection connection = null;
        OutputStream output = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.setRequestProperty("Content-Type", "application/json");
            output = connection.getOutputStream();
            output.write(body.toString().getBytes(StandardCharsets.UTF_8));
            output.flush();
            int code = connection.getResponseCode();
            AppLog.debug(TAG, "requestDynamicUrl " + url + " responseCode = " + code);
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            input = connection.getInputStream();
            return new String(readAll(input), StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLog.error(TAG, e, "requestDynamicUrl error! ");
            return null;
        } finally {
            StreamUtils.close(output, input);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Null for empty or malformed text.
     */
    public static DynamicUrlResponse parseResponse(Context context, String responseString) {
        return JsonUtils.fromJson(responseString, DynamicUrlResponse.class);
    }

    public static void saveCache(Context context, String responseString) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(getCacheFile(context));
            output.write(responseString.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppLog.error(TAG, e, "saveCache error! ");
        } finally {
            StreamUtils.close(output);
        }
    }

    /**
     * Takes jrnl.ter and jrnl.policy from the reply, or from the cached reply when this one did not
     * succeed. The payload has no exc, excFile, header or dot address, so those stay null and the
     * DynamicUrl is not valid for rewriting upload addresses. Null when neither reply succeeded.
     */
    public static DynamicUrl parseDynamicUrl(Context context, String responseString) {
        DomainPayload.Jrnl jrnl = findJrnl(responseString);
        if (jrnl == null) {
            byte[] cache = readFile(getCacheFile(context));
            jrnl = cache == null ? null : findJrnl(new String(cache, StandardCharsets.UTF_8));
        }
        if (jrnl == null) {
            return null;
        }
        return new DynamicUrl(jrnl.getTer(), null, null, null, null, jrnl.getPolicy());
    }

    private static DomainPayload.Jrnl findJrnl(String responseString) {
        DynamicUrlResponse response = parseResponse(null, responseString);
        if (response == null || response.getResultCode() != 0) {
            return null;
        }
        return response.getPayload().getJrnl();
    }

    private static byte[] readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            return readAll(input);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.close(input);
        }
    }

    private static byte[] readAll(InputStream input) throws java.io.IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
        return output.toByteArray();
    }
}
