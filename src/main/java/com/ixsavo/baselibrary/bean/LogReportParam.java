/*
 * Holds process-wide device and application parameters that each LogReportBaseBean copies when it
 * is constructed. A single, lazily created instance is reached through getInstance, and setters
 * fill in values; records built earlier keep the values they copied. Every string starts as "-1",
 * meaning unknown, except zone, which is taken from TimeUtil.getTimeZone when the instance is
 * created. getTvmode remaps mode codes on read, and setZone converts an offset in seconds into
 * whole hours. areacode is stored here but is not copied into LogReportBaseBean.
 */
package com.ixsavo.baselibrary.bean;

import android.text.TextUtils;

import app.util.TimeUtil;

public class LogReportParam {

    /**
     * Public and static, so any code can read or replace the shared instance; getInstance creates
     * one only while this is still null.
     */
    public static LogReportParam sParam;

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls get the
     * same instance.
     */
    public static synchronized LogReportParam getInstance() {
        if (sParam == null) {
            sParam = new LogReportParam();
        }
        return sParam;
    }


    // -1表示未知
    private String areacode = "-1";

    private String appversioncode = "-1";

    private String appversionname = "-1";
    // 智能终端设备 ID
    private String deviceid = "-1";
    // 设备信息
    private String devicemsg = "-1";
    // 设备品牌
    private String brand = "-1";
    private String capabilitycode = "-1";

    private String chipplatform = "-1";
    // 国家码
    private String countrycode = "-1";
    // 软件版本
    private String tvversion = "-1";

    private String customerid = "-1";

    private String mdeviceid = "-1";
    // 终端时区
    private String zone = TimeUtil.getTimeZone();
    // 大屏工作模式
    private String tvmode = "-1";
    // 系统版本信息
    private String osstage = "-1";
    // 分辨率
    private String resolution = "-1";
    /**
     * Seconds in one hour; setZone uses it to turn an offset in seconds into hours.
     */
    private static final int TIME_ONE_HOUR = 3600;

    public String getAppversioncode() {
        return appversioncode;
    }

    public String getAppversionname() {
        return appversionname;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getBrand() {
        return brand;
    }

    public String getCapabilitycode() {
        return capabilitycode;
    }

    public String getChipplatform() {
        return chipplatform;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicemsg() {
        return devicemsg;
    }

    public String getMdeviceid() {
        return mdeviceid;
    }

    public String getOsstage() {
        return osstage;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Translates the stored mode for reports: "0" becomes "2", "1" becomes "0", and anything else,
     * including the "-1" default, null or an empty string, is returned unchanged. The stored field
     * itself is never altered.
     */
    public String getTvmode() {
        if (!TextUtils.isEmpty(tvmode)) {
            if (tvmode.equals("0")) {
                return "2";
            }
            if (tvmode.equals("1")) {
                return "0";
            }
        }
        return tvmode;
    }

    public String getTvversion() {
        return tvversion;
    }

    public String getZone() {
        return zone;
    }

    public void setAppversioncode(String appversioncode) {
        this.appversioncode = appversioncode;
    }

    public void setAppversionname(String appversionname) {
        this.appversionname = appversionname;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCapabilitycode(String capabilitycode) {
        this.capabilitycode = capabilitycode;
    }

    public void setChipplatform(String chipplatform) {
        this.chipplatform = chipplatform;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicemsg(String devicemsg) {
        this.devicemsg = devicemsg;
    }

    public void setMdeviceid(String mdeviceid) {
        this.mdeviceid = mdeviceid;
    }

    public void setOsstage(String osstage) {
        this.osstage = osstage;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTvmode(String tvmode) {
        this.tvmode = tvmode;
    }

    public void setTvversion(String tvversion) {
        this.tvversion = tvversion;
    }

    /**
     * Takes an offset in seconds and keeps only whole hours through integer division, which
     * truncates toward zero: 28800 gives "8", 19800 (5.5 hours) gives "5", and -12600 gives "-3".
     * Unlike the other setters, it takes an int and reformats it.
     */
    public void setZone(int timeZone) {
        zone = String.valueOf(timeZone / TIME_ONE_HOUR);
    }
}
