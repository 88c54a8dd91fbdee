/*
 * Payload holding a country index, a zone index and a zip code for the Country step.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendZipcodeBeanData {
    /**
     * Both indexes default to -1 as the unset marker, matching FteSendCountryBeanData.
     */
    private int countryIndex = -1;
    private int zoneIndex = -1;
    /**
     * Starts empty rather than null, so getZipCode returns a string until a caller sets null.
     */
    private String zipCode = "";

    public int getCountryIndex() {
        return countryIndex;
    }

    public String getZipCode() {
        return zipCode;
    }

    public int getZoneIndex() {
        return zoneIndex;
    }

    public void setCountryIndex(int countryIndex) {
        this.countryIndex = countryIndex;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZoneIndex(int zoneIndex) {
        this.zoneIndex = zoneIndex;
    }

}
