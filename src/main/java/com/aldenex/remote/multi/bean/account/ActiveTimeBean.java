/*
 * Extends BaseBean with a single integer period, exposed by a getter and setter.
 */
package com.aldenex.remote.multi.bean.account;

public class ActiveTimeBean extends BaseBean {
    int period;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

}
