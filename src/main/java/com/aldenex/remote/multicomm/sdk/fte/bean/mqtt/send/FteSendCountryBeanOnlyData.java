/*
 * Country-only payload for the Country select message, with no zone index.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendCountryBeanOnlyData {
    //{"page":"Country","action":"select","data":{"countryIndex":0}}
    private int countryIndex = -1;

    /**
     * Returns -1 until setCountryIndex stores a real index.
     */
    public int getCountryIndex() {
        return countryIndex;
    }

    public void setCountryIndex(int countryIndex) {
        this.countryIndex = countryIndex;
    }
}
