/*
 * Pairs a type string, which starts as "", with one UiEventAppInstallBean that stays null until
 * setAppInfo runs, so callers of getAppInfo must handle null.
 */
package com.aldenex.remote.multi.bean.search.result;

public class UiEventBean {
    private UiEventAppInstallBean app_info;
    private String type = "";

    public UiEventAppInstallBean getAppInfo() {
        return app_info;
    }

    public String getType() {
        return type;
    }

    public void setAppInfo(UiEventAppInstallBean appInfo) {
        this.app_info = appInfo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
