/*
 * Holds one TV's addresses, identity, locale, MQTT details and online state, and can be persisted
 * through LitePal because it extends LitePalSupport. Every String field starts as an empty string,
 * status starts at -1, isOnLine at false and connectedTime at 0, so a fresh bean holds no nulls.
 * The setters store their value unchanged, and none of them validate it or keep related fields in
 * step. toString prints every field for logging.
 */
package com.aldenex.remote.multicomm.sdk.bean;

import org.litepal.crud.LitePalSupport;

/**
 * vidaa-app 连接 所需数据
 **/
public class DeviceBean extends LitePalSupport {
    // 以太网ip地址
    private String eth0 = "";
    // WiFi ip地址
    private String wlan0 = "";
    // 连接类型 AP模式连接为：192.168.49.238
    // STA模式连接为：192.168.0.243
    private String ip = "";
    // TV所在的地区信息
    private String region = "";
    // TV出厂时确定好的地区信息
    private String country = "";
    // TV当前语音支持情况(off: 关闭 on: 打开)
    private String voice = "";
    // MQTT端口
    private String mqttport = "";
    // TV名称 请参考 MODEL_NAME
    private String tv_name = "";
    // VIDAA服务器是否支持(ON: 支持 OFF: 不支持)
    private String vidaa_support = "";
    // 当前TV的MAC地址
    private String mac = "";
    // 当前TV的UUID
    private String uuid = "";
    // TV当前的语言信息
    private String language = "";
    // 0: standby 1: ON 2: OFF
    private int status = -1;
    // AR37-ADR-12 请参考 MODEL_NAME
    private String model_name = "";
    // TV当前版本
    private String tv_version = "";
    // MQTT用过哪个协议建立连接的 MQTT:MQTT协议建立连接 TLS:TLS协议建立连接
    private String transport_protocol = "";
    // 品牌
    private String brand = "";

    // 是否在线 (是否已连接)
    private boolean isOnLine = false;
    // 系统
    private String platform = "";

    // 连接成功的时间
    private long connectedTime = 0;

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

    /**
     * ip is stored separately from eth0 and wlan0, and nothing here derives it from them, so a
     * caller who changes one address must update the others itself.
     */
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

    /**
     * The port is kept as a String, so callers must parse it. The empty default makes
     * Integer.parseInt throw a NumberFormatException until a real port is set.
     */
    public String getMqttport() {
        return mqttport;
    }

    public void setMqttport(String mqttport) {
        this.mqttport = mqttport;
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The initial -1 lies outside the 0, 1 and 2 codes listed at the field, so it shows that no
     * status has been received yet. Any other int is also accepted by the setter.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getTv_version() {
        return tv_version;
    }

    public void setTv_version(String tv_version) {
        this.tv_version = tv_version;
    }

    /**
     * Any string is accepted here. The MQTT and TLS values named at the field are not checked.
     */
    public String getTransport_protocol() {
        return transport_protocol;
    }

    public void setTransport_protocol(String transport_protocol) {
        this.transport_protocol = transport_protocol;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    /**
     * This is the only writer of the online flag, and nothing here links it to connectedTime, so
     * callers set both themselves.
     */
    public void setOnLine(boolean online) {
        isOnLine = online;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * The value 0 means the field was never set. The class does not define a time unit, so readers
     * must use the same unit as the code that writes it.
     */
    public long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, with strings in single quotes and numbers and
        // booleans bare. A fresh bean shows eth0='' and status=-1. The output includes mac and
        // uuid.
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
                ", language='" + language + '\'' +
                ", status=" + status +
                ", model_name='" + model_name + '\'' +
                ", tv_version='" + tv_version + '\'' +
                ", transport_protocol='" + transport_protocol + '\'' +
                ", brand='" + brand + '\'' +
                ", isOnLine=" + isOnLine +
                ", platform='" + platform + '\'' +
                ", connectedTime=" + connectedTime +
                '}';
    }
}
