/*
 * Holds the device description that is sent with requests: device id, country, language, brand,
 * version, platform, player, model, token, capability code, app version and browser names. Most
 * fields come with preset defaults, and callers replace them through the setters. The nested
 * KeyWord type carries an optional search keyword through PARAMS_ADD.
 */
package com.aldenex.remote.multi.bean;

/**
 * TV 设备信息对象
 */
public class TvDeviceBean {

    /**
     * One of only two fields with no default, so it stays null until setDEVICE_ID is called.
     */
    private String DEVICE_ID; // 设备MAC地址

    /**
     * These presets apply to every new instance, so any field a caller leaves alone is sent with
     * this value and not left empty.
     */
    private String COUNTRY = "DEU";
    private String LANG = "eng";

    private String BRAND = "his";

    private String VER = "4.2";

    private String PLATFROM = "MSD6886EUU4";

    /**
     * PLAYER_NAME, PLAYER_VER, MODEL, TOKEN and CAPB_CODE start as empty strings rather than null.
     */
    private String PLAYER_NAME = "";

    private String PLAYER_VER = "";

    private String MODEL = "";

    private String DEFAULT_LAN = "eng";

    private String TOKEN = "";

    private String CAPB_CODE = "";

    /**
     * The default is the literal text shown, not a version looked up at runtime, so it stays
     * exactly that until setAPPVER replaces it.
     */
    private String APPVER = "params.appVersion";

    private String BROWSER = "COBALT";

    private String TVBROWSER = "ODIN";

    public String getAPPVER() {
        return APPVER;
    }

    public String getBRAND() {
        return BRAND;
    }

    public String getBROWSER() {
        return BROWSER;
    }

    public String getCAPB_CODE() {
        return CAPB_CODE;
    }

    public String getCOUNTRY() {
        return COUNTRY;
    }

    public String getDEFAULT_LAN() {
        return DEFAULT_LAN;
    }

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public String getLANG() {
        return LANG;
    }

    public String getMODEL() {
        return MODEL;
    }

    public String getPLATFROM() {
        return PLATFROM;
    }

    public String getPLAYER_NAME() {
        return PLAYER_NAME;
    }

    public String getPLAYER_VER() {
        return PLAYER_VER;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public String getTVBROWSER() {
        return TVBROWSER;
    }

    public String getVER() {
        return VER;
    }

    public void setAPPVER(String APPVER) {
        this.APPVER = APPVER;
    }

    public void setBRAND(String BRAND) {
        this.BRAND = BRAND;
    }

    public void setBROWSER(String BROWSER) {
        this.BROWSER = BROWSER;
    }

    public void setCAPB_CODE(String CAPB_CODE) {
        this.CAPB_CODE = CAPB_CODE;
    }

    public void setCOUNTRY(String COUNTRY) {
        this.COUNTRY = COUNTRY;
    }

    public void setDEFAULT_LAN(String DEFAULT_LAN) {
        this.DEFAULT_LAN = DEFAULT_LAN;
    }

    public void setDEVICE_ID(String DEVICE_ID) {
        this.DEVICE_ID = DEVICE_ID;
    }

    public void setLANG(String LANG) {
        this.LANG = LANG;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }

    public void setPLATFROM(String PLATFROM) {
        this.PLATFROM = PLATFROM;
    }

    public void setPLAYER_NAME(String PLAYER_NAME) {
        this.PLAYER_NAME = PLAYER_NAME;
    }

    public void setPLAYER_VER(String PLAYER_VER) {
        this.PLAYER_VER = PLAYER_VER;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public void setTVBROWSER(String TVBROWSER) {
        this.TVBROWSER = TVBROWSER;
    }

    public void setVER(String VER) {
        this.VER = VER;
    }

    /** Extra parameters sent with the device info; the search screens put the keyword here. */
    private KeyWord PARAMS_ADD;

    /**
     * There is no getter, so once this is set the value can only be read through reflection or
     * from inside this class. It stays null unless a search screen calls this method.
     */
    public void setPARAMS_ADD(KeyWord PARAMS_ADD) {
        this.PARAMS_ADD = PARAMS_ADD;
    }

    /** The search keyword, serialized as {"keyword": ...}. */
    public static class KeyWord {
        /**
         * Public, with no default, so it is null until assigned directly.
         */
        public String keyword;
    }
}
