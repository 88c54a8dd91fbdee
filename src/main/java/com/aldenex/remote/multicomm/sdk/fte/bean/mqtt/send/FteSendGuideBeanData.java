package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

/**
 * Data of the guide select message: id of the chosen action.
 */
public class FteSendGuideBeanData {
    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
