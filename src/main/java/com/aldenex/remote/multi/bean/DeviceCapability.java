/*
 * Stores one device's capability codes and app version as a LitePal model. Extending
 * LitePalSupport makes each instance a table row with these private fields as its columns, and the
 * row is saved and queried through the inherited LitePal methods. The mac field is the one that
 * tells devices apart.
 */
package com.aldenex.remote.multi.bean;

import org.litepal.crud.LitePalSupport;

/**
 * None of the five fields has a default, so each stays null until its setter runs.
 */
public class DeviceCapability extends LitePalSupport {
    /**
     * 识别设备mac地址
     */
    private String mac;
    /**
     * 菜单能力码
     */
    private String tvInfoCapability;
    /**
     * app-ui能力码
     */
    private String uiCapability;
    /**
     * app-ui规范ID
     */
    private String platCapability;
    /**
     * app-ui规范的id+key
     */
    private String appVersion;

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getMac() {
        return this.mac;
    }

    public String getPlatCapability() {
        return this.platCapability;
    }

    public String getTvInfoCapability() {
        return this.tvInfoCapability;
    }

    public String getUiCapability() {
        return this.uiCapability;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPlatCapability(String platCapability) {
        this.platCapability = platCapability;
    }

    public void setTvInfoCapability(String tvInfoCapability) {
        this.tvInfoCapability = tvInfoCapability;
    }

    public void setUiCapability(String uiCapability) {
        this.uiCapability = uiCapability;
    }

    /**
     * Prints all five fields, each wrapped in single quotes, so an unset field shows as 'null' and
     * an empty one as ''; this makes the two cases easy to tell apart in logs.
     */
    @Override
    public String toString() {
        return "DeviceCapability{" +
                "mac='" + mac + '\'' +
                ", tvInfoCapability='" + tvInfoCapability + '\'' +
                ", uiCapability='" + uiCapability + '\'' +
                ", platCapability='" + platCapability + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
