/*
 * Holds an integer success flag, added to the members of BaseBean, with a plain getter and setter.
 */
package com.aldenex.remote.multi.bean.account;

public class AccountBean extends BaseBean {
    int successFlag;

    public int getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(int successFlag) {
        this.successFlag = successFlag;
    }
}
