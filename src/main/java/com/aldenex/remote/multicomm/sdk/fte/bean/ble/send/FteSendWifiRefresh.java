/*
 * Refresh request with no payload, only the fixed page and action, which toString prints in
 * quotes.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

public class FteSendWifiRefresh {

    public String page = "Bluetooth";//	string	ble设备所处page
    public String action = "refresh";//	string	需要进行发送的操作

    @Override
    public String toString() {
        return "FteSendWifiRefresh{" +
                "page='" + page + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
