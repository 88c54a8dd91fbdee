/*
 * Builds one select message for the guide page step. It keeps the same page, action and data
 * layout as the other send beans, and FteSendGuideBeanData stays null until setData is called.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendGuideBean {
    private FteSendGuideBeanData data;
    private String page = "NetflixGuide";//step page
    private String action = "select";//step action

    public String getAction() {
        return action;
    }

    public FteSendGuideBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendGuideBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
