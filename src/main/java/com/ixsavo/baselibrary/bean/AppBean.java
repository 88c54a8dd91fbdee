/*
 * Holds one app-list entry as a LitePal-backed record. It carries the app's identity (appId, name,
 * url, icon, mac), its source (from, storeType, provider, isLocal) and UI flags for moving,
 * favouriting and editing. Accessors read and write the fields directly with no validation.
 * toString renders every field for logging.
 */
package com.ixsavo.baselibrary.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 应用列表实体类
 */
public class AppBean extends LitePalSupport {

    /**
     * url : 通过页面快捷方式启动时要启动的app地址
     * isunInstalled : 是否已经删除，默认是false
     * isLocal : 是否是本地应用
     */
    private String url;
    private boolean isunInstalled;
    private String name;
    private String from;
    private int storeType;
    private String appId;
    /**
     * A new record counts as local until setLocal(false) is called.
     */
    private boolean isLocal = true; // 只是本地和非本地应用的区别
    private String icon;
    private String mac;
    /**
     * urlType starts at 0, and among this class's own methods only a getter reads it.
     */
    private int urlType = 0;
    private String has_detail_page;
    private int provider;

    private boolean move = false; // 标记是否已经移动
    /**
     * A fresh record starts not moved, already marked as a favourite and not in edit mode.
     */
    private boolean isFav = true;
    /**
     * Exposed as isEditing/setEditing, not under its field name.
     */
    private boolean mIsEditing = false;

    public String getAppId() {
        return appId;
    }

    public String getFrom() {
        return from;
    }

    public String getHas_detail_page() {
        return has_detail_page;
    }

    public String getIcon() {
        return icon;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getProvider() {
        return provider;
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

    public boolean isEditing() {
        return mIsEditing;
    }

    /**
     * Reports isFav, which is true unless setFavoriteApp(false) was called.
     */
    public boolean isFavoriteApp() {
        return isFav;
    }

    /**
     * Returns isunInstalled, which is false by Java default; this class declares no setter for it.
     */
    public boolean isIsunInstalled() {
        return isunInstalled;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isMove() {
        return move;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEditing(boolean editing) {
        mIsEditing = editing;
    }

    public void setFavoriteApp(boolean favoriteApp) {
        isFav = favoriteApp;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHas_detail_page(String has_detail_page) {
        this.has_detail_page = has_detail_page;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and quotes string values, so a null string prints
        // as 'null' and an empty one as ''.
        return "AppBean{" +
                "url='" + url + '\'' +
                ", isunInstalled=" + isunInstalled +
                ", name='" + name + '\'' +
                ", from='" + from + '\'' +
                ", storeType=" + storeType +
                ", appId='" + appId + '\'' +
                ", isLocal=" + isLocal +
                ", icon='" + icon + '\'' +
                ", mac='" + mac + '\'' +
                ", urlType=" + urlType +
                ", has_detail_page='" + has_detail_page + '\'' +
                ", provider=" + provider +
                ", move=" + move +
                ", isFav=" + isFav +
                ", mIsEditing=" + mIsEditing +
                '}';
    }
}
