package com.ixsavo.baselibrary.bean;

import java.util.List;

public class StreamingDetailParamBean {

    /**
     * Starts null, not an empty list. The getter returns this same list, not a copy.
     */
    private List<OpenAppsBean> open_apps;

    public List<OpenAppsBean> getOpen_apps() {
        return open_apps;
    }

    public void setOpen_apps(List<OpenAppsBean> open_apps) {
        this.open_apps = open_apps;
    }

    @Override
    public String toString() {
        return "StreamingDetailParamBean{" +
                "open_apps=" + open_apps +
                '}';
    }
}
