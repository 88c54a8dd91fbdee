/*
 * Turns a GSLB server response into per-domain results and applies the response's "ext" settings
 * (timeout and cool time) to a callback, saving them to a "Config_GSLB" file in the given
 * directory. parseGslbResponse checks retCode, runs parseDomain on each entry of "data" with one
 * shared timestamp, then hands "ext" to applyExtConfig. applyExtConfig clamps the values, notifies
 * the callback, and writes the file only when the values differ from the static last-saved pair.
 * loadGslbConfig reads that file back and replays it through applyExtConfig without a directory,
 * so a load never rewrites the file. toJson emits the ttl/time/ips shape that parseDomainJson
 * reads back.
 */
package app.gslb;

import android.os.SystemClock;

import e2.GslbCallbacks;
import e2.GslbResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.http2.Http2Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gslb config.
 */
public class GslbConfig
{
    
    /**
     * Last saved cool time.
     */
    private static int lastCoolTime = -1;
    
    /**
     * Last saved timeout.
     */
    private static double lastTimeout = -1D;
    
    
    /**
     * Check valid ip.
     *
     * @param ip Ip address.
     *
     * @return true if valid ip.
     */
    public static boolean isValidIp(String ip) {
        
        Pattern pattern = Pattern.compile(
                "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
        Matcher matcher = pattern.matcher(ip);
        if (matcher.matches())
            return true;
        
        return false;
        
    }
    
    /**
     * The timeout is stored as a string such as "1.2", and the cool time as a number. When
     * loadGslbConfig reads the file back, applyExtConfig's optDouble turns the string back into a
     * number.
     */
    private static String buildConfigJson(String timeout, long coolTime) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("timeout", timeout);
        jsonObject.put("cooltime", coolTime);
        return jsonObject.toString();
    }
    
    // Applies the "timeout" (seconds, clamped to 0.5..5) and "cooltime" (capped at 300) entries
    private static void applyExtConfig(File dir, JSONObject extMap, GslbCallbacks.ConfigCallback callback) {
        
        Iterator<String> it = extMap.keys();
        // These are the values used when a key is absent. Without "cooltime" the callback receives
        // toMillis(-1) = -1000. Without "timeout" the options go out with no timeouts set, and
        // timeout stays 0.
        int coolTime = -1;
        GslbCallbacks.ConfigOptions options = new GslbCallbacks.ConfigOptions();
        double timeout = 0F;
        while (it != null && it.hasNext()) {
            String key = it.next();
            if ("timeout".equalsIgnoreCase(key)) {
                // The value is clamped to 0.5..5 seconds and used for both the connect and the
                // read timeout. For example 0.3 becomes 0.5 (500 ms), 7 becomes 5 (5000 ms), and 2
                // stays 2000 ms.
                double temp = extMap.optDouble("timeout", 1.2D);
                if (temp < .5D) {
                    timeout = .5D;
                } else if (temp > 5D) {
                    timeout = 5D;
                } else
                    timeout = temp;
                
                options.setConnectTimeout(toMillis(timeout));
                options.setReadTimeout(toMillis(timeout));
            } else if ("cooltime".equalsIgnoreCase(key)) {
                coolTime = extMap.optInt("cooltime", 180);
                // Only an upper cap is applied, so zero or negative values pass unchanged. For
                // example 400 becomes 300, which the callback receives as 300000 ms.
                if (coolTime > 300) {
                    coolTime = 300;
                }
            }
        }
        
        Http2Logger.debug(LogTags.GSLB, "timeout = " + timeout + ", coolTime = " + coolTime);
        // The callback fires on every call, including replays from loadGslbConfig, and it fires
        // before any save is tried.
        callback.onConfigChanged(options, toMillis(coolTime));
        // A null dir, as passed by loadGslbConfig, skips saving. Otherwise the file is written
        // only when either value differs from the last successful save; the doubles are compared
        // exactly.
        if (dir != null && (lastTimeout != timeout || lastCoolTime != coolTime)) {
            // 保存
            if (saveGslbConfig(dir, String.valueOf(timeout), coolTime)) {
                // The last-saved pair is updated only after a successful write, so a failed write
                // is tried again on the next response.
                lastTimeout = timeout;
                lastCoolTime = coolTime;
            }
        }
    }
    
    /**
     * Parse gslb domain.
     *
     * @param domain  domain
     * @param jsonStr json text of the domain entry
     *
     * @return gslb result, or null if the entry is invalid
     *
     * @throws JSONException e
     */
    public static GslbResult parseDomainJson(String domain, String jsonStr) throws JSONException {
        // Passing -1 makes parseDomain take the time from the entry's "time" field, or from the
        // clock if that field is absent.
        JSONObject data = new JSONObject(jsonStr);
        return parseDomain(domain, data, -1);
    }
    
    /**
     * Parse gslb domain.
     *
     * @param domain     domain
     * @param data       json of the domain entry
     * @param elapseTime elapsed realtime of the result, or a non-positive value to read it from the entry
     *
     * @return gslb result, or null if the entry is invalid
     *
     * @throws JSONException e
     */
    public static GslbResult parseDomain(String domain, JSONObject data, long elapseTime) throws JSONException {
        // The entry is rejected with null if ttl is missing or not positive (optLong gives 0 when
        // missing), if "ips" is missing or empty, or if no ip passes isValidIp.
        long ttl = data.optLong("ttl");
        if (ttl <= 0) {
            return null;
        }
        
        JSONArray ipArray = data.optJSONArray("ips");
        if (ipArray == null) {
            return null;
        }
        
        if (ipArray.length() <= 0) {
            return null;
        }
        
        Set<String> ips = new LinkedHashSet<String>(ipArray.length());
        for (int j = 0; j < ipArray.length(); j++) {
            String ip = ipArray.getString(j);
            if (isValidIp(ip)) {
                ips.add(ip);
            }
        }
        
        if (ips.isEmpty()) {
            return null;
        }
        
        // Proxies are optional: invalid entries are dropped, and the result is an empty set when
        // "proxy" is absent.
        Set<String> proxies = new LinkedHashSet<String>(ipArray.length());
        JSONArray proxyArray = data.optJSONArray("proxy");
        if (proxyArray != null && proxyArray.length() > 0) {
            for (int j = 0; j < proxyArray.length(); j++) {
                String ip = proxyArray.getString(j);
                if (isValidIp(ip)) {
                    proxies.add(ip);
                }
            }
        }
        
        // The time is chosen in this order: a positive caller value, then the entry's "time", then
        // the current elapsedRealtime, which counts from device boot.
        if (elapseTime <= 0) {
            elapseTime = data.optLong("time", elapseTime);
            if (elapseTime <= 0) {
                elapseTime = SystemClock.elapsedRealtime();
            }
        }
        
        GslbResult r = new GslbResult.Builder().setDomain(domain).setTtl(ttl).setTime(elapseTime).setIps(ips)
                .setProxies(proxies).build();
        
        return r;
    }
    
    /**
     * Parse gslb result.
     *
     * @param dir      dir
     * @param content  content
     * @param callback callback
     *
     * @return gslb results
     *
     * @throws JSONException e
     */
    public static List<GslbResult> parseGslbResponse(File dir, final String content,
            GslbCallbacks.ConfigCallback callback)
            throws
            JSONException {
        JSONObject jsonObject = new JSONObject(content);
        // getString throws JSONException when retCode is missing. Any value other than "0" gives
        // an empty, immutable list, and "ext" is then not applied.
        String retCode = jsonObject.getString("retCode");
        if (!"0".equals(retCode)) {
            // 没有返回结果
            return Collections.emptyList();
        }
        
        // 1、获取data
        JSONObject data = jsonObject.getJSONObject("data");
        // 获取data中每个key的值
        Iterator<String> it = data.keys();
        List<GslbResult> results = new ArrayList<GslbResult>();
        // One timestamp is shared by all domains from this response, so they age together. A
        // non-object domain value makes getJSONObject throw, which aborts the whole parse before
        // "ext" is read.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // 循环遍历
        while (it.hasNext()) {
            String domain = it.next();
            // 获取domain对应的值
            JSONObject gslbInfo = data.getJSONObject(domain);
            GslbResult r = parseDomain(domain, gslbInfo, currentTimeMillis);
            if (r != null) {
                results.add(r);
            }
        }
        
        // 2、获取ext
        if (jsonObject.has("ext")) {
            JSONObject extMap = jsonObject.getJSONObject("ext");
            if (extMap != null) {
                applyExtConfig(dir, extMap, callback);
            }
        }
        
        return results;
    }
    
    /**
     * Load gslb config.
     *
     * @param dir      dir
     * @param callback callback
     */
    public static void loadGslbConfig(File dir, GslbCallbacks.ConfigCallback callback) {
        
        // This is the same file name that saveGslbConfig writes.
        File file = new File(dir, "Config_GSLB");
        BufferedReader reader = null;
        
        try {
            if (!file.exists()) {
                // 没有config文件
                Http2Logger.debug(LogTags.GSLB, "GSLB config file doesn't exist");
                return;
            }
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks. The file is written as one line of JSON, so joining the
            // lines gives the original text back.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            
            JSONObject extMap = new JSONObject(sb.toString());
            // A null dir stops the loaded values from being written back. It also leaves
            // lastTimeout and lastCoolTime unchanged.
            applyExtConfig(null, extMap, callback);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
    }
    
    /**
     * Only ttl, time and ips are written, so parseDomainJson on this output yields an empty proxy
     * set. Because the stored time is positive, it is kept as is.
     */
    public static String toJson(GslbResult r) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("ttl", r.getTtl());
        o.put("time", r.getTime());
        
        List<String> ips = r.getIps();
        JSONArray ipArray = new JSONArray();
        for (int i = 0; i < ips.size(); i++) {
            ipArray.put(i, ips.get(i));
        }
        
        o.put("ips", ipArray);
        
        return o.toString();
    }
    
    /**
     * To millis.
     *
     * @param lf seconds
     *
     * @return milliseconds
     */
    public static long toMillis(double lf) {
        // The cast truncates toward zero. For example 0.5 becomes 500 and -1 becomes -1000.
        return (long)(lf * 1000D);
    }
    
    /**
     * Save gslb config.
     *
     * @param dir     dir
     * @param timeout timeout
     * @param cool    cool time
     *
     * @return success
     */
    public static boolean saveGslbConfig(File dir, String timeout, long cool) {
        File file = new File(dir, "Config_GSLB");
        OutputStreamWriter writer = null;
        try {
            // Returns false if the file cannot be created. FileOutputStream truncates an existing
            // file, so it only ever holds the latest JSON.
            if (!file.exists()) {
                // 没有config文件
                boolean isCreated = file.createNewFile();
                Http2Logger.debug(LogTags.GSLB, "create GSLB config file : " + isCreated);
                if (!isCreated) return false;
            }
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(buildConfigJson(timeout, cool));
            writer.flush();
            // The finally block still closes the writer after this return.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    
}
