/*
 * Serializable entry describing one Wi-Fi network. The constructor sets every string to "" and
 * every int to -1, so the getters never return null or 0 unless a setter stores that value.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.got;

import java.io.Serializable;

public class FteBleBeanDataWifiInfo implements Serializable {

    private String MacAddress;
    private String SSID;
    private String id;
    private int isConnecting;
    private int secType;
    private String secTypeName;
    private int signalLevel;
    private String password;

    public FteBleBeanDataWifiInfo() {
        this.MacAddress = "";
        this.SSID = "";
        this.id = "";
        // -1 marks the int fields as not set, the same convention FteBleBeanData uses.
        this.isConnecting = -1;
        this.secType = -1;
        this.secTypeName = "";
        this.signalLevel = -1;
        this.password = "";
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public String getPassword() {
        return password;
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

    public void setMacAddress(String MacAddress) {
        this.MacAddress = MacAddress;
    }

    /**
     * The password is stored as a plain string, with no checks on null or empty values.
     */
    public void setPassword(String password) {
        this.password = password;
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

}
