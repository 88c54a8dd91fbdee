/*
 * Builds one Voice select message that pairs the preset page and action with a voice payload.
 * FteSendVoiceBeanData stays null until setData is called.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendVoiceBean {
    private FteSendVoiceBeanData data;
    private String page = "Voice";//step page
    private String action = "select";//step action

    public String getAction() {
        return action;
    }

    public FteSendVoiceBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendVoiceBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
