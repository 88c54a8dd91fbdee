/*
 * Holds a request with a page, an action and a nested FteSendEnergyData payload; page and action
 * start with fixed values but can be replaced through setters.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

public class FteSendEnergy {
    private String page = "Bluetooth";
    private String action = "energy";

    /**
     * Stays null until setData is called, because nothing here creates it.
     */
    private FteSendEnergyData data;

    public String getAction() {
        return action;
    }

    public FteSendEnergyData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendEnergyData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
