/*
 * Describes one TV the remote knows about: its network addresses, locale, names, version, platform
 * and connection state. Extending LitePalSupport lets each instance be saved to and loaded from a
 * local database table whose columns follow these fields. The status and isOnLine fields track
 * whether the device is the current one, available or not connected, while connectedTime holds a
 * time value set by callers. toString prints most fields for logging.
 */
package com.aldenex.remote.multi.bean;

import org.litepal.crud.LitePalSupport;

public class DeviceBean extends LitePalSupport {
    private String eth0;//有线连接的MAC
    private String wlan0;//无线连接的MAC
    private String ip;//配网后  连接的WiFiIP
    private String region;
    private String country;
    private String voice;
    private String mqttport;
    private String language;  // TV端语言
    private String tv_name;//电视名字
    private String tv_version;//电视Vcode
    private String vidaa_support;//是否支持vidaa账号  可以获取apps列表

    private String mac;//局域网连接时候的MAC  用于搜索列表选择时候使用
    private String uuid;//设备UUID
    private String model_name;//Tv的Model
    /**
     * Starts at -1, so a bean built without calling setStatus reads as not connected rather than
     * as the current device, which 0 would mean.
     */
    private int status = -1;//0 当前连接的设备  1为可用的设备  -1默认值未连接
    /**
     * Kept apart from status, so a device can be online on the LAN (true) while status still says
     * it is only available or not connected.
     */
    private boolean isOnLine = false;//局域网 设备可用的状态
    private String platform;//TV平台

    /**
     * Stays 0 until setConnectedTime is called; the unit and clock are whatever the caller passes
     * in.
     */
    private long connectedTime;

    /**
     * A no-argument constructor lets LitePal create instances when it reads rows back from the
     * database.
     */
    public DeviceBean() {
    }

    public String getTv_version() {
        return tv_version;
    }

    public void setTv_version(String tv_version) {
        this.tv_version = tv_version;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    /**
     * Named setOnLine rather than setIsOnLine, pairing with isOnLine() in the usual JavaBean
     * pattern for boolean fields.
     */
    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTv_name() {
        return tv_name;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public String getVidaa_support() {
        return vidaa_support;
    }

    public void setVidaa_support(String vidaa_support) {
        this.vidaa_support = vidaa_support;
    }

    public String getEth0() {
        return eth0;
    }

    public void setEth0(String eth0) {
        this.eth0 = eth0;
    }

    public String getWlan0() {
        return wlan0;
    }

    public void setWlan0(String wlan0) {
        this.wlan0 = wlan0;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getMqttport() {
        return mqttport;
    }

    public void setMqttport(String mqttport) {
        this.mqttport = mqttport;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Leaves out language, tv_version and model_name, so log lines built from it do not show those
     * values.
     */
    @Override
    public String toString() {
        return "DeviceBean{" +
                "eth0='" + eth0 + '\'' +
                ", wlan0='" + wlan0 + '\'' +
                ", ip='" + ip + '\'' +
                ", region='" + region + '\'' +
                ", country='" + country + '\'' +
                ", voice='" + voice + '\'' +
                ", mqttport='" + mqttport + '\'' +
                ", tv_name='" + tv_name + '\'' +
                ", vidaa_support='" + vidaa_support + '\'' +
                ", mac='" + mac + '\'' +
                ", uuid='" + uuid + '\'' +
                ", status=" + status +
                ", isOnLine=" + isOnLine +
                ", platform='" + platform + '\'' +
                ", connectedTime=" + connectedTime +
                '}';
    }
}
