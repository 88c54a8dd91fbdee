/*
 * Declares a general-purpose GET and POST client, and getService returns the object from
 * UniversalServiceImpl.getInstance. Each verb has eight overloads: the request is described either
 * by a url string or by a parameter map. An overload may also add a SignatureVerifier, a header
 * map with a user name and password, or both. Every overload returns a UniversalBean, and the
 * HttpApi given to the constructor is kept in iHttpApi.
 */
package com.bradalor.cloud.sdk.service;

import http.HttpApi;

import com.bradalor.cloud.sdk.bean.UniversalBean;
import com.bradalor.cloud.sdk.service.impl.UniversalServiceImpl;

import signature.SignatureVerifier;

import java.util.HashMap;

public abstract class UniversalService extends HiCloudService {

    protected static final String TAG = "UniversalService";

    protected HttpApi iHttpApi;

    protected UniversalService(HttpApi httpApi) {
        this.iHttpApi = httpApi;
    }

    public static UniversalService getService(HttpApi httpApi) {
        return UniversalServiceImpl.getInstance(httpApi);
    }

    public abstract UniversalBean get(String host, String url, boolean isSSL);

    public abstract UniversalBean get(String host, String url, boolean isSSL, SignatureVerifier verifier);

    /**
     * The headers, userName and password travel together; no overload takes headers alone.
     */
    public abstract UniversalBean get(String host, String url, boolean isSSL, HashMap<String, String> headers, String userName, String password);

    public abstract UniversalBean get(String host, String url, boolean isSSL, SignatureVerifier verifier, HashMap<String, String> headers, String userName, String password);

    public abstract UniversalBean get(String host, HashMap<String, String> params, boolean isSSL);

    public abstract UniversalBean get(String host, HashMap<String, String> params, boolean isSSL, SignatureVerifier verifier);

    public abstract UniversalBean get(String host, HashMap<String, String> params, boolean isSSL, HashMap<String, String> headers, String userName, String password);

    public abstract UniversalBean get(String host, HashMap<String, String> params, boolean isSSL, SignatureVerifier verifier, HashMap<String, String> headers, String userName, String password);

    /**
     * The post overloads mirror the get overloads one for one, with the same parameter lists.
     */
    public abstract UniversalBean post(String host, String url, boolean isSSL);

    public abstract UniversalBean post(String host, String url, boolean isSSL, SignatureVerifier verifier);

    public abstract UniversalBean post(String host, String url, boolean isSSL, HashMap<String, String> headers, String userName, String password);

    public abstract UniversalBean post(String host, String url, boolean isSSL, SignatureVerifier verifier, HashMap<String, String> headers, String userName, String password);

    public abstract UniversalBean post(String host, HashMap<String, String> params, boolean isSSL);

    public abstract UniversalBean post(String host, HashMap<String, String> params, boolean isSSL, SignatureVerifier verifier);

    public abstract UniversalBean post(String host, HashMap<String, String> params, boolean isSSL, HashMap<String, String> headers, String userName, String password);

    public abstract UniversalBean post(String host, HashMap<String, String> params, boolean isSSL, SignatureVerifier verifier, HashMap<String, String> headers, String userName, String password);
}
