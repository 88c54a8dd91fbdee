/*
 * All three fields are public, and data is created with the object, so it starts non-null.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

/**
 * 用以链接以太网
 */
public class FteSendEthernetConnect {

    public String page = "Bluetooth";
    public String action = "ethernetConnect";
    public FteSendEthernetData data = new FteSendEthernetData();

}
