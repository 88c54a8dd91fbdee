package com.ixsavo.baselibrary.bean.event;

/**
 * EventBus message of the older screens: an int code only (e.g. 1030 closes the remote screens).
 */
public class BaseIntMsg {
    private int type;

    public BaseIntMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
