/*
 * Provides one method per remote content endpoint, and each one passes a fixed relative path to
 * getApi. getApi copies the caller's parameters and lets the inherited integratParams add common
 * entries. It then builds the URL with assembleUrl and issues a GET through the inherited get
 * helper, returning the response as a raw string. Every request also hands get a preset JSON
 * string (result 1 with an error code and description) and a matching description. One instance is
 * shared process-wide through getInstance.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import http.HttpApi;

import com.bradalor.cloud.sdk.service.FKNowService;

import app.http2.Http2Logger;

import java.util.HashMap;

public class FKNowServiceImpl extends FKNowService {
    /**
     * Passed to get with every request together with requestErrorJson, and equal to the error_desc
     * field inside that JSON.
     */
    private static String requestDefultErrorDesc = "networkError";
    private static String requestErrorJson = "{\"result\":1,\"error_code\":\"000000\",\"error_desc\":\"networkError\"}";
    /**
     * Holds the lazily created shared instance. It is volatile so the double-checked lock in
     * getInstance publishes a fully constructed object to other threads.
     */
    private static volatile FKNowService service;

    protected FKNowServiceImpl(HttpApi iHttpApi) {
        super(iHttpApi);
    }

    /**
     * Double-checked locking: only the first call constructs the instance, using the HttpApi it
     * receives. Later calls return that same instance and do not use their argument.
     */
    public static FKNowService getInstance(HttpApi iHttpApi) {
        if (service == null) {
            synchronized (FKNowServiceImpl.class) {
                if (service == null) {
                    service = new FKNowServiceImpl(iHttpApi);
                }
            }
        }
        return service;
    }

    /**
     * Returns null without sending anything when domainName is null or empty, and logs the case.
     * Otherwise it sends a GET to the URL assembled from the domain, relative uri and scheme flag,
     * and returns the string that get produces.
     */
    public String getApi(String domainName, boolean isHttps, String uri, HashMap<String, String> params) {
        if (TextUtils.isEmpty(domainName)) {
            Http2Logger.error("FKNowService", "domainName is null");
            return null;
        }

        // Building a fresh map on each call keeps the caller's map unchanged while common
        // parameters are merged in; a null or empty params simply leaves it empty.
        HashMap<String, String> paramsTemp = new HashMap<String, String>();
        if (params != null && !params.isEmpty()) {
            paramsTemp.putAll(params);
        }
        // Must run before get so the entries integratParams adds are part of the request.
        integratParams(paramsTemp);
        return get(iHttpApi, assembleUrl(domainName, uri, isHttps), paramsTemp,
                null, requestErrorJson, requestDefultErrorDesc);
    }

    /**
     * 应用注册接口
     */
    @Override
    public String applicationRegiste(String domainName, boolean isHttps, HashMap<String, String> params) {
        // Each endpoint method below differs only in the relative path it passes. For example,
        // this one requests application/registe on the given domain with the given scheme.
        return getApi(domainName, isHttps, "application/registe", params);
    }

    /**
     * 应用支持信息分类接口
     */
    @Override
    public String supportInfo(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "application/support_info", params);
    }

    /**
     * 首页热词
     */
    @Override
    public String searchDefaultHotWords(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "search/default_hot_words", params);
    }

    /**
     * 搜索页热词
     */
     @Override
     public String searchHotWords(String domainName, boolean isHttps, HashMap<String, String> params) {
         return getApi(domainName, isHttps, "search/hot_words", params);
     }

    /**
     * 特殊筛选词接口
     */
    @Override
    public String applicationFoxxumFilterWord(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "application/foxxum_filter_word", params);
    }

    /**
     * 搜索
     */
    @Override
    public String searchCcontents(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "search/contents", params);
    }

    /**
     * 影片版式
     */
    @Override
    public String homepagePattern(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "homepage/pattern", params);
    }

    /**
     * 类型分类
     */
    @Override
    public String homepageCategoryDetail(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "homepage/category/detail", params);
    }

    /**
     * 首页瀑布流影片
     */
    @Override
    public String homepageVideos(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "homepage/videos", params);
    }

    /**
     * 首页 ITV 排行榜
     */
    @Override
    public String homepageApps(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "homepage/apps", params);
    }

    /**
     * 影片详情
     */
    @Override
    public String mediaDetail(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "media/detail", params);
    }

    /**
     * 相关影片推荐
     */
    @Override
    public String recommendationRelatedMedias(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "recommendation/related_medias", params);
    }

    /**
     * 个性化推荐
     */
    @Override
    public String recommendationPersonalizedMedias(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "recommendation/personalized_medias", params);
    }

    /**
     * 影片在线检查
     */
    @Override
    public String mediaOnlineCheck(String domainName, boolean isHttps, HashMap<String, String> params) {
        return getApi(domainName, isHttps, "media/online_check", params);
    }

}
