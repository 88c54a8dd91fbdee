/*
 * Wi-Fi list request whose payload is built with it, reading the client id and language at that
 * moment; toString prints the payload through its own toString.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

public class FteSendWifiListGet {
    public String page = "Bluetooth";//	string	ble设备所处page
    public String action = "wifiList";//	string	需要进行发送的操作
    public FteSendWifiListGetData data = new FteSendWifiListGetData();

    @Override
    public String toString() {
        return "FteSendWifiListGet{" +
                "page='" + page + '\'' +
                ", action='" + action + '\'' +
                ", data=" + data +
                '}';
    }
}
