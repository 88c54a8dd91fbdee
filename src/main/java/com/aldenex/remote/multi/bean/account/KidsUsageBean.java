/*
 * Holds a meta-info string, which starts empty, and a list of KidsUsageDataBean entries. The list
 * stays null until setData is called.
 */
package com.aldenex.remote.multi.bean.account;

import java.util.ArrayList;

public class KidsUsageBean {
    private String metaInfo;
    private ArrayList<KidsUsageDataBean> data;

    public KidsUsageBean() {
        metaInfo = "";
    }

    public ArrayList<KidsUsageDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<KidsUsageDataBean> data) {
        this.data = data;
    }
}
