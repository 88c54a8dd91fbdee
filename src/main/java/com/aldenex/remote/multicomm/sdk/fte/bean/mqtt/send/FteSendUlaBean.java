/*
 * Builds an EULA select message. Its payload, FteSendUlaBeanData, carries the eula, aacr and
 * switch lists and stays null until setData is called.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendUlaBean {
    private FteSendUlaBeanData data;
    private String page = "EULA";//step page
    private String action = "select";//step action

    public String getAction() {
        return action;
    }

    public FteSendUlaBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendUlaBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
