/*
 * Holds an app's push data as public fields plus accessors. One constructor fills every field; the
 * no-argument one sets the strings to empty and the numbers to zero.
 */
package com.ixsavo.baselibrary.bean;

/**
 * The fields are public and can be read or written without the accessors. provider and
 * has_detail_page have no accessor methods at all.
 */
public class AppPushBean {
    public String appId;
    public String name;
    public String url;
    public int urlType;
    public int storeType;
    public int provider;
    public String has_detail_page;

    public AppPushBean(String url, String name, int urlType, int storeType, String appId, String has_detail_page, int provider) {
        this.url = url;
        this.name = name;
        this.urlType = urlType;
        this.storeType = storeType;
        this.appId = appId;
        this.has_detail_page = has_detail_page;
        this.provider = provider;
    }

    /**
     * has_detail_page is not assigned here, so it stays null while appId, name and url start as
     * "".
     */
    public AppPushBean() {
        url = "";
        name = "";
        urlType = 0;
        storeType = 0;
        appId = "";
        provider = 0;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public int getStoreType() {
        return storeType;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }
}
