package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

/**
 * Data of the ethernetConnect / changeType requests: the network type the TV should use.
 */
public class FteSendEthernetData {
    private String type = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
