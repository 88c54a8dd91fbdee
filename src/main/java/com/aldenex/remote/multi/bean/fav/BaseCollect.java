/*
 * A data holder for the common fields sent with each favourites call: device, subscriber and
 * customer ids, an access token, language, a timestamp and app package and version details. Its
 * package-private four-argument constructor fills these fields from the AppInfo singleton,
 * LocaleChannels and TimeUtil at the moment the object is built. The public no-argument
 * constructor fills none of them. Subclasses in the same package inherit all of these fields and
 * choose which constructor to run.
 */
package com.aldenex.remote.multi.bean.fav;

import app.common.AppInfo;

import app.util.LocaleChannels;

import app.util.TimeUtil;

public class BaseCollect {

    /**
     * These three are the only fields with initial values (version "1.0", license "0", sign ""),
     * so both constructors keep them while every other field starts as null.
     */
    private String version = "1.0";
    private String license = "0";
    private String sign = "";
    private String deviceId;
    private String subscriberId;
    private String customerId;
    private String deviceExt;
    private String accessToken;
    private String languageId;
    private String timeStamp;
    private String appPackageName;
    private String appVersionName;
    private String appVersionCode;
    private String appVersion;

    /**
     * Leaves deviceId, accessToken, timeStamp and the app fields null; CollectQueryResponse
     * declares no constructor, so its implicit one calls this and never reads app or locale data.
     */
    public BaseCollect() {
    }

    public String getAccessToken () {
        return accessToken;
    }

    public String getAppPackageName () {
        return appPackageName;
    }

    public String getAppVersion () {
        return appVersion;
    }

    public String getAppVersionCode () {
        return appVersionCode;
    }

    public String getAppVersionName () {
        return appVersionName;
    }

    public String getCustomerId () {
        return customerId;
    }

    public String getDeviceExt () {
        return deviceExt;
    }

    public String getDeviceId () {
        return deviceId;
    }

    public String getLanguageId () {
        return languageId;
    }

    public String getLicense () {
        return license;
    }

    public String getSign () {
        return sign;
    }

    public String getSubscriberId () {
        return subscriberId;
    }

    public String getTimeStamp () {
        return timeStamp;
    }

    public String getVersion () {
        return version;
    }

    public void setAccessToken (String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppPackageName (String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppVersion (String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode (String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName (String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setCustomerId (String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceExt (String deviceExt) {
        this.deviceExt = deviceExt;
    }

    public void setDeviceId (String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLanguageId (String languageId) {
        this.languageId = languageId;
    }

    public void setLicense (String license) {
        this.license = license;
    }

    public void setSign (String sign) {
        this.sign = sign;
    }

    public void setSubscriberId (String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setTimeStamp (String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion (String version) {
        this.version = version;
    }

    /**
     * Lists every field except sign, in an order different from the declarations.
     */
    @Override
    public String toString () {
        return "BaseCollect{" +
                "deviceId='" + deviceId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", languageId='" + languageId + '\'' +
                ", subscriberId='" + subscriberId + '\'' +
                ", customerId='" + customerId + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", appVersionName='" + appVersionName + '\'' +
                ", appVersionCode='" + appVersionCode + '\'' +
                ", license='" + license + '\'' +
                ", deviceExt='" + deviceExt + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    /**
     * Package-private, so only classes in this package can call it, for example the
     * CollectQueryAll constructor; sign, license and version keep their defaults here.
     */
    BaseCollect (String deviceId, String subscriberId, String customerId, String accessToken) {
        this.deviceId = deviceId;
        this.subscriberId = subscriberId;
        this.customerId = customerId;
        // deviceExt holds the app channel reported by AppInfo, not a value taken from the
        // arguments.
        deviceExt = AppInfo.getInstance().getChannel();
        this.accessToken = accessToken;
        languageId = LocaleChannels.getLanguageCode();
        // The timestamp is read once here and fixed for this object; sending the same object again
        // later still carries the creation time unless setTimeStamp is called.
        final String timeStamp1 = TimeUtil.getTimestamp();
        timeStamp = timeStamp1;
        appPackageName = AppInfo.getInstance().getPackageName();
        appVersionName = AppInfo.getInstance().getVersionName();
        // The version code is read once and stored in both appVersionCode and appVersion, so the
        // two start equal; their setters can change them on their own afterwards.
        final String versionCode = AppInfo.getInstance().getVersionCode();
        appVersionCode = versionCode;
        appVersion = versionCode;
    }
}
