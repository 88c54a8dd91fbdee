package com.bradalor.cloud.sdk.service;

import http.HttpApi;

import com.bradalor.cloud.sdk.service.impl.FKNowServiceImpl;

import java.util.HashMap;

/**
 * Base of the FK-code content calls: home page lists, search, recommendations, media status and
 * detail. Every call takes the same host, isSSL and params triple and returns the raw response
 * String, so callers do their own parsing. The concrete instance comes from
 * FKNowServiceImpl.getInstance.
 */
public abstract class FKNowService extends HiCloudService {

    protected static final String TAG = "FKNowService";

    /**
     * Subclasses send requests through this HttpApi. HiCloudService keeps none of its own and
     * takes it as an argument on each get/post.
     */
    protected HttpApi iHttpApi;

    protected FKNowService(HttpApi httpApi) {
        this.iHttpApi = httpApi;
    }

    /**
     * Whether repeated calls share one instance depends on FKNowServiceImpl.getInstance, not on
     * this class.
     */
    public static FKNowService getService(HttpApi httpApi) {
        return FKNowServiceImpl.getInstance(httpApi);
    }

    /**
     * 首页分类应用列表
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String homepageApps(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 首页分类视频列表
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String homepageVideos(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 分类详情
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String homepageCategoryDetail(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * fk码注册
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String applicationRegiste(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 公告 帮助链接 下载行为
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String supportInfo(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 获取默认热搜词
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String searchDefaultHotWords(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 获取近期热搜词
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String searchHotWords(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 搜索内容
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String searchCcontents(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 敏感词过滤服务
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String applicationFoxxumFilterWord(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 图集详情
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String homepagePattern(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 推荐相似应用
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String recommendationRelatedMedias(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 推荐个性化应用
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String recommendationPersonalizedMedias(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 查询资源在线状态
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String mediaOnlineCheck(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * 查询资源详情
     * @param host
     * @param isSSL
     * @param params
     * @return
     */
    public abstract String mediaDetail(String host, boolean isSSL, HashMap<String, String> params);
}
