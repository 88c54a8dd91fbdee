/*
 * Extends BaseBean with one device serial string, which is null until set, with a getter and
 * setter.
 */
package com.aldenex.remote.multi.bean.account;

public class DevSerialBean extends BaseBean {

    String devSerial;

    public String getDevSerial() {
        return devSerial;
    }

    public void setDevSerial(String devSerial) {
        this.devSerial = devSerial;
    }
}
