/*
 * Carries the descriptive fields of one app entry. Every text field defaults to "" and every int
 * field to -1, so only the vendor id list can come back null on a fresh instance. Getters cover
 * most fields but setters cover only some. Fields with no setter, such as configUrl, fee and
 * rating, are never changed after construction by anything in this class. toString prints every
 * field, including type, button and subCategory, which have no accessor.
 */
package com.ixsavo.baselibrary.bean.structure;

import java.util.List;

public class AppInfoBean {

    private String configUrl = "";
    private int configUrlDownload = -1;
    /**
     * This is the only field with no initializer, so getPlayerVenderId returns null until
     * setPlayerVenderId is called. The setter stores the caller's list reference, not a copy, so
     * later changes to that list show through the getter.
     */
    private List<Integer> playerVenderId;
    private String openMode = "";
    private String unifiedAppName = "";
    private int fee = -1;
    private String icon = "";
    private int deletable = -1;
    private String packageName = "";
    private String type= "";
    private String url = "";
    private int hasDetailPage = -1;
    private String button = "";
    private String subCategory = "";
    private String rating = "";
    private String categoryName = "";

    public String getCategoryName() {
        return categoryName;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public int getConfigUrlDownload() {
        return configUrlDownload;
    }

    public int getDeletable() {
        return deletable;
    }

    public int getFee() {
        return fee;
    }

    public int getHasDetailPage() {
        return hasDetailPage;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenMode() {
        return openMode;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<Integer> getPlayerVenderId() {
        return playerVenderId;
    }

    public String getRating() {
        return rating;
    }

    public String getUnifiedAppName() {
        return unifiedAppName;
    }

    public String getUrl() {
        return url;
    }

    public void setDeletable(int deletable) {
        this.deletable = deletable;
    }

    public void setHasDetailPage(int hasDetailPage) {
        this.hasDetailPage = hasDetailPage;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlayerVenderId(List<Integer> playerVenderId) {
        this.playerVenderId = playerVenderId;
    }

    public void setUnifiedAppName(String unifiedAppName) {
        this.unifiedAppName = unifiedAppName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Strings are wrapped in single quotes while ints and the list are not. A fresh instance
     * prints configUrl='' , configUrlDownload=-1 and playerVenderId=null, which tells an empty
     * text field apart from a missing list.
     */
    @Override
    public String toString() {
        return "AppInfoBean{" +
                "configUrl='" + configUrl + '\'' +
                ", configUrlDownload=" + configUrlDownload +
                ", playerVenderId=" + playerVenderId +
                ", openMode='" + openMode + '\'' +
                ", unifiedAppName='" + unifiedAppName + '\'' +
                ", fee=" + fee +
                ", icon='" + icon + '\'' +
                ", deletable=" + deletable +
                ", packageName='" + packageName + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", hasDetailPage=" + hasDetailPage +
                ", button='" + button + '\'' +
                ", subCategory='" + subCategory + '\'' +
                ", rating='" + rating + '\'' +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }
}
