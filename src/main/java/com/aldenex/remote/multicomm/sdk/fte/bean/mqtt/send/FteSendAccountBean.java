/*
 * Builds one outgoing Account step message: page and action come preset to Account and proxy, and
 * the caller attaches the payload through setData, since data starts as null.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendAccountBean {
    private FteSendAccountBeanData data;
    private String page = "Account";//step page
    private String action = "proxy";//step action

    public String getAction() {
        return action;
    }

    public FteSendAccountBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendAccountBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
