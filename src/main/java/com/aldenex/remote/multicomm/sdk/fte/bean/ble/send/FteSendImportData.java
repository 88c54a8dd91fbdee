/*
 * Holds the credentials for the import request, with SSID and password starting as empty strings
 * rather than null.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

import app.util2.DeviceProfile;

public class FteSendImportData {

    private String SSID = "";
    private String password = "";
    /**
     * Read once when the object is built, so a later language change is not picked up unless
     * setLan is called.
     */
    private String lan = DeviceProfile.getIsoLanguage();

    public String getLan() {
        return lan;
    }

    public String getPassword() {
        return password;
    }

    public String getSSID() {
        return SSID;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}
