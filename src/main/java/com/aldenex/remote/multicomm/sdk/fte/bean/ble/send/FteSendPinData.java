/*
 * Holds the auth number string, which stays empty until setAuthNum sets it and never starts null.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

public class FteSendPinData {

    private String authNum = "";

    public String getAuthNum() {
        return authNum;
    }

    public void setAuthNum(String authNum) {
        this.authNum = authNum;
    }
}
