/*
 * Persists a single TV MAC address as a LitePal row. The value defaults to an empty string rather
 * than null.
 */
package com.aldenex.remote.multi.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Tv是否在该账号下登录过
 */
public class LoginEachOtherBean extends LitePalSupport {
    private String mMac = "";

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        mMac = mac;
    }
}
