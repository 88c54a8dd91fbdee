/*
 * Received message with the same page, action and data shape as the outgoing requests, but page
 * and action start empty and can be replaced, and data stays null until setData.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got;

public class FteMqttBean {
    private String page = "";//否	string	ble设备所处page
    private String action = "";//是	需要进行发送的操作
    private FteMqttBeanData data;

    public String getAction() {
        return action;
    }

    public FteMqttBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteMqttBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
