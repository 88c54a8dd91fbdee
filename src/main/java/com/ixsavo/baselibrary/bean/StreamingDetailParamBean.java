/*
 * Wraps the open_apps list of RealOpenAppsBean entries. The list is null until setOpen_apps is
 * called, it is kept by reference without copying, and toString delegates to the list's own
 * toString.
 */
package com.ixsavo.baselibrary.bean;

import java.util.List;

public class StreamingDetailParamBean {

    private List<RealOpenAppsBean> open_apps;

    public List<RealOpenAppsBean> getOpen_apps() {
        return open_apps;
    }

    public void setOpen_apps(List<RealOpenAppsBean> open_apps) {
        this.open_apps = open_apps;
    }

    @Override
    public String toString() {
        return "StreamingDetailParamBean{" +
                "open_apps=" + open_apps +
                '}';
    }
}
