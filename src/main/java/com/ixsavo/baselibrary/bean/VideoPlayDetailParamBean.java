/*
 * Holds the open_apps list of RealOpenAppsBean entries in the same way. The list is null until
 * set, the setter stores the caller's list without copying it, and toString prints it through the
 * list's toString.
 */
package com.ixsavo.baselibrary.bean;

import java.util.List;

public class VideoPlayDetailParamBean {


    private List<RealOpenAppsBean> open_apps;

    public List<RealOpenAppsBean> getOpen_apps() {
        return open_apps;
    }

    public void setOpen_apps(List<RealOpenAppsBean> open_apps) {
        this.open_apps = open_apps;
    }

    @Override
    public String toString() {
        return "VideoPlayDetailParamBean{" +
                "open_apps=" + open_apps +
                '}';
    }
}
