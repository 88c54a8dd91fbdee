/*
 * Describes the chosen network by its SSID, security type, signal level, MAC address and password.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

public class FteSendWifiSelectData {
    private String SSID = "";
    /**
     * secType and signalLevel start at -1 and the strings start empty, so an untouched instance
     * has no null fields.
     */
    private int secType = -1;
    private int signalLevel = -1;
    private String MacAddress = "";
    private String password = "";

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

    /**
     * The parameter is lowercase while the field starts with a capital, so the assignment needs no
     * this qualifier.
     */
    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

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
