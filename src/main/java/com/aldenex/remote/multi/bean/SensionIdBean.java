/*
 * Pairs a session id with a flag that marks whether a user typed it in. The constructor sets only
 * the id, so the flag stays false unless setUser is called.
 */
package com.aldenex.remote.multi.bean;

public class SensionIdBean {
    public SensionIdBean(int sensionId) {
        this.sensionId = sensionId;
    }

    int sensionId ;
    /**
     * 是否是用户输入的sid
     */
    boolean isUser = false;

    public int getSensionId() {
        return sensionId;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setSensionId(int sensionId) {
        this.sensionId = sensionId;
    }

    public void setUser(boolean user) {
        isUser = user;
    }
}
