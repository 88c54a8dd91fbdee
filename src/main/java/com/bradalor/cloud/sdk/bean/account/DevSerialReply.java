/*
 * Adds only devSerial to the inherited reply fields; it stays null until setDevSerial runs,
 * whatever the reply code.
 */
package com.bradalor.cloud.sdk.bean.account;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of get_dev_serial: the device serial.
 */
public class DevSerialReply extends ReplyInfo {
    private String devSerial;

    public String getDevSerial() {
        return devSerial;
    }

    public void setDevSerial(String devSerial) {
        this.devSerial = devSerial;
    }
}
