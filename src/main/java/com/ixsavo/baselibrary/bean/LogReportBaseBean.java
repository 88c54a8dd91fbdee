/*
 * Builds one log-report record by taking a snapshot of the shared LogReportParam values when the
 * object is created, together with fixed constants and the current timestamp. Field initializers
 * run first and read appversioncode, appversionname, deviceid, devicemsg and customerid, and the
 * constructor body then fills in the rest. Every value therefore reflects the singleton's state at
 * construction, and later changes to LogReportParam do not reach records that already exist.
 * eventcode is the only field the constructor leaves unassigned, so it stays null until
 * setEventcode is called. The setters allow overrides for a single record, and toString writes out
 * every field.
 */
package com.ixsavo.baselibrary.bean;

import app.util.TimeUtil;

public class LogReportBaseBean {

    // 日志上报的版本号
    private static final String VERSION = "3.0";

    /**
     * Initial logstamp for every new record; setLogstamp replaces it on that one instance only.
     */
    private static final String NUM_LIST = "173";

    /**
     * Fixed value the constructor assigns to os; setOs can change it for a single record.
     */
    private static final String TV_OS = "Linux";

    /**
     * Fixed value the constructor assigns to mos; setMos can change it for a single record.
     */
    private static final String MOBILE_OS = "Android";

    // 日志上报的版本号
    private String version = VERSION;

    private String logstamp;

    /**
     * Initializers like these run before the constructor body, and getInstance creates the
     * singleton on first use, so if nothing has been set yet the copied value is the parameter
     * default "-1".
     */
    private String appversioncode = LogReportParam.getInstance().getAppversioncode();
    private String appversionname = LogReportParam.getInstance().getAppversionname();

    private String capabilitycode;

    private String chipplatform;
    // 国家码
    private String countrycode;
    // 大屏 Linux
    private String os;

    private String mos;
    // 智能终端设备 ID
    private String deviceid = LogReportParam.getInstance().getDeviceid();
    // 智能终端设备信息
    private String devicemsg = LogReportParam.getInstance().getDevicemsg();
    // 智能终端品牌信息
    private String brand;
    // 软件版本
    private String tvversion;
    // 事件发生时间戳
    private String eventtime;
    // 事件定义
    private String eventcode;

    private String mdeviceid;
    // 终端时区
    private String zone;

    /**
     * Also copied at field-initialization time, so setCustomerid on LogReportParam after
     * construction does not affect this record.
     */
    private String customerid = LogReportParam.getInstance().getCustomerid();

    /**
     * Has no getter or setter; the constructor fixes it to "-1" and it is read back only through
     * toString.
     */
    private String alideviceid;
    // 大屏工作模式
    private String tvmode;
    // 系统版本信息
    private String osstage;
    // 分辨率
    private String resolution;

    /**
     * Copies the remaining device fields from LogReportParam, sets the constants and stamps
     * eventtime; construct only after LogReportParam has been populated, otherwise the record
     * carries the "-1" defaults and the zone computed when the singleton was created.
     */
    public LogReportBaseBean() {
        version = VERSION;
        logstamp = NUM_LIST;
        // 设备品牌
        brand = LogReportParam.getInstance().getBrand();
        // 功能项编码
        capabilitycode = LogReportParam.getInstance().getCapabilitycode();
        // 芯片平台
        chipplatform = LogReportParam.getInstance().getChipplatform();
        // 国家码
        countrycode = LogReportParam.getInstance().getCountrycode();
        // 唯一标识
        mdeviceid = LogReportParam.getInstance().getMdeviceid();
        // 系统标识
        os = TV_OS;
        mos = MOBILE_OS;

        // eventtime records when the bean was constructed, not when it is sent or logged; call
        // setEventtime afterward to report a different moment.
        setEventtime(TimeUtil.getCurrentTime());
        // 终端时区
        zone = LogReportParam.getInstance().getZone();
        // 软件版本
        tvversion = LogReportParam.getInstance().getTvversion();
        // 设备标识
        alideviceid = "-1";

        // getTvmode remaps the stored mode, so a stored "0" arrives here as "2" and "1" as "0",
        // while any other value is copied unchanged.
        tvmode = LogReportParam.getInstance().getTvmode();

        osstage = LogReportParam.getInstance().getOsstage();
        resolution = LogReportParam.getInstance().getResolution();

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

    public String getEventcode() {
        return eventcode;
    }

    public String getEventtime() {
        return eventtime;
    }

    public String getLogstamp() {
        return logstamp;
    }

    public String getMdeviceid() {
        return mdeviceid;
    }

    public String getMos() {
        return mos;
    }

    public String getOs() {
        return os;
    }

    public String getOsstage() {
        return osstage;
    }

    public String getResolution() {
        return resolution;
    }

    public String getTvmode() {
        return tvmode;
    }

    public String getTvversion() {
        return tvversion;
    }

    public String getVersion() {
        return version;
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

    public void setEventcode(String eventcode) {
        this.eventcode = eventcode;
    }

    public void setEventtime(String eventtime) {
        this.eventtime = eventtime;
    }

    public void setLogstamp(String logstamp) {
        this.logstamp = logstamp;
    }

    public void setMdeviceid(String mdeviceid) {
        this.mdeviceid = mdeviceid;
    }

    public void setMos(String mos) {
        this.mos = mos;
    }

    public void setOs(String os) {
        this.os = os;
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

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        // Concatenates all 22 fields, including alideviceid, which has no getter; a null field
        // such as an unset eventcode appears as the text null.
        return "LogReportBaseBean{" +
                "appversioncode='" + appversioncode + '\'' +
                ", appversionname='" + appversionname + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", devicemsg='" + devicemsg + '\'' +
                ", eventcode='" + eventcode + '\'' +
                ", version='" + version + '\'' +
                ", brand='" + brand + '\'' +
                ", os='" + os + '\'' +
                ", capabilitycode='" + capabilitycode + '\'' +
                ", chipplatform='" + chipplatform + '\'' +
                ", countrycode='" + countrycode + '\'' +
                ", zone='" + zone + '\'' +
                ", tvversion='" + tvversion + '\'' +
                ", logstamp='" + logstamp + '\'' +
                ", eventtime='" + eventtime + '\'' +
                ", mdeviceid='" + mdeviceid + '\'' +
                ", mos='" + mos + '\'' +
                ", customerid='" + customerid + '\'' +
                ", alideviceid='" + alideviceid + '\'' +
                ", tvmode='" + tvmode + '\'' +
                ", osstage='" + osstage + '\'' +
                ", resolution='" + resolution + '\'' +
                '}';
    }
}
