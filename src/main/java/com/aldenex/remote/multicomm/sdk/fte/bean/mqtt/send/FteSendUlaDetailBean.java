/*
 * Builds an EULA message with action detail instead of select. Its FteSendUlaDetailBeanData
 * payload is null until setData is called, so callers read it only after setting it.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendUlaDetailBean {
    private FteSendUlaDetailBeanData data;
    private String page = "EULA";//step page
    private String action = "detail";//step action

    public String getAction() {
        return action;
    }

    public FteSendUlaDetailBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendUlaDetailBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }

}
