/*
 * Builds an Import step message with public fields; its data payload is null until set.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendImportMqtt {
    public FteSendImportMqttData data;
    public String page = "Import";
    public String action = "import";

    public FteSendImportMqttData getData() {
        return data;
    }

    public void setData(FteSendImportMqttData data) {
        this.data = data;
    }


}
