/*
 * Provides the shared request and response plumbing for the SDK's service clients, which extend
 * it. A map of system parameters is filled through setSystemParams or addSystemParams, and
 * integratParams merges it into a request's parameters. The get, post, postJson and getJson
 * helpers pick a request builder from the passed HttpApi and add auth parameters only when they
 * are given. Each helper returns the response body on success, or otherwise the caller's result
 * template with the placeholder text left replaced by an error message. deCompressData restores a
 * Base64, gzip-packed compressContent section inside a response string.
 */
package com.bradalor.cloud.sdk.service;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import http.HttpApi;

import com.bradalor.cloud.sdk.utils.SDKUtil;

import net.LocaleUtil;
import http.Response;

import signature.SignatureVerifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public abstract class HiCloudService {

    /**
     * Null until setSystemParams or addSystemParams is called; setSystemParams keeps the caller's
     * map itself, so later changes to that map show up here.
     */
    protected HashMap<String, String> systemParams;

    /**
     * Finds the last compressContent element's text, removes it, gunzips it and puts the result
     * into the emptied element. Example: <r><compressContent>X</compressContent></r>, with X the
     * Base64 of gzipped <d/>, becomes <r><compressContent><d/></compressContent></r>. Null or
     * empty input, or input with no such element or an empty one, comes back unchanged.
     */
    protected String deCompressData(String input, int isCompress) {
        if (input != null && !input.equals("")) {
            String compressValue = "";
            compressValue = getCompressedData(input, "compressContent", isCompress);

            if (compressValue != null && !compressValue.equals("")) {
                // replace removes every occurrence of the encoded text, so an identical string
                // elsewhere in the input is stripped too.
                String tempStr = input.replace(compressValue, "");
                compressValue = doGunzip(compressValue);
                // If the gunzip failed, doGunzip returned an empty string and the element is left
                // empty.
                tempStr = tempStr.replace("<compressContent></compressContent>",
                        compressValue);
                return tempStr;
            } else {
                return input;
            }
        } else {
            return input;
        }
    }

    // Base64-decodes and gunzips the value; yields an empty string if reading fails
    private String doGunzip(String compressValue) {
        // The decoded bytes must begin a gzip stream; otherwise the GZIPInputStream constructor
        // throws an IOException and the catch yields an empty string.
        byte[] in = Base64.decode(compressValue, Base64.DEFAULT);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(in);
        GZIPInputStream input = null;
        ByteArrayOutputStream out = null;
        try {
            input = new GZIPInputStream(byteIn);
            out = new ByteArrayOutputStream();

            final int BUFFER_SIZE = 8 * 1024;
            byte[] buffer = new byte[BUFFER_SIZE];

            int len = 0;
            // Reads in 8 KiB chunks until read returns -1, so output of any length is collected;
            // each pass writes only the len bytes actually read.
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            byte[] bytes = out.toByteArray();
            // Malformed UTF-8 sequences become replacement characters instead of raising an error.
            compressValue = new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("HiCloudSDK", "error in decompress data : " + e.getMessage());
            compressValue = "";
        } finally {
            // Closing the GZIPInputStream also closes the wrapped byte stream; a close failure is
            // only logged and does not change the returned value.
            try {
                if (out != null) {
                    out.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("HiCloudSDK", "error in decompress data : " + e.getMessage());
            }
        }

        return compressValue;
    }

    /**
     * Returns the inner text of the last <tag>…</tag> match, or an empty string when none matches;
     * null or empty content is returned as is. The tag goes into the regex unescaped, and . does
     * not match line breaks, so an element whose content spans lines is not found.
     */
    private String getCompressedData(String content, String tag, int isCompress) {
        if (content == null || content.equals("")) {
            return content;
        }

        String regStr = "<" + tag + ">(.*?)</" + tag + ">";

        Pattern p = Pattern.compile(regStr);
        Matcher m = p.matcher(content);
        String tempContent = "";
        // Each find overwrites tempContent, so with several elements only the last one's text is
        // kept.
        while (m.find()) {
            tempContent = m.group(1);
        }
        return tempContent;
    }

    public void setSystemParams(HashMap<String, String> systemParams) {
        this.systemParams = systemParams;
    }

    /**
     * Null or empty keys are ignored; the map is created on first use, and a repeated key
     * overwrites its earlier value.
     */
    public void addSystemParams(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (systemParams == null) {
                systemParams = new HashMap<>();
            }
            systemParams.put(key, value);
        }
    }

    /**
     * Same as the seven-argument get with no auth parameters.
     */
    protected String get(HttpApi httpApi, String host, Map<String, String> params
            , SignatureVerifier verifier, String result, String left) {
        return get(httpApi, host, params, verifier, result, left, null);
    }

    /**
     * Sends params through httpApi.get() and adds authHeader only when it is non-empty. On success
     * the body content replaces result entirely. On an unsuccessful response, every occurrence of
     * left in result becomes the response message with double quotes removed, and a null response
     * returns result unchanged. Example: result {"msg":"ERR"}, left ERR and message Not "Found"
     * give {"msg":"Not Found"}. result and left must be non-null on the failure paths, since
     * replace throws on null.
     */
    protected String get(HttpApi httpApi, String host, Map<String, String> params
            , SignatureVerifier verifier, String result, String left, Map<String, String> authHeader) {
        try {
            Response response;
            if (authHeader == null || authHeader.isEmpty()) {
                response = httpApi.get().setTag(host)
                        .withParams(params)
                        .withSignature(verifier)
                        .build();
            } else {
                response = httpApi.get().setTag(host)
                        .withParams(params)
                        .addParams(authHeader)
                        .withSignature(verifier)
                        .build();
            }

            if (response != null) {
                if (response.isSuccessful()) {
                    result = response.getBody().getContent();
                    SDKUtil.LogD("HttpHandler", "result=" + result);
                } else {
                    // Concatenating with the empty string turns a null message into the text null
                    // instead of throwing.
                    result = result.replace(left, ("" + response.getMessage()).replace("\"", ""));
                }
            }
        } catch (LocaleUtil e) {
            e.printStackTrace();
            result = result.replace(left, SDKUtil.toUTF_8(e + ":" + e.getMessage() + ":" + e.getCause()).replace("\"", ""));
        }
        SDKUtil.LogD("HttpHandler", "result=" + result);
        return result;
    }

    /**
     * Same as the seven-argument post with no auth parameters.
     */
    protected String post(HttpApi httpApi, String host, Map<String, String> params
            , SignatureVerifier verifier, String result, String left) {
        return post(httpApi, host, params, verifier, result, left, null);
    }

    /**
     * Mirrors get but starts from httpApi.params(); result, left and the error handling follow the
     * same rules.
     */
    protected String post(HttpApi httpApi, String host, Map<String, String> params
            , SignatureVerifier verifier, String result, String left, Map<String, String> authHeader) {
        try {
            Response response;
            if (authHeader == null || authHeader.isEmpty()) {
                response = httpApi.params().setTag(host)
                        .withParams(params)
                        .withSignature(verifier)
                        .build();
            } else {
                response = httpApi.params().setTag(host)
                        .withParams(params)
                        .addParams(authHeader)
                        .withSignature(verifier)
                        .build();
            }

            if (response != null) {
                if (response.isSuccessful()) {
                    result = response.getBody().getContent();
                    SDKUtil.LogD("HttpHandler", "result=" + result);
                } else {
                    result = result.replace(left, ("" + response.getMessage()).replace("\"", ""));
                }
            }
        } catch (LocaleUtil e) {
            e.printStackTrace();
            result = result.replace(left, SDKUtil.toUTF_8(e + ":" + e.getMessage() + ":" + e.getCause()).replace("\"", ""));
        }
        SDKUtil.LogD("HttpHandler", "result=" + result);
        return result;
    }

    /**
     * Same as the eight-argument postJson with no authPassword.
     */
    protected String postJson(HttpApi httpApi, String host, String jsonObject
            , SignatureVerifier verifier, String result, String left, Map<String, String> authHeader) {
        return postJson(httpApi, host, jsonObject, verifier, result, left, authHeader, null);
    }

    /**
     * Starts from httpApi.auth() and passes the JSON string to withPassword. withPath is added
     * only for a non-empty authPassword and addParams only for a non-empty authHeader, which gives
     * four builder chains. Result handling matches get.
     */
    protected String postJson(HttpApi httpApi, String host, String jsonObject
            , SignatureVerifier verifier, String result, String left, Map<String, String> authHeader, String authPassword) {
        try {
            Response response;
            if (authHeader == null || authHeader.isEmpty()) {
                if (TextUtils.isEmpty(authPassword)) {
                    response = httpApi.auth().setTag(host)
                            .withPassword(jsonObject)
                            .withSignature(verifier)
                            .build();
                } else {
                    response = httpApi.auth().setTag(host)
                            .withPassword(jsonObject)
                            .withPath(authPassword)
                            .withSignature(verifier)
                            .build();
                }
            } else {
                if (TextUtils.isEmpty(authPassword)) {
                    response = httpApi.auth().setTag(host)
                            .withPassword(jsonObject)
                            .addParams(authHeader)
                            .withSignature(verifier)
                            .build();
                } else {
                    response = httpApi.auth().setTag(host)
                            .withPassword(jsonObject)
                            .withPath(authPassword)
                            .addParams(authHeader)
                            .withSignature(verifier)
                            .build();
                }
            }

            if (response != null) {
                if (response.isSuccessful()) {
                    result = response.getBody().getContent();
                    SDKUtil.LogD("HttpHandler", "result=" + result);
                } else {
                    result = result.replace(left, ("" + response.getMessage()).replace("\"", ""));
                }
            }
        } catch (LocaleUtil e) {
            e.printStackTrace();
            result = result.replace(left, SDKUtil.toUTF_8(e + ":" + e.getMessage() + ":" + e.getCause()).replace("\"", ""));
        }
        SDKUtil.LogD("HttpHandler", "result=" + result);
        return result;
    }

    /**
     * Converts the JSON string to a parameter map with SDKUtil.getMapFromJson and passes that map
     * to withParams on httpApi.get(); otherwise it behaves like get.
     */
    protected String getJson(HttpApi httpApi, String host, String jsonObject
            , SignatureVerifier verifier, String result, String left, Map<String, String> authHeader) {
        try {
            Response response;
            if (authHeader == null || authHeader.isEmpty()) {
                response = httpApi.get().setTag(host)
                        .withParams(SDKUtil.getMapFromJson(jsonObject))
                        .withSignature(verifier)
                        .build();
            } else {
                response = httpApi.get().setTag(host)
                        .withParams(SDKUtil.getMapFromJson(jsonObject))
                        .addParams(authHeader)
                        .withSignature(verifier)
                        .build();
            }

            if (response != null) {
                if (response.isSuccessful()) {
                    result = response.getBody().getContent();
                    SDKUtil.LogD("HttpHandler", "result=" + result);
                } else {
                    result = result.replace(left, ("" + response.getMessage()).replace("\"", ""));
                }
            }
        } catch (LocaleUtil e) {
            e.printStackTrace();
            result = result.replace(left, SDKUtil.toUTF_8(e + ":" + e.getMessage() + ":" + e.getCause()).replace("\"", ""));
        }
        SDKUtil.LogD("HttpHandler", "result=" + result);
        return result;
    }

    /**
     * Returns response as is; because it is protected and non-final, a subclass that needs to
     * transform responses can override it.
     */
    protected String postExecute(String response, int isCompress) {
        return response;
    }

    protected String assembleUrl(String host, String url, boolean isSSL) {
        StringBuilder builder = (isSSL)
                ? new StringBuilder("https://" + host)
                : new StringBuilder("http://" + host);
        String uri = builder.append("/").append(url).append("").toString();
        return uri;
    }

    /**
     * Copies every system parameter into params in place, so a system value replaces a caller
     * value under the same key; with no system parameters, params is untouched.
     */
    protected void integratParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (systemParams != null && !systemParams.isEmpty()) {
            params.putAll(systemParams);
        }
    }
}
