/*
 * Holds one usage entry: a date, a total time and a screen usage time, all kept as strings, plus a
 * list of detail beans.
 */
package com.aldenex.remote.multi.bean.account;

import java.util.ArrayList;

public class KidsUsageDataBean {

    private String date;
    private String totalTime;
    private String screenUsageTime;
    private ArrayList<KidsUsageDataDetailBean> details;

    public String getDate() {
        return date;
    }

    public ArrayList<KidsUsageDataDetailBean> getDetails() {
        return details;
    }

    /**
     * The time is returned as raw text; nothing here parses it into a number.
     */
    public String getScreenUsageTime() {
        return screenUsageTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setScreenUsageTime(String screenUsageTime) {
        this.screenUsageTime = screenUsageTime;
    }
}
