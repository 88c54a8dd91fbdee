/*
 * Serializes a batch of ReportBean payloads into a JSON array and encodes the UTF-8 bytes through
 * a stage chain chosen from the Strategy's compress and encrypt flags. The result is POSTed as an
 * octet-stream with 6-second connect and read timeouts. A dynamic URL configuration is read once
 * in the constructor, and when it is valid the configured URL's scheme and authority are replaced
 * by a per-type base: getTer for type 2, getExc for type 0. sendByType, sendTo and sendToType
 * differ only in how the target URL and type are given. Any response other than 200 surfaces as an
 * IOException.
 */
package com.ju.lib.datareport;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

import app.config.DynamicUrl;
import app.config.DynamicUrlUtils;
import app.log.AppLog;
import util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据
 */
class ReportUploader2 {

    private static final String TAG = "g";
    /**
     * Fixed at construction, so a strategy with different flags needs a new uploader.
     */
    private final EncodingStage encoder;
    /**
     * May be null. Every upload path checks it and its isValid before rewriting a URL.
     */
    private DynamicUrl urlConfig = null;

    /**
     * When both flags are set, compression runs first and AES then encrypts the compressed bytes,
     * because encodeAll applies a stage's own encoding before passing the result to its next
     * stage.
     */
    public ReportUploader2(Strategy strategy) {
        if (strategy.isCompress()) {
            if (strategy.isEncrypt()) {
                encoder = new CompressStage(new AesStage());
            } else {
                encoder = new CompressStage();
            }
        } else {
            if (strategy.isEncrypt()) {
                encoder = new AesStage();
            } else {
                encoder = new EncodingStage();
            }
        }
        urlConfig = DynamicUrlUtils.getDynamicUrl();
        AppLog.error(TAG, "dynamicUrl:" + urlConfig);
    }

    /**
     * Only types 2 and 0 have a base URL. Any other type leaves the result as an empty string, and
     * the later new URL call then throws MalformedURLException, which is an IOException.
     */
    private String resolveUrl(ReportUploader.UploadTypeInfo type) {

        String url = "";
        String orgUrl = type.strategy.getUrl();
        URL aUrl = null;
        try {
            aUrl = new URL(type.strategy.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        AppLog.error(TAG, "checkDynamicUrl type.mType: " + type.type);
        // replace "scheme://authority/" with the dynamic base url
        if (type.type == 2) {
            url = urlConfig.getTer() + orgUrl.substring(aUrl.getProtocol().length() + 3 + aUrl.getAuthority().length() + 1, orgUrl.length());
        } else if (type.type == 0) {
            url = urlConfig.getExc() + orgUrl.substring(aUrl.getProtocol().length() + 3 + aUrl.getAuthority().length() + 1, orgUrl.length());
        }
        AppLog.error(TAG, "checkDynamicUrl result: " + url);
        return url;
    }

    /**
     * Performs the same rewrite as resolveUrl but takes the URL and type directly instead of an
     * UploadTypeInfo.
     */
    private String resolveUrlForType(String url,int type) {

        URL aUrl = null;
        try {
            aUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        String outUrl = "";
        AppLog.error(TAG, "checkDynamicUrl type: " + type);
        if (type == 2) {
            outUrl = urlConfig.getTer() + url.substring(aUrl.getProtocol().length() + 3 + aUrl.getAuthority().length() + 1, url.length());
        } else if (type == 0) {
            outUrl = urlConfig.getExc() + url.substring(aUrl.getProtocol().length() + 3 + aUrl.getAuthority().length() + 1, url.length());
        }
        AppLog.error(TAG, "checkDynamicUrl result: " + outUrl);
        return outUrl;
    }

    /**
     * Null or empty data returns without opening a connection. The target is the strategy URL,
     * rewritten only when the dynamic configuration is present and valid.
     */
    private void uploadByType(ReportUploader.UploadTypeInfo type,byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            AppLog.debug(TAG, "upload data length is 0");
            return;
        }
        AppLog.error(TAG, "upload: type.mType:"+type.type);
        AppLog.error(TAG, "upload: " + type.strategy.getUrl() + ", length = " + data.length);

        String url = type.strategy.getUrl();
        if (urlConfig!=null && urlConfig.isValid()) {
            url = resolveUrl(type);
        }

        DataOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");

            connection.connect();

            output = new DataOutputStream(connection.getOutputStream());
            output.write(data);
            output.flush();

            // Blocks until the server responds. Any status other than exactly 200, including other
            // 2xx codes, is reported to the caller as an IOException.
            int code = connection.getResponseCode();
            AppLog.error(TAG, url + " RESPONSE " + code);
            if (code != 200) {
                throw new IOException("Response code: " + code);
            }
        } finally {
            // Runs on success and on failure, so the stream is closed and the connection released
            // even when the status check throws.
            StreamUtils.close(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }



    /**
     * Posts to the given URL exactly as passed, with no dynamic rewrite.
     */
    private void uploadTo(String url, byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            AppLog.debug(TAG, "upload data length is 0");
            return;
        }
        AppLog.error(TAG, "upload: " + url + ", length = " + data.length);

        DataOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");

            connection.connect();

            output = new DataOutputStream(connection.getOutputStream());
            output.write(data);
            output.flush();

            int code = connection.getResponseCode();
            AppLog.error(TAG, url + " RESPONSE " + code);
            if (code != 200) {
                throw new IOException("Response code: " + code);
            }
        } finally {
            StreamUtils.close(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Rewrites the URL by the explicit type when the dynamic configuration is valid, then posts
     * the same way as uploadTo.
     */
    private void uploadToType(String url, byte[] data,int type) throws IOException {
        if (data == null || data.length == 0) {
            AppLog.debug(TAG, "upload data length is 0");
            return;
        }
        AppLog.error(TAG, "upload: " + url + ", length = " + data.length);

        if (urlConfig!=null && urlConfig.isValid()) {
            url = resolveUrlForType(url,type);
        }

        DataOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");

            connection.connect();

            output = new DataOutputStream(connection.getOutputStream());
            output.write(data);
            output.flush();

            int code = connection.getResponseCode();
            AppLog.error(TAG, url + " RESPONSE " + code);
            if (code != 200) {
                throw new IOException("Response code: " + code);
            }
        } finally {
            StreamUtils.close(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Beans whose payload does not parse as a JSON object are skipped silently. An empty
     * collection still produces "[]", two bytes that are not empty after encoding, so a request is
     * still sent.
     */
    public void sendByType(ReportUploader.UploadTypeInfo urlType, Collection<ReportBean> beans) throws IOException {
        JSONArray array = new JSONArray();
        for (ReportBean bean : beans) {
            try {
                array.put(new JSONObject(bean.getData()));
            } catch (JSONException ignored) {
            }
        }

        // The JSON text is converted to UTF-8 before encoding, so compression and encryption
        // operate on those bytes.
        byte[] data = array.toString().getBytes("UTF-8");
        data = encoder.encodeAll(data);
        uploadByType(urlType,data);
    }

    /**
     * Uses the same serialization as sendByType but posts to an explicit URL without rewriting.
     */
    public void sendTo(String url, Collection<ReportBean> beans) throws IOException {
        JSONArray array = new JSONArray();
        for (ReportBean bean : beans) {
            try {
                array.put(new JSONObject(bean.getData()));
            } catch (JSONException ignored) {
            }
        }

        byte[] data = array.toString().getBytes("UTF-8");
        data = encoder.encodeAll(data);
        uploadTo(url, data);
    }

    /**
     * Uses the same serialization, then rewrites the explicit URL according to the given type.
     */
    public void sendToType(String url, Collection<ReportBean> beans,int type) throws IOException {
        JSONArray array = new JSONArray();
        for (ReportBean bean : beans) {
            try {
                array.put(new JSONObject(bean.getData()));
            } catch (JSONException ignored) {
            }
        }

        byte[] data = array.toString().getBytes("UTF-8");
        data = encoder.encodeAll(data);
        uploadToType(url, data,type);
    }

    /**
     * The base stage leaves data unchanged, so a chain made only of it sends the plain JSON bytes.
     * Subclasses override encode and can link a next stage.
     */
    private static class EncodingStage {
        private EncodingStage next;

        public EncodingStage() {
            super();
        }

        public EncodingStage(EncodingStage next) {
            this.next = next;
        }

        protected byte[] encode(byte[] data) {
            return data;
        }

        /**
         * Declared final so every chain runs in the same order: this stage first, then the rest
         * recursively.
         */
        public final byte[] encodeAll(byte[] data) {
            data = encode(data);
            if (next == null) {
                return data;
            } else {
                return next.encodeAll(data);
            }
        }
    }

    /**
     * Delegates to the compressor held by each stage instance.
     */
    private static class CompressStage extends EncodingStage {

        GzipCodec compressor = new GzipCodec();

        public CompressStage() {
        }

        public CompressStage(EncodingStage next) {
            super(next);
        }

        @Override
        protected byte[] encode(byte[] data) {
            return compressor.compress(data);
        }
    }

    private static class AesStage extends EncodingStage {

        /**
         * Each stage instance builds its own cipher from the two fixed constructor arguments.
         */
        DesCipher cipher = new DesCipher("AES_KEY_16_BYTES", "0000000000000005");

        public AesStage() {
        }

        @Override
        protected byte[] encode(byte[] data) {
            return cipher.encrypt(data);
        }
    }
}
