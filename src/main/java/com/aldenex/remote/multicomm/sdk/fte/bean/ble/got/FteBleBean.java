/*
 * Serializable message made of action and page strings plus a data payload. The constructor sets
 * action and page to empty strings, so they stay non-null unless a setter stores null. data stays
 * null until set.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.got;

import java.io.Serializable;

public class FteBleBean implements Serializable {

    private String action;
    private FteBleBeanData data;
    private String page;

    public FteBleBean() {
        this.action = "";
        this.page = "";
    }

    public String getAction() {
        return action;
    }

    public FteBleBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteBleBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }

}
