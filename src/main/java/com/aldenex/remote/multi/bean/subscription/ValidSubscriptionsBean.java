/*
 * Holds a status answer: a code and message plus the delayCharge, subscriptionStatus and vipStatus
 * ints and the hasValidSubscription flag. Nothing here derives the flag from the status ints, so
 * each must be set on its own; until then the ints read 0, the flag false and msg null.
 */
package com.aldenex.remote.multi.bean.subscription;

public class ValidSubscriptionsBean {
    private int code;
    private int delayCharge;
    private boolean hasValidSubscription;
    private String msg;
    private int subscriptionStatus;
    private int vipStatus;

    public int getCode() {
        return this.code;
    }

    public int getDelayCharge() {
        return this.delayCharge;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getSubscriptionStatus() {
        return this.subscriptionStatus;
    }

    public int getVipStatus() {
        return this.vipStatus;
    }

    /**
     * The boolean getter is named isHasValidSubscription, the JavaBeans is-prefix placed before
     * the field name.
     */
    public boolean isHasValidSubscription() {
        return this.hasValidSubscription;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDelayCharge(int delayCharge) {
        this.delayCharge = delayCharge;
    }

    public void setHasValidSubscription(boolean hasValidSubscription) {
        this.hasValidSubscription = hasValidSubscription;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSubscriptionStatus(int subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}
