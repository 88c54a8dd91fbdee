package com.aldenex.remote.multi.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The TV's source list (JSON array of SourceInfo) stored per TV MAC.
 */
public class SourceInfoDataBean extends LitePalSupport {
    private String mac;
    private String info;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
