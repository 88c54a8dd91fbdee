/*
 * Holds a country item list and a selected index, starting with an index of -1 and an empty list.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got;

import java.util.ArrayList;

public class FteMqttBeanDataCountry {

    private int index = -1;
    private ArrayList<FteMqttBase> countryList = new ArrayList<>();

    /**
     * Returns the live list, so callers that modify it modify this object.
     */
    public ArrayList<FteMqttBase> getCountryList() {
        return countryList;
    }

    public int getIndex() {
        return index;
    }

    public void setCountryList(ArrayList<FteMqttBase> countryList) {
        this.countryList = countryList;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
