/*
 * Extends BaseBean with two integer flags, isRegister and passwordSet. Each defaults to 0 and has
 * a plain getter and setter.
 */
package com.aldenex.remote.multi.bean.account;

public class RegisterBean extends BaseBean {
    private int isRegister;
    private int passwordSet;

    public int getIsRegister() {
        return isRegister;
    }

    public int getPasswordSet() {
        return passwordSet;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public void setPasswordSet(int passwordSet) {
        this.passwordSet = passwordSet;
    }
}
