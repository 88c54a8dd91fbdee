/*
 * Carries one favourite change for an app: the app (appId, url) and whether it is now a favourite.
 * All three values are set at construction and can be changed through setters.
 */
package com.ixsavo.baselibrary.bean;

public class AppEditBean {
    /**
     * isFav : 是否收藏 true:收藏 false：取消收藏
     */

    private String appId;
    private String url;
    private boolean isFav;

    public AppEditBean(String appId, String url, boolean isFav) {
        this.appId = appId;
        this.url = url;
        this.isFav = isFav;
    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFavoriteApp() {
        return isFav;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFavoriteApp(boolean favoriteApp) {
        isFav = favoriteApp;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
