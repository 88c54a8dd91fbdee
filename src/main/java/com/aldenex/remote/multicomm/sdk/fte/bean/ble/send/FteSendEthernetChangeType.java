/*
 * Request whose page and action are public fields with fixed defaults, while data sits behind a
 * getter and setter.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

/**
 * 更改类型
 */
public class FteSendEthernetChangeType {

    public String page = "Bluetooth";//ble设备所处page
    public String action = "changeType";//需要进行发送的操作
    /**
     * Created together with the request, so getData returns an object unless setData(null) is
     * called.
     */
    private FteSendEthernetData data = new FteSendEthernetData();//提交的信息

    public FteSendEthernetData getData() {
        return data;
    }

    public void setData(FteSendEthernetData data) {
        this.data = data;
    }
}
