/*
 * Holds UI and device capability values: integer feature flags such as pvr, reminder, zone and
 * app_edit, plus version, brand and device strings. Most strings default to empty, but the player
 * family, base UI, browser, launcher and app version fields have no initialiser and stay null on a
 * new instance. Only some fields have getters, and setters exist only for appstore_appversion and
 * search_appversion. toString leaves those two strings out.
 */
package com.aldenex.remote.multi.bean.capability;

public class UICapability {

    private int pvr = 0;
    private int reminder = 0;
    private int searchnow = 0;
    private int emanual = 0;
    private String boardVersion = "";
    private String produceDate = "";
    private String uniqueDeviceId = "";
    private String softwareVersion = "";
    private String vendorBrand = "";
    private String devicemsg = "";
    private int zone = 0;
    private int mute = 0;
    private int pq_settings = 0;
    private int home = 0;
    private int rename = 0;

    /**
     * These fields have no initialiser and no setter, so getPlayerFamilyName,
     * getPlayerFamilyVersion, getBaseUIVersion and getTvBrowser return null on an instance that
     * has not been filled.
     */
    private String playerFamilyName;
    private String playerFamilyVersion;
    private int app_edit = 0;
    private String baseUIVersion;
    private String tvBrowser;
    /**
     * As an int with no initialiser, deviceType starts at 0, and this class gives it no getter.
     */
    private int deviceType;
    private String launcherVersion;
    private String vidaaappVersion;
    private String sportappVersion;
    /**
     * These start empty, so getTvmode, getResolution and the app-version getters return "" rather
     * than null on a new instance.
     */
    private String tvmode = "";
    private String resolution = "";
    private String appstore_appversion = "";
    private String search_appversion = "";

    public int getApp_edit() {
        return app_edit;
    }

    public String getAppstore_appversion() {
        return appstore_appversion;
    }

    public String getBaseUIVersion() {
        return baseUIVersion;
    }

    public String getDevicemsg() {
        return devicemsg;
    }

    public String getPlayerFamilyName() {
        return playerFamilyName;
    }

    public String getPlayerFamilyVersion() {
        return playerFamilyVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSearch_appversion() {
        return search_appversion;
    }

    public String getTvBrowser() {
        return tvBrowser;
    }

    public String getTvmode() {
        return tvmode;
    }

    public int getZone() {
        return zone;
    }

    /**
     * Stores the raw value, including null, without any checks.
     */
    public void setAppstore_appversion(String appstore_appversion) {
        this.appstore_appversion = appstore_appversion;
    }

    public void setSearch_appversion(String search_appversion) {
        this.search_appversion = search_appversion;
    }

    @Override
    public String toString() {
        return "UICapability{" +
                "pvr=" + pvr +
                ", reminder=" + reminder +
                ", searchnow=" + searchnow +
                ", emanual=" + emanual +
                ", boardVersion='" + boardVersion + '\'' +
                ", produceDate='" + produceDate + '\'' +
                ", uniqueDeviceId='" + uniqueDeviceId + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", vendorBrand='" + vendorBrand + '\'' +
                ", devicemsg='" + devicemsg + '\'' +
                ", zone=" + zone +
                ", mute=" + mute +
                ", pq_settings=" + pq_settings +
                ", home=" + home +
                ", rename=" + rename +
                ", playerFamilyName='" + playerFamilyName + '\'' +
                ", playerFamilyVersion='" + playerFamilyVersion + '\'' +
                ", app_edit=" + app_edit +
                ", baseUIVersion='" + baseUIVersion + '\'' +
                ", tvBrowser='" + tvBrowser + '\'' +
                ", deviceType=" + deviceType +
                ", launcherVersion='" + launcherVersion + '\'' +
                ", vidaaappVersion='" + vidaaappVersion + '\'' +
                ", sportappVersion='" + sportappVersion + '\'' +
                ", tvmode='" + tvmode + '\'' +
                ", resolution='" + resolution + '\'' +
                '}';
    }
}
