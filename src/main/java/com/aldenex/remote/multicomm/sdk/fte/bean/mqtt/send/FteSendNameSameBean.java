/*
 * Builds a TvName message with action same. The payload is built at construction, so getData
 * returns an object without a prior setData call.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendNameSameBean {
    private String page = "TvName";
    private String action = "same";


    /**
     * Built eagerly, unlike most sibling beans whose data starts null. A caller can fill it
     * through getData without ever calling setData.
     */
    private FteSendNameSameBeanData data = new FteSendNameSameBeanData();

    public String getAction() {
        return action;
    }

    public FteSendNameSameBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendNameSameBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
