/*
 * Builds one TvName select message that pairs the preset page and action with a name payload.
 * FteSendNameBeanData stays null until setData is called.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendNameBean {
    private FteSendNameBeanData data;
    private String page = "TvName";//step page
    private String action = "select";//step action

    public String getAction() {
        return action;
    }

    public FteSendNameBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendNameBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
