/*
 * Serializable payload with a result flag, network addresses, device identity, connection details,
 * a Wi-Fi list and energy info. The constructor replaces Java defaults: every string field becomes
 * "", the ints success, secType and signalLevel become -1, and port becomes 36669. wifiList and
 * energy are left null.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.got;

import java.io.Serializable;
import java.util.List;

public class FteBleBeanData implements Serializable {

    /**
     * success starts at -1, not Java's default 0, so a payload that never set it can be told apart
     * from one that reported 0.
     */
    private int success;
    private String ip;
    private String transport_protocol;
    private String eth0;
    private String wlan0;
    private String type;
    private String brand;
    private String protocol;
    private String MacAddress;
    private String password;
    private int port;
    private String SSID;
    private int secType;
    private int signalLevel;
    /**
     * wifiList and energy get no default, so their getters return null until set.
     */
    private List<FteBleBeanDataWifiInfo> wifiList;
    private FteBleBeanDataEnergyInfo energy;

    /**
     * Because of these defaults, the string getters return "" rather than null unless a setter
     * stored null.
     */
    public FteBleBeanData() {
        this.success = -1;
        this.ip = "";
        this.transport_protocol = "";
        this.eth0 = "";
        this.wlan0 = "";
        this.type = "";
        this.brand = "";
        this.protocol = "";
        this.MacAddress = "";
        this.password = "";
        // port gets a fixed nonzero default, so a payload without a port still returns 36669 from
        // getPort.
        this.port = 36669;
        this.SSID = "";
        // secType and signalLevel use -1 to mean not set, like success.
        this.secType = -1;
        this.signalLevel = -1;
    }

    public String getBrand() {
        return brand;
    }

    public FteBleBeanDataEnergyInfo getEnergy() {
        return energy;
    }

    public String getEth0() {
        return eth0;
    }

    public String getIp() {
        return ip;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getSSID() {
        return SSID;
    }

    public int getSecType() {
        return secType;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public int getSuccess() {
        return success;
    }

    public String getTransport_protocol() {
        return transport_protocol;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this payload.
     */
    public List<FteBleBeanDataWifiInfo> getWifiList() {
        return wifiList;
    }

    public String getWlan0() {
        return wlan0;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setEnergy(FteBleBeanDataEnergyInfo energy) {
        this.energy = energy;
    }

    public void setEth0(String eth0) {
        this.eth0 = eth0;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMacAddress(String MacAddress) {
        this.MacAddress = MacAddress;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTransport_protocol(String transport_protocol) {
        this.transport_protocol = transport_protocol;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWifiList(List<FteBleBeanDataWifiInfo> wifiList) {
        this.wifiList = wifiList;
    }

    public void setWlan0(String wlan0) {
        this.wlan0 = wlan0;
    }

}
