/*
 * Declares the account operations a concrete client must provide, and getService returns the
 * object supplied by HiCloudAccountServiceImpl.getInstance. The HttpApi handed to the constructor
 * is kept in iHttpApi for the subclass to use. Most operations take a host, an isSSL flag and a
 * parameter map, while a few take separate strings instead. Results come back either as reply
 * beans or as raw strings, and more than half of the methods are marked @Deprecated.
 */
package com.bradalor.cloud.sdk.service;

import http.HttpApi;

import com.bradalor.cloud.sdk.bean.account.AppCodeReply;
import com.bradalor.cloud.sdk.bean.account.AppCodeSSO;
import com.bradalor.cloud.sdk.bean.account.CustomerInfo;
import com.bradalor.cloud.sdk.bean.account.DevSerialReply;
import com.bradalor.cloud.sdk.bean.account.PicList;
import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.service.impl.HiCloudAccountServiceImpl;

import java.util.HashMap;

public abstract class HiCloudAccountService extends HiCloudService {

    /**
     * Log tag for this service; each service class in this package declares its own.
     */
    protected static final String TAG = "HiCloudAccountService";

    protected HttpApi iHttpApi;

    /**
     * Protected, so instances come only from subclasses, such as the one reached through
     * getService.
     */
    protected HiCloudAccountService(HttpApi httpApi) {
        this.iHttpApi = httpApi;
    }

    /**
     * Callers get their instance here rather than by constructing one.
     */
    public static HiCloudAccountService getService(HttpApi httpApi) {
        return HiCloudAccountServiceImpl.getInstance(httpApi);
    }

    @Deprecated
    public abstract SignonReplyInfo signon(String host, boolean isSSL, HashMap<String, String> params);

    @Deprecated
    public abstract ReplyInfo logout(String host, boolean isSSL, HashMap<String, String> params);

    @Deprecated
    public abstract ReplyInfo updateCustomerInfo(String host, boolean isSSL, HashMap<String, String> params);

    public abstract CustomerInfo getCustomerInfo(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * Unlike most methods here, takes the user name and password as separate strings rather than a
     * parameter map.
     */
    @Deprecated
    public abstract ReplyInfo checkPassword(String host, boolean isSSL, String userName, String password);

    @Deprecated
    public abstract ReplyInfo modifyPassword(String host, boolean isSSL, HashMap<String, String> params);

    public abstract ReplyInfo createSignflagByToken(String host, boolean isSSL, HashMap<String, String> params);

    @Deprecated
    public abstract ReplyInfo findPassword(String host, boolean isSSL, HashMap<String, String> params);

    @Deprecated
    public abstract ReplyInfo sendMobileAuthCode(String host, boolean isSSL, String userId, String countryCode);

    /**
     * These four return the raw response string, leaving any parsing to the caller.
     */
    public abstract String getSignInfoByCode(final String aHost, final boolean aIsSSL, final HashMap<String, String> params);

    public abstract String getThirdBindInfo(final String aHost, final boolean aIsSSL, final HashMap<String, String> params);

    public abstract String delThirdBindInfo(final String aHost, final boolean aIsSSL, final HashMap<String, String> params);

    public abstract String thirdTokenLoginV2(final String aHost, final boolean aIsSSL, final HashMap<String, String> params);

    @Deprecated
    public abstract ReplyInfo checkMobileAuthCode(String host, boolean isSSL, String userId, String countryCode,
                                                  String msgNo);

    @Deprecated
    public abstract SignonReplyInfo mobileAuthCodeRegist(String host, boolean isSSL, HashMap<String, String> params);

    @Deprecated
    public abstract SignonReplyInfo refreshToken(String host, boolean isSSL, String userId, String refreshToken);

    /**
     * Takes its inputs as a parameter map, unlike the deprecated refreshToken, which takes the
     * user id and refresh token as separate strings.
     */
    public abstract SignonReplyInfo refreshToken2(String host, boolean isSSL, HashMap<String, String> params);

    @Deprecated
    public abstract AppCodeReply appAuth(String host, boolean isSSL, HashMap<String, String> params);

    @Deprecated
    public abstract AppCodeSSO appAuthSSO(String host, boolean isSSL, HashMap<String, String> params);

    @Deprecated
    public abstract PicList getCustomerPicList(String host, boolean isSSL, String type);

    /**
     * Not deprecated, yet returns the same SignonReplyInfo type as the deprecated signon.
     */
    public abstract SignonReplyInfo signIn(String host, boolean isSSL, HashMap<String, String> params);

    public abstract DevSerialReply getDevSerial(String host, boolean isSSL, HashMap<String, String> params);
}
