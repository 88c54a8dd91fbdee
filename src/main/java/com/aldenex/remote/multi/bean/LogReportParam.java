/*
 * Holds the device and app attributes that go with a log report, in one process-wide instance
 * reached through getInstance. Callers fill it once with the setters and read it back with the
 * getters wherever a report is built. Every string except os starts as "-1", so a report built
 * before a value is set carries that marker instead of null.
 */
package com.aldenex.remote.multi.bean;

public class LogReportParam {

    public static LogReportParam param;

    /**
     * Returns the instance held by LogReportHolder. The JVM creates that instance when the nested
     * class is first initialized, which happens at the first call here, so it is built lazily and
     * only once, even when callers race. The public static param field is a separate slot that
     * this method does not read or write.
     */
    public static LogReportParam getInstance() {
        return LogReportParam.LogReportHolder.param;
    }

    /**
     * This field has package access, not private, so classes in the same package can read or
     * assign it without the setter.
     */
    String  appversioncode = "-1";
    private String appversionname = "-1";
    private String deviceid = "-1";
    private String devicemsg = "-1";
    private String brand = "-1";
    private String os = "Linux";
    private String capabilitycode = "-1";
    private String chipplatform = "-1";
    private String countrycode = "-1";
    private String tvversion = "-1";
    private String customerid = "-1";
    private String alideviceid = "-1";
    private String mdeviceid = "-1";
    private String zone = "-1";
    /**
     * Unlike the string fields, this flag defaults to false, not to a "-1" marker.
     */
    private boolean isU4 = false;

    public String getAlideviceid() {
        return alideviceid;
    }

    public String getAppversioncode() {
        return appversioncode;
    }

    public String getAppversionname() {
        return appversionname;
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

    public String getOs() {
        return os;
    }

    public String getTvversion() {
        return tvversion;
    }

    public String getZone() {
        return zone;
    }

    public boolean isU4() {
        return isU4;
    }

    public void setAlideviceid(String alideviceid) {
        this.alideviceid = alideviceid;
    }

    public void setAppversioncode(String appversioncode) {
        this.appversioncode = appversioncode;
    }

    public void setAppversionname(String appversionname) {
        this.appversionname = appversionname;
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

    public void setOs(String os) {
        this.os = os;
    }

    public void setTvversion(String tvversion) {
        this.tvversion = tvversion;
    }

    public void setU4(boolean u4) {
        isU4 = u4;
    }

    // offset in seconds, stored as whole hours
    public void setZone(int zoneoff) {
        // Integer division truncates toward zero. An offset of 19800 seconds gives "5" and loses
        // the half hour, -12600 gives "-3", and any offset under one hour in either direction
        // gives "0".
        zone = String.valueOf(zoneoff/3600);
    }

    /**
     * Holder class for lazy, once-only creation: param is a static final field, so it is
     * initialized exactly once, during class initialization.
     */
    public static class LogReportHolder{
        public static final LogReportParam param = new LogReportParam();
    }
}
