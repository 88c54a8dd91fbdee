/*
 * Builds the shared header of a collect request: device, customer, token, language, timestamp and
 * app identity fields, plus license, version and sign strings. The package-private constructor
 * fills most fields from AppInfo, LocaleChannels and TimeUtil when the object is created, so the
 * timestamp marks the moment of construction. The public no-argument constructor leaves those
 * fields null, for code that fills them through setters. Subclasses in this package reach the
 * four-argument constructor through super.
 */
package com.aldenex.remote.multi.bean.fav;

import app.common.AppInfo;

import app.util.LocaleChannels;
import app.util.TimeUtil;

public class BaseCollect2 {
    private String deviceId;
    private String timeStamp;
    private String languageId;
    private String customerId;
    private String appPackageName;
    private String appVersionName;
    private String appVersionCode;
    /**
     * Both constructors leave license, version and sign at these defaults; only their setters
     * change them.
     */
    private String license = "0";
    private String deviceExt;
    private String accessToken;
    private String appVersion;
    private String version = "1.0";
    /**
     * Starts empty and is not computed anywhere in this class; setSign is the only way to fill it.
     */
    private String sign = "";

    /**
     * Leaves every field except license, version and sign null.
     */
    public BaseCollect2(){

    }

    /**
     * Reads the channel, package name, version name and version code from the AppInfo singleton,
     * and the language from LocaleChannels, each time an object is built.
     */
    BaseCollect2(String deviceId,String licence,String customerId,String token){
        this.deviceId = deviceId;
        this.customerId = customerId;
        this.deviceExt = AppInfo.getInstance().getChannel();
        this.accessToken = token;
        this.languageId = LocaleChannels.getLanguageCode();
        // The timestamp is taken once here, so an object that is reused keeps its original time
        // unless setTimeStamp is called.
        this.timeStamp = TimeUtil.getTimestamp();
        this.appPackageName = AppInfo.getInstance().getPackageName();
        this.appVersionName = AppInfo.getInstance().getVersionName();
        this.appVersionCode = AppInfo.getInstance().getVersionCode();
        // appVersion copies appVersionCode, so both start with the same value. Setting one of them
        // later does not change the other.
        this.appVersion = this.appVersionCode;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDeviceExt() {
        return deviceExt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLicense() {
        return license;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getVersion() {
        return version;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceExt(String deviceExt) {
        this.deviceExt = deviceExt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Lists every field except sign.
     */
    @Override
    public String toString() {
        return "BaseCollect{" +
                "deviceId='" + deviceId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", languageId='" + languageId + '\'' +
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
}
