/*
 * Holds a zone item list and a selected index, starting at -1 with an empty list that setZoneList
 * replaces wholesale.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got;

import java.util.ArrayList;

public class FteMqttBeanDataZone {
    private int index = -1;
    private ArrayList<FteMqttBase> zoneList = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public ArrayList<FteMqttBase> getZoneList() {
        return zoneList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Passing null makes getZoneList return null instead of an empty list.
     */
    public void setZoneList(ArrayList<FteMqttBase> zoneList) {
        this.zoneList = zoneList;
    }
}
