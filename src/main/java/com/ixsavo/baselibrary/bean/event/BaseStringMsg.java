package com.ixsavo.baselibrary.bean.event;

/**
 * EventBus message of the older screens: an int code with a String payload (a MAC, JSON, input text...).
 */
public class BaseStringMsg {
    public int type;
    private String t;

    public BaseStringMsg(int type, String t) {
        this.type = type;
        this.t = t;
    }

    public int getType() {
        return this.type;
    }

    public String getT() {
        return this.t;
    }
}
