/*
 * Request for choosing a network; page and action are public fixed defaults, and the selection
 * payload stays null until setData.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

public class FteSendWifiSelect {
    public String page = "Bluetooth";//	string	ble设备所处page
    public String action = "select";//	string	需要进行发送的操作
    public FteSendWifiSelectData data;

    public FteSendWifiSelectData getData() {
        return data;
    }

    public void setData(FteSendWifiSelectData data) {
        this.data = data;
    }
}
