/*
 * Carries the app half of a tile detail: text about an app, numeric flags and counts, a free-form
 * description object, a rating number and a list of related pictures. String fields default to
 * empty and int fields to -1, so an unset value reads back as "" or -1 instead of null or 0.
 * multiDesc, rate and appRelatedPics have no default and read back null. Instances are reached
 * through TileDetailBean.getAppInfo().
 */
package com.aldenex.remote.multi.bean.search.app;

import java.util.List;

/**
 * APP信息
 */
public class AppAppInfoBean {

    /**
     * appRelatedPics : [{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014YzNhNjBjYTFhZTE2YTdiNy5wbmc=.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/201802221150143130d92aabf0c668c6.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014e4f1acba361e052f.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014882cce55bc39a8b3.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014b74bfbe4cb2acb6b.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/2018022211501486426d64e618dd9d.png"}]
     * summary :
     * configUrl :
     * multiDesc : {}
     * openMode :
     * fee : -1
     * unifiedAppName :
     * rating :
     * deletable : -1
     * venderId : -1
     * developerUrl :
     * hasDetailPage : -1
     * appBundle :
     * categoryName :
     * version :
     * url :
     * configUrlDownload : -1
     * pubdate :
     * reviews : -1
     * latestUpgradeDate :
     * developer :
     */

    private String summary="";
    /**
     * Every String field from summary down to developer starts as an empty string, so a caller can
     * call isEmpty() without a null check as long as no setter was passed null.
     */
    private String configUrl="";
    /**
     * Declared as Object, so any value can be stored here; a caller needs an instanceof check
     * before treating it as a map, string or other type.
     */
    private Object multiDesc;
    private String openMode="";
    /**
     * The int fields fee, deletable, venderId, hasDetailPage, configUrlDownload and reviews all
     * start at -1, which lets a caller tell an unset value from a set 0; a fresh object, for
     * example, returns getFee() == -1.
     */
    private int fee=-1;
    private String unifiedAppName="";
    private String rating="";
    private int deletable=-1;
    private int venderId=-1;
    private String developerUrl="";
    private int hasDetailPage=-1;
    private String appBundle="";
    private String categoryName="";
    private String version= "";
    private String url="";
    private int configUrlDownload=-1;
    private String pubdate= "";
    private int reviews=-1;
    private String latestUpgradeDate="";
    private String developer="";
    /**
     * A Number object rather than a primitive, so it stays null when unset and can hold an
     * Integer, a Double or another Number subtype; callers convert with intValue() or
     * doubleValue() after a null check.
     */
    private Number rate;
    /**
     * No initial list, so getAppRelatedPics() returns null until set; the getter hands back the
     * stored list itself, so changes a caller makes to it show in this object.
     */
    private List<AppRelatedPicsBean> appRelatedPics;

    public String getAppBundle() {
        return appBundle;
    }

    public List<AppRelatedPicsBean> getAppRelatedPics() {
        return appRelatedPics;
    }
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

    public String getDeveloper() {
        return developer;
    }

    public String getDeveloperUrl() {
        return developerUrl;
    }

    public int getFee() {
        return fee;
    }

    public int getHasDetailPage() {
        return hasDetailPage;
    }

    public String getLatestUpgradeDate() {
        return latestUpgradeDate;
    }

    public Object getMultiDesc() {
        return multiDesc;
    }

    public String getOpenMode() {
        return openMode;
    }

    public String getPubdate() {
        return pubdate;
    }

    public Number getRate() {
        return rate;
    }

    public String getRating() {
        return rating;
    }

    public int getReviews() {
        return reviews;
    }

    public String getSummary() {
        return summary;
    }

    public String getUnifiedAppName() {
        return unifiedAppName;
    }

    public String getUrl() {
        return url;
    }

    public int getVenderId() {
        return venderId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Like every setter in this class, it stores the argument unchanged; passing null replaces the
     * "" or null default with null.
     */
    public void setAppBundle(String appBundle) {
        this.appBundle = appBundle;
    }

    public void setAppRelatedPics(List<AppRelatedPicsBean> appRelatedPics) {
        this.appRelatedPics = appRelatedPics;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public void setConfigUrlDownload(int configUrlDownload) {
        this.configUrlDownload = configUrlDownload;
    }

    public void setDeletable(int deletable) {
        this.deletable = deletable;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setDeveloperUrl(String developerUrl) {
        this.developerUrl = developerUrl;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setHasDetailPage(int hasDetailPage) {
        this.hasDetailPage = hasDetailPage;
    }

    public void setLatestUpgradeDate(String latestUpgradeDate) {
        this.latestUpgradeDate = latestUpgradeDate;
    }

    public void setMultiDesc(Object multiDesc) {
        this.multiDesc = multiDesc;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setRate(Number rate) {
        this.rate = rate;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUnifiedAppName(String unifiedAppName) {
        this.unifiedAppName = unifiedAppName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Builds one line with every field. String values are wrapped in single quotes, while ints,
     * rate, multiDesc and the picture list are concatenated as they are, so any that are null
     * print as the text null, and the list prints each element through its own toString.
     */
    @Override
    public String toString() {
        return "AppAppInfoBean{" +
                "summary='" + summary + '\'' +
                ", appRelatedPics=" + appRelatedPics +
                ", configUrl='" + configUrl + '\'' +
                ", multiDesc=" + multiDesc +
                ", openMode='" + openMode + '\'' +
                ", fee=" + fee +
                ", unifiedAppName='" + unifiedAppName + '\'' +
                ", rating='" + rating + '\'' +
                ", deletable=" + deletable +
                ", venderId=" + venderId +
                ", developerUrl='" + developerUrl + '\'' +
                ", hasDetailPage=" + hasDetailPage +
                ", appBundle='" + appBundle + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", configUrlDownload=" + configUrlDownload +
                ", pubdate='" + pubdate + '\'' +
                ", rate=" + rate +
                ", reviews=" + reviews +
                ", latestUpgradeDate='" + latestUpgradeDate + '\'' +
                ", developer='" + developer + '\'' +
                '}';
    }
}
