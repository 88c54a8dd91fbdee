/*
 * Builds the common header of one analytics log event. The constructor copies app, phone and TV
 * details from LogReportParam.getInstance() and stamps the creation time, so each instance is a
 * snapshot of those values when it is created; because the fields hold String references, later
 * changes in LogReportParam do not reach beans already built. Callers then set eventcode and any
 * other field through the setters, and toString prints all nineteen fields for debugging.
 */
package com.aldenex.remote.multi.bean;

import app.util.TimeUtil;

public class LogReportBaseBean {
    private String appversioncode;//app版本号
    private String appversionname;//app版本名称
    private String deviceid;//设备id为IMEI或固定的UUID
    private String devicemsg;//手机型号（厂商+机型）
    /**
     * The constructor leaves this null, so it stays null unless a caller sets it.
     */
    private String eventcode;//0:点击某个按钮  1.TV按键指令 2.IOT指令 3.启动 4.退出 5.语音连接 6.输入法连接 7.控制中心 8.料理机 9.配网 10.进入首页
    /**
     * Like logstamp and mos, this keeps its initial value because the constructor does not
     * overwrite it.
     */
    private String version="3.0";//日志版本
    private String brand;//手机品牌
    private String os;//android  ios
    private String capabilitycode;//DIAL/DLNA/MQTT/hostip/httpport（按大写英文字母，自动排序，聚合一个String）
    private String chipplatform;//CPU型号
    private String countrycode;//国家编码
    /**
     * Java runs this initializer before the constructor body, which then replaces -1 with
     * LogReportParam's zone, so -1 survives only if that getter returns it.
     */
    private String zone="-1";//默认-1
    private String tvversion;//TV版本号
    private String logstamp="88";//日志唯一标识，统一88
    private String eventtime;//事件发生的时间
    private String mdeviceid;//App启动加载生成，作为唯一标识
    /**
     * Fixed at Android, whereas os is copied from LogReportParam and may differ.
     */
    private String mos="Android";//操作系统类型
    private String customerid;//客户标识
    private String alideviceid;//阿里mPaas的DeviceID

    /**
     * Reads fourteen values from LogReportParam.getInstance() in turn; version, logstamp, mos and
     * eventcode are not among them. Nothing here checks the values, so any null returned is stored
     * as is and prints as null in toString.
     */
    public LogReportBaseBean() {

        appversioncode = LogReportParam.getInstance().getAppversioncode();
        appversionname = LogReportParam.getInstance().getAppversionname();
        alideviceid = LogReportParam.getInstance().getAlideviceid();
        brand = LogReportParam.getInstance().getBrand();
        capabilitycode = LogReportParam.getInstance().getCapabilitycode();
        chipplatform = LogReportParam.getInstance().getChipplatform();
        countrycode = LogReportParam.getInstance().getCountrycode();
        customerid = LogReportParam.getInstance().getCustomerid();
        deviceid = LogReportParam.getInstance().getDeviceid();
        devicemsg = LogReportParam.getInstance().getDevicemsg();
        os = LogReportParam.getInstance().getOs();
        zone = LogReportParam.getInstance().getZone();
        tvversion = LogReportParam.getInstance().getTvversion();
        mdeviceid = LogReportParam.getInstance().getMdeviceid();
        // The time is taken when the bean is built, not when it is sent, so an event created early
        // and reported later keeps the earlier time unless setEventtime is called again.
        setEventtime(TimeUtil.getCurrentTime());
    }

    public String getAlideviceid() {
        return alideviceid;
    }

    public void setAlideviceid(String alideviceid) {
        this.alideviceid = alideviceid;
    }

    public String getAppversioncode() {
        return appversioncode;
    }

    public void setAppversioncode(String appversioncode) {
        this.appversioncode = appversioncode;
    }

    public String getAppversionname() {
        return appversionname;
    }

    public void setAppversionname(String appversionname) {
        this.appversionname = appversionname;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicemsg() {
        return devicemsg;
    }

    public void setDevicemsg(String devicemsg) {
        this.devicemsg = devicemsg;
    }

    public String getEventcode() {
        return eventcode;
    }

    public void setEventcode(String eventcode) {
        this.eventcode = eventcode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getCapabilitycode() {
        return capabilitycode;
    }

    public void setCapabilitycode(String capabilitycode) {
        this.capabilitycode = capabilitycode;
    }

    public String getChipplatform() {
        return chipplatform;
    }

    public void setChipplatform(String chipplatform) {
        this.chipplatform = chipplatform;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getTvversion() {
        return tvversion;
    }

    public void setTvversion(String tvversion) {
        this.tvversion = tvversion;
    }

    public String getLogstamp() {
        return logstamp;
    }

    public void setLogstamp(String logstamp) {
        this.logstamp = logstamp;
    }

    public String getEventtime() {
        return eventtime;
    }

    /**
     * Overwrites the creation-time stamp set in the constructor.
     */
    public void setEventtime(String eventtime) {
        this.eventtime = eventtime;
    }

    public String getMdeviceid() {
        return mdeviceid;
    }

    public void setMdeviceid(String mdeviceid) {
        this.mdeviceid = mdeviceid;
    }

    public String getMos() {
        return mos;
    }

    public void setMos(String mos) {
        this.mos = mos;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    /**
     * Includes every field, device identifiers among them, so its output carries those ids
     * wherever it is logged.
     */
    @Override
    public String toString() {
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
                '}';
    }
}
