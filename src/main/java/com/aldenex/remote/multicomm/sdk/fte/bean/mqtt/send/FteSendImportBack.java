/*
 * Builds an Account backup message. Its fields are public, so they can be changed directly as well
 * as through the data accessors.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendImportBack {
    public FteSendImportBackData getData() {
        return data;
    }

    public void setData(FteSendImportBackData data) {
        this.data = data;
    }

    public FteSendImportBackData data;
    public String page = "Account";
    public String action = "backup";
}
