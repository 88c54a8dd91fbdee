/*
 * Sends GET and POST requests to caller-given URLs and wraps each outcome in a UniversalBean
 * holding a success flag, body text, error message and the raw Response. Public overloads take
 * parameters either as a string, which is parsed from JSON or posted as is, or as a map. Map
 * parameters first pass through checkAppSecret, which AES-encrypts any appSecret entry. With
 * signHeader set, createHeader signs the parameters into an X-Sign-For header. Otherwise a keyed
 * sign value goes into a header map, the parameter string or the query map. All requests use the
 * HttpApi of the single instance from getInstance, and every overload returns null for an empty
 * url.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;
import android.util.Base64;

import http.HttpApi;

import com.bradalor.cloud.sdk.bean.UniversalBean;
import com.bradalor.cloud.sdk.service.UniversalService;
import com.bradalor.cloud.sdk.utils.AESUtil;
import com.bradalor.cloud.sdk.utils.SDKUtil;

import net.LocaleUtil;
import http.Response;

import signature.JsonSignatureVerifier;
import signature.SignUtil;
import signature.SignatureVerifier;

import app.http2.Http2Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniversalServiceImpl extends UniversalService {
    /**
     * Lazily created shared instance. It is volatile so the double-checked lock in getInstance
     * publishes it fully constructed.
     */
    private static volatile UniversalService service;
    /**
     * Key and IV handed to AESUtil.Encrypt whenever checkAppSecret encrypts an appSecret
     * parameter.
     */
    private static String AES_KEY = "AES_KEY_PLACEHOLDER";
    private static String AES_IV = "AES_IV_PLACEHOLDER";

    protected UniversalServiceImpl(HttpApi iHttpApi) {
        super(iHttpApi);
    }

    /**
     * Double-checked locking: the first call creates the instance with its HttpApi, and later
     * calls return it without using their argument.
     */
    public static UniversalService getInstance(HttpApi iHttpApi) {
        if (service == null) {
            synchronized (UniversalServiceImpl.class) {
                if (service == null) {
                    service = new UniversalServiceImpl(iHttpApi);
                }
            }
        }
        return service;
    }

    /**
     * For string parameters, which getJson parses as JSON. With signHeader, the only header is
     * X-Sign-For computed by SignUtil.signString over the raw string. Otherwise a one-entry map
     * carrying sign = signWithKey(params, key) is passed as the header map. The default JSON
     * verifier checks the response.
     */
    @Override
    public UniversalBean get(String url, String params, boolean signHeader) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }

        if (signHeader) {
            Map<String, String> header = createHeader(params, null, null, null);
            return getJson(iHttpApi, url, params, JsonSignatureVerifier.createDefault(), header);
        } else {
            return getJson(iHttpApi, url, params, JsonSignatureVerifier.createDefault(),
                    Collections.singletonMap("sign", SignUtil.signWithKey(params, SignUtil.getSignKey())));
        }
    }

    /**
     * POST counterpart of the string GET: signing is the same, and postJson receives
     * "application/json" as its path argument.
     */
    @Override
    public UniversalBean post(String url, String jsonParams, boolean signHeader) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }

        if (signHeader) {
            Map<String, String> header = createHeader(jsonParams, null, null, null);
            return postJson(iHttpApi, url, jsonParams, JsonSignatureVerifier.createDefault(),
                    header, "application/json");
        } else {
            return postJson(iHttpApi, url, jsonParams, JsonSignatureVerifier.createDefault(),
                    Collections.singletonMap("sign", SignUtil.signWithKey(jsonParams, SignUtil.getSignKey())), "application/json");
        }
    }

    /**
     * checkAppSecret runs first, so both branches sign and send the encrypted appSecret value.
     * With signHeader, X-Sign-For comes from SignUtil.signMap over that map. Otherwise signQuery
     * builds the request map from the sign key and the name "sign", and no header map is passed.
     */
    @Override
    public UniversalBean get(String url, HashMap<String, String> params, boolean signHeader) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }

        params = checkAppSecret(params);
        if (signHeader) {
            Map<String, String> header = createHeader(params, null, null, null);
            return get(iHttpApi, url, params, JsonSignatureVerifier.createDefault(), header);
        } else {
            return get(iHttpApi, url, SignUtil.signQuery(params, SignUtil.getSignKey(), "sign"),
                    JsonSignatureVerifier.createDefault(), null);
        }
    }

    /**
     * Same signing as the map GET, but sent as a form POST through postForm.
     */
    @Override
    public UniversalBean post(String url, HashMap<String, String> params, boolean signHeader) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }
        params = checkAppSecret(params);
        if (signHeader) {
            Map<String, String> header = createHeader(params, null, null, null);
            return post(iHttpApi, url, params, JsonSignatureVerifier.createDefault(), header);
        } else {
            return post(iHttpApi, url, SignUtil.signQuery(params, SignUtil.getSignKey(), "sign"),
                    JsonSignatureVerifier.createDefault(), null);
        }
    }

    /**
     * Same as the string GET without a verifier argument, except that the caller's
     * SignatureVerifier checks the response instead of the default JSON one.
     */
    @Override
    public UniversalBean get(String url, String params, boolean signHeader, SignatureVerifier sign) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }

        if (signHeader) {
            Map<String, String> header = createHeader(params, null, null, null);
            return getJson(iHttpApi, url, params, sign, header);
        } else {
            return getJson(iHttpApi, url, params, sign,
                    Collections.singletonMap("sign", SignUtil.signWithKey(params, SignUtil.getSignKey())));
        }
    }

    /**
     * String POST using the caller's verifier; the signing branches match the plain string POST.
     */
    @Override
    public UniversalBean post(String url, String jsonParams, boolean signHeader, SignatureVerifier sign) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }

        if (signHeader) {
            Map<String, String> header = createHeader(jsonParams, null, null, null);
            return postJson(iHttpApi, url, jsonParams, sign,
                    header, "application/json");
        } else {
            return postJson(iHttpApi, url, jsonParams, sign,
                    Collections.singletonMap("sign", SignUtil.signWithKey(jsonParams, SignUtil.getSignKey())), "application/json");
        }
    }

    /**
     * Map GET using the caller's verifier; checkAppSecret runs first, as in the other map
     * overloads.
     */
    @Override
    public UniversalBean get(String url, HashMap<String, String> params, boolean signHeader, SignatureVerifier sign) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }
        params = checkAppSecret(params);
        if (signHeader) {
            Map<String, String> header = createHeader(params, null, null, null);
            return get(iHttpApi, url, params, sign, header);
        } else {
            return get(iHttpApi, url, SignUtil.signQuery(params, SignUtil.getSignKey(), "sign"),
                    sign, null);
        }
    }

    /**
     * Map form POST using the caller's verifier, with the same encryption and signing steps as the
     * plain map POST.
     */
    @Override
    public UniversalBean post(String url, HashMap<String, String> params, boolean signHeader, SignatureVerifier sign) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }
        params = checkAppSecret(params);
        if (signHeader) {
            Map<String, String> header = createHeader(params, null, null, null);
            return post(iHttpApi, url, params, sign, header);
        } else {
            return post(iHttpApi, url, SignUtil.signQuery(params, SignUtil.getSignKey(), "sign"),
                    sign, null);
        }
    }

    /**
     * With an empty appSecret, it signs with SignUtil.signString and adds no appKey. With a
     * secret, it signs with encyptStringBySecret and also sends appKey. extraHeader entries are
     * merged last, so an extra entry named X-Sign-For or appKey replaces the computed one.
     */
    private Map<String, String> createHeader(String params, HashMap<String, String> extraHeader, String appKey, String appSecret) {
        Map<String, String> header = new HashMap<String, String>();
        String sign;
        if (TextUtils.isEmpty(appSecret)) {
            sign = SignUtil.signString(params);
        } else {
            sign = encyptStringBySecret(params, appSecret);
            header.put("appKey", appKey);
        }
        header.put("X-Sign-For", sign);
        if (extraHeader != null && !extraHeader.isEmpty()) {
            header.putAll(extraHeader);
        }
        return header;
    }

    /**
     * Returns the Base64 form, without line breaks, of the MD5 digest of the UTF-8 bytes of data
     * followed by appSecret. For example, data "a=1" with secret "s" digests "a=1s", and the
     * 16-byte digest encodes to 24 characters. Null or empty data is returned as is, and if either
     * checked exception occurs the unhashed data is returned.
     */
    private static String encyptStringBySecret(String data, String appSecret) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        String md5String = data + appSecret;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            String md5Toeknstr = new String(Base64.encode(digest.digest(md5String.getBytes("UTF-8")), Base64.NO_WRAP));
            return md5Toeknstr;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Map form of createHeader: signMap is used when appSecret is empty, and encyptMapBySecret
     * with an appKey header when it is not. extraHeader is merged last and can override either
     * entry.
     */
    private Map<String, String> createHeader(HashMap<String, String> params, HashMap<String, String> extraHeader,
                                             String appKey, String appSecret) {
        Map<String, String> header = new HashMap<String, String>();
        String sign;
        if (TextUtils.isEmpty(appSecret)) {
            sign = SignUtil.signMap(params);
        } else {
            sign = encyptMapBySecret(params, appSecret);
            header.put("appKey", appKey);
        }
        header.put("X-Sign-For", sign);
        if (extraHeader != null && !extraHeader.isEmpty()) {
            header.putAll(extraHeader);
        }
        return header;
    }

    /**
     * A null or empty map gives null. Otherwise the map is flattened by getSignData into a sorted
     * query string, appSecret is appended, and the Base64 MD5 of the result is returned. Any
     * exception yields null.
     */
    private static String encyptMapBySecret(Map<String, String> params, String appSecret) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(params);

        String data = getSignData(paramsMap);
        String md5String = data + appSecret;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            String md5Toeknstr = new String(Base64.encode(digest.digest(md5String.getBytes("UTF-8")), Base64.NO_WRAP));
            return md5Toeknstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds key=value pairs joined by &, with keys in String natural order, which is
     * case-sensitive so uppercase sorts before lowercase. Entries with a null or empty value are
     * skipped. For example, {b=2, a=1, c=""} yields "a=1&b=2". An empty map, or one whose values
     * are all empty, yields "".
     */
    private static String getSignData(Map<String, String> params) {
        StringBuffer content = new StringBuffer();
        // 按照key做首字母升序排列
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                content.append("&" + key + "=" + value);
            }
        }
        String query = content.toString();
        // Each pair is appended with a leading &, so only the first needs stripping. As a regex,
        // "&" matches the literal character.
        if (query.startsWith("&")) {
            query = query.replaceFirst("&", "");
        }

        return query;
    }

    /**
     * Parses the JSON string into request parameters, attaches the verifier, and adds header
     * entries through addParams. A null or empty header map skips that step.
     */
    private UniversalBean getJson(HttpApi iHttpApi, String url, String params,
                                  SignatureVerifier sign, Map<String, String> header) {
        UniversalBean universal = new UniversalBean();
        try {
            Response response;
            if (header != null && !header.isEmpty()) {
                response = iHttpApi.get()
                        .setTag(url)
                        .withParams(SDKUtil.getMapFromJson(params))
                        .addParams(header)
                        .withSignature(sign)
                        .build();
            } else {
                response = iHttpApi.get()
                        .setTag(url)
                        .withParams(SDKUtil.getMapFromJson(params))
                        .withSignature(sign)
                        .build();
            }

            // Success stores the body text, a non-success response stores its code and message,
            // and a null response stores a fixed message. The Response itself is kept in every one
            // of these cases.
            if (response != null) {
                if (response.isSuccessful()) {
                    universal.setSuccess(true);
                    String result = response.getBody().getContent();
                    universal.setResult(result);
                    Http2Logger.debug("UniversalService", "result = " + result);
                } else {
                    universal.setSuccess(false);
                    universal.setErrorMsg(response.getCode() + " " + response.getMessage());
                }
            } else {
                universal.setSuccess(false);
                universal.setErrorMsg("hiResponse is NULL");
            }
            universal.setResponse(response);
        } catch (LocaleUtil e) {
            e.printStackTrace();
            universal.setSuccess(false);
            universal.setErrorMsg(SDKUtil.toUTF_8(e.getMessage() + ":" + e.getCause()));
        }

        return universal;
    }

    /**
     * Map counterpart of getJson: the map is sent as is through withParams. Header handling and
     * result mapping are the same.
     */
    private UniversalBean get(HttpApi iHttpApi, String url, Map<String, String> params,
                              SignatureVerifier sign, Map<String, String> header) {
        UniversalBean universal = new UniversalBean();
        try {
            Response response;
            if (header != null && !header.isEmpty()) {
                response = iHttpApi.get()
                        .setTag(url)
                        .withParams(params)
                        .addParams(header)
                        .withSignature(sign)
                        .build();
            } else {
                response = iHttpApi.get()
                        .setTag(url)
                        .withParams(params)
                        .withSignature(sign)
                        .build();
            }

            if (response != null) {
                if (response.isSuccessful()) {
                    universal.setSuccess(true);
                    String result = response.getBody().getContent();
                    universal.setResult(result);
                    Http2Logger.debug("UniversalService", "result = " + result);
                } else {
                    universal.setSuccess(false);
                    universal.setErrorMsg(response.getCode() + " " + response.getMessage());
                }
            } else {
                universal.setSuccess(false);
                universal.setErrorMsg("hiResponse is NULL");
            }
            universal.setResponse(response);
        } catch (LocaleUtil e) {
            e.printStackTrace();
            universal.setSuccess(false);
            universal.setErrorMsg(SDKUtil.toUTF_8(e.getMessage() + ":" + e.getCause()));
        }

        return universal;
    }

    /**
     * Sends the string through withPassword instead of withParams. withPath is added only when
     * path is non-empty, which every public caller here satisfies by passing "application/json".
     * Four builder chains cover the combinations of header present or absent and path present or
     * absent.
     */
    private UniversalBean postJson(HttpApi iHttpApi, String url, String params, SignatureVerifier sign,
                                   Map<String, String> header, String path) {
        UniversalBean universal = new UniversalBean();

        try {
            Response HiResponse;
            if (header != null && !header.isEmpty()) {
                if (TextUtils.isEmpty(path)) {
                    HiResponse = iHttpApi.post()
                            .setTag(url)
                            .withPassword(params)
                            .addParams(header)
                            .withSignature(sign)
                            .build();
                } else {
                    HiResponse = iHttpApi.post()
                            .setTag(url)
                            .withPassword(params)
                            .withPath(path)
                            .addParams(header)
                            .withSignature(sign)
                            .build();
                }
            } else {
                if (TextUtils.isEmpty(path)) {
                    HiResponse = iHttpApi.post()
                            .setTag(url)
                            .withPassword(params)
                            .withSignature(sign)
                            .build();
                } else {
                    HiResponse = iHttpApi.post()
                            .setTag(url)
                            .withPassword(params)
                            .withPath(path)
                            .withSignature(sign)
                            .build();
                }
            }

            // Result mapping matches getJson: body text on success, code and message on failure,
            // and a fixed message on a null response.
            if (HiResponse != null) {
                if (HiResponse.isSuccessful()) {
                    universal.setSuccess(true);
                    String result = HiResponse.getBody().getContent();
                    universal.setResult(result);
                    Http2Logger.debug("UniversalService", "result = " + result);
                } else {
                    universal.setSuccess(false);
                    universal.setErrorMsg(HiResponse.getCode() + " " + HiResponse.getMessage());
                }
            } else {
                universal.setSuccess(false);
                universal.setErrorMsg("hiResponse is NULL");
            }
            universal.setResponse(HiResponse);
        } catch (LocaleUtil e) {
            e.printStackTrace();
            universal.setSuccess(false);
            universal.setErrorMsg(SDKUtil.toUTF_8(e.getMessage() + ":" + e.getCause()));
        }

        return universal;
    }

    /**
     * Form POST through postForm, with the map as parameters. Header and result handling match the
     * map GET helper.
     */
    private UniversalBean post(HttpApi iHttpApi, String url, Map<String, String> params, SignatureVerifier sign,
                               Map<String, String> header) {
        UniversalBean universal = new UniversalBean();

        try {
            Response HiResponse;
            if (header != null && !header.isEmpty()) {
                HiResponse = iHttpApi.postForm()
                        .setTag(url)
                        .withParams(params)
                        .addParams(header)
                        .withSignature(sign)
                        .build();
            } else {
                HiResponse = iHttpApi.postForm()
                        .setTag(url)
                        .withParams(params)
                        .withSignature(sign)
                        .build();
            }

            if (HiResponse != null) {
                if (HiResponse.isSuccessful()) {
                    universal.setSuccess(true);
                    String result = HiResponse.getBody().getContent();
                    universal.setResult(result);
                    Http2Logger.debug("UniversalService", "result = " + result);
                } else {
                    universal.setSuccess(false);
                    universal.setErrorMsg(HiResponse.getCode() + " " + HiResponse.getMessage());
                }
            } else {
                universal.setSuccess(false);
                universal.setErrorMsg("hiResponse is NULL");
            }
            universal.setResponse(HiResponse);
        } catch (LocaleUtil e) {
            e.printStackTrace();
            universal.setSuccess(false);
            universal.setErrorMsg(SDKUtil.toUTF_8(e.getMessage() + ":" + e.getCause()));
        }

        return universal;
    }

    // appSecret 属于敏感数据，加密后传输
    private HashMap<String, String> checkAppSecret(HashMap<String, String> params) {
        // Null or empty maps come back unchanged. When an appSecret key exists, the map is copied
        // before that value is replaced with its AES encryption. The caller's map therefore keeps
        // the plain value, and the copy is what gets signed and sent.
        if (params == null || params.size() == 0) {
            return params;
        }

        if (params.containsKey("appSecret")) {
            String appSecret = params.get("appSecret");
            String aesAppSecret = new AESUtil().Encrypt(appSecret, AES_KEY, AES_IV);
            params = new HashMap<String, String>(params);
            params.put("appSecret", aesAppSecret);
        }
        return params;
    }

    /**
     * With signHeader, createHeader takes appKey and appSecret, so a non-empty secret switches to
     * MD5 signing with an appKey header, and extraHeader is merged in. Without it, "&sign=" and
     * the keyed signature are appended to the params string, and only extraHeader is passed as
     * headers.
     */
    @Override
    public UniversalBean get(String url, String params, boolean signHeader, HashMap<String, String> extraHeader,
                             String appKey, String appSecret) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }

        if (signHeader) {
            Map<String, String> header = createHeader(params, extraHeader, appKey, appSecret);
            return getJson(iHttpApi, url, params, JsonSignatureVerifier.createDefault(), header);
        } else {
            return getJson(iHttpApi, url, params + "&sign=" + SignUtil.signWithKey(params, SignUtil.getSignKey()),
                    JsonSignatureVerifier.createDefault(), extraHeader);
        }
    }

    /**
     * POST form of the extended string overload. The signing branches are the same, and postJson
     * again gets "application/json" as its path.
     */
    @Override
    public UniversalBean post(String url, String jsonParams, boolean signHeader, HashMap<String, String> extraHeader,
                              String appKey, String appSecret) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }

        if (signHeader) {
            Map<String, String> header = createHeader(jsonParams, extraHeader, appKey, appSecret);
            return postJson(iHttpApi, url, jsonParams, JsonSignatureVerifier.createDefault(),
                    header, "application/json");
        } else {
            return postJson(iHttpApi, url, jsonParams + "&sign=" + SignUtil.signWithKey(jsonParams, SignUtil.getSignKey()),
                    JsonSignatureVerifier.createDefault(), extraHeader, "application/json");
        }
    }

    /**
     * checkAppSecret runs before either branch, so the secret-based or default map signature
     * covers the encrypted appSecret. Without signHeader, signQuery builds the request map, and
     * extraHeader is the only header map sent.
     */
    @Override
    public UniversalBean get(String url, HashMap<String, String> params, boolean signHeader, HashMap<String, String> extraHeader,
                             String appKey, String appSecret) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }
        params = checkAppSecret(params);
        if (signHeader) {
            Map<String, String> header = createHeader(params, extraHeader, appKey, appSecret);
            return get(iHttpApi, url, params, JsonSignatureVerifier.createDefault(), header);
        } else {
            return get(iHttpApi, url, SignUtil.signQuery(params, SignUtil.getSignKey(), "sign"),
                    JsonSignatureVerifier.createDefault(), extraHeader);
        }
    }

    /**
     * Form POST counterpart of the extended map GET, with the same encryption, signing and header
     * merging.
     */
    @Override
    public UniversalBean post(String url, HashMap<String, String> params, boolean signHeader, HashMap<String, String> extraHeader,
                              String appKey, String appSecret) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }
        params = checkAppSecret(params);
        if (signHeader) {
            Map<String, String> header = createHeader(params, extraHeader, appKey, appSecret);
            return post(iHttpApi, url, params, JsonSignatureVerifier.createDefault(), header);
        } else {
            return post(iHttpApi, url, SignUtil.signQuery(params, SignUtil.getSignKey(), "sign"),
                    JsonSignatureVerifier.createDefault(), extraHeader);
        }
    }

    /**
     * Extended string GET that checks the response with the caller's verifier. Otherwise it
     * matches the extended string GET with the default verifier.
     */
    @Override
    public UniversalBean get(String url, String params, boolean signHeader, SignatureVerifier sign,
                             HashMap<String, String> extraHeader, String appKey, String appSecret) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }

        if (signHeader) {
            Map<String, String> header = createHeader(params, extraHeader, appKey, appSecret);
            return getJson(iHttpApi, url, params, sign, header);
        } else {
            return getJson(iHttpApi, url, params + "&sign=" + SignUtil.signWithKey(params, SignUtil.getSignKey()),
                    sign, extraHeader);
        }
    }

    /**
     * Extended string POST with the caller's verifier. Signing is the same as the default-verifier
     * version.
     */
    @Override
    public UniversalBean post(String url, String jsonParams, boolean signHeader, SignatureVerifier sign,
                              HashMap<String, String> extraHeader, String appKey, String appSecret) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }

        if (signHeader) {
            Map<String, String> header = createHeader(jsonParams, extraHeader, appKey, appSecret);
            return postJson(iHttpApi, url, jsonParams, sign,
                    header, "application/json");
        } else {
            return postJson(iHttpApi, url, jsonParams + "&sign=" + SignUtil.signWithKey(jsonParams, SignUtil.getSignKey()),
                    sign, extraHeader, "application/json");
        }
    }

    /**
     * Extended map GET with the caller's verifier. The appSecret parameter is encrypted first,
     * then signed into the header or the query.
     */
    @Override
    public UniversalBean get(String url, HashMap<String, String> params, boolean signHeader, SignatureVerifier sign,
                             HashMap<String, String> extraHeader, String appKey, String appSecret) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }
        params = checkAppSecret(params);
        if (signHeader) {
            Map<String, String> header = createHeader(params, extraHeader, appKey, appSecret);
            return get(iHttpApi, url, params, sign, header);
        } else {
            return get(iHttpApi, url, SignUtil.signQuery(params, SignUtil.getSignKey(), "sign"),
                    sign, extraHeader);
        }
    }

    /**
     * Extended map form POST with the caller's verifier. As in every map overload, encryption
     * happens before signing.
     */
    @Override
    public UniversalBean post(String url, HashMap<String, String> params, boolean signHeader, SignatureVerifier sign,
                              HashMap<String, String> extraHeader, String appKey, String appSecret) {
        if (TextUtils.isEmpty(url)) {
            Http2Logger.error("UniversalService", "url is null");
            return null;
        }
        params = checkAppSecret(params);
        if (signHeader) {
            Map<String, String> header = createHeader(params, extraHeader, appKey, appSecret);
            return post(iHttpApi, url, params, sign, header);
        } else {
            return post(iHttpApi, url, SignUtil.signQuery(params, SignUtil.getSignKey(), "sign"),
                    sign, extraHeader);
        }
    }
}
