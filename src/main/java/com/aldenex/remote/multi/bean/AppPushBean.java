/*
 * Bundles what is needed to send one app to the TV: link, display name, link kind, target store,
 * package id, detail-page flag and provider. Every field is public and has an initial value, so
 * callers can fill an instance through the full constructor, the accessors or direct field access.
 */
package com.aldenex.remote.multi.bean;

public class AppPushBean {
    public String url = "";//下载网址
    public String name = "";//应用名字
    public int urlType = 0;//1:深度链接    2:webview
    public int storeType = 0;//0:googleplay商店  1:pkg包名 转为googleplay商店   2:小米商店 3:华为商店 4:三星商店
    public String appId = "";//包名
    /**
     * Unlike the other String fields this one starts null, and it and provider are read and
     * written only as public fields, since no accessor exists for them.
     */
    public String has_detail_page;//该app在相应商店是否有自己的介绍界面 1有 0无
    public int provider=0;  //多app情况下，选择的那个app provider 默认0，代表全流程

    public AppPushBean() {
    }


    public AppPushBean(String url, String name, int urlType, int storeType, String appId, String has_detail_page, int provider) {
        this.url = url;
        this.name = name;
        this.urlType = urlType;
        this.storeType = storeType;
        this.appId = appId;
        this.has_detail_page = has_detail_page;
        this.provider = provider;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
