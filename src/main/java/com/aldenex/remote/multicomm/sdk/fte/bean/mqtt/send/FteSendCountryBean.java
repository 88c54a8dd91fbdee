/*
 * Builds one Country select message that pairs the preset page and action with a country-and-zone
 * payload. getData returns null until setData is called.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendCountryBean {
    private FteSendCountryBeanData data;
    private String page = "Country";//step page
    private String action = "select";//step action

    public String getAction() {
        return action;
    }

    public FteSendCountryBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendCountryBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }

}
