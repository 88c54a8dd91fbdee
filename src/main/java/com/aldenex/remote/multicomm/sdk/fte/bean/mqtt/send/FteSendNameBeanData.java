package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

/**
 * Data of the TvName/select message: the chosen TV name.
 */
public class FteSendNameBeanData {
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
