package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

/**
 * Data of the EULA/detail message: id of the agreement whose text is asked for.
 */
public class FteSendUlaDetailBeanData {
    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
