package com.aldenex.remote.multi.bean.subscription;

/**
 * Reply telling whether an app supports payment: code 0 and msg "SUCCESS" on success, and
 * supportsPayment 1 when it does.
 */
public class PaySupportBean {
    private int code;
    private String msg;
    private int supportsPayment;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getSupportsPayment() {
        return supportsPayment;
    }
}
