/*
 * Builds a Country select message carrying country and zone indexes plus a zip code. It shares its
 * page and action defaults with FteSendCountryBean and differs only in the payload type.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendZipcodeBean {
    private FteSendZipcodeBeanData data;
    private String page = "Country";//step page
    private String action = "select";//step action

    public String getAction() {
        return action;
    }

    public FteSendZipcodeBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendZipcodeBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
