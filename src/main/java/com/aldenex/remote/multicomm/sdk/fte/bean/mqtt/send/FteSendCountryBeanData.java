/*
 * Payload carrying the chosen country index and zone index for the Country step.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendCountryBeanData {
    /**
     * -1 is the unset default for both indexes, which keeps it distinct from index 0, a real
     * choice in the sample message.
     */
    private int countryIndex = -1;
    private int zoneIndex = -1;


    public int getCountryIndex() {
        return countryIndex;
    }

    public int getZoneIndex() {
        return zoneIndex;
    }


    public void setCountryIndex(int countryIndex) {
        this.countryIndex = countryIndex;
    }

    public void setZoneIndex(int zoneIndex) {
        this.zoneIndex = zoneIndex;
    }


}
