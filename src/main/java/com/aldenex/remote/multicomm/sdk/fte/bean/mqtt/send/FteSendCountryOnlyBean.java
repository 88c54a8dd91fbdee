/*
 * Builds a Country select message that carries only a country index. It uses the same page and
 * action defaults as FteSendCountryBean and FteSendZipcodeBean, so only the payload type tells
 * these three apart.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendCountryOnlyBean {
    /**
     * Null until setData is called.
     */
    private FteSendCountryBeanOnlyData data;
    private String page = "Country";//step page
    private String action = "select";//step action

    public String getAction() {
        return action;
    }

    public FteSendCountryBeanOnlyData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendCountryBeanOnlyData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
