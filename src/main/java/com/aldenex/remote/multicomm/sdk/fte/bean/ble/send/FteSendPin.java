/*
 * Request that carries an authentication number; action can be overridden with setAction, while
 * page is reachable only as a public field.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

public class FteSendPin {
    public String page = "Bluetooth";//ble设备所处page
    public String action = "auth";//需要进行发送的操作
    /**
     * Null until setData is called.
     */
    public FteSendPinData data;//提交的信息

    public String getAction() {
        return action;
    }

    public FteSendPinData getData() {
        return data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendPinData data) {
        this.data = data;
    }
}
