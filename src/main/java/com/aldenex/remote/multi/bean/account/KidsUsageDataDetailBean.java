package com.aldenex.remote.multi.bean.account;

import android.text.TextUtils;

import app.util.Logger;

/**
 * Usage of one app on one day: app id, name, icon, type ("0" for an app) and the use time in
 * seconds, kept as a string like the other usage fields.
 */
public class KidsUsageDataDetailBean {
    private String appId;
    private String name;
    private String icon;
    private String type;
    private String useTime;

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns 0 for an empty, null or non-numeric value.
     */
    public int getUseTime() {
        int useTimeNumber = 0;
        if (!TextUtils.isEmpty(useTime)) {
            try {
                useTimeNumber = Integer.parseInt(useTime);
            } catch (RuntimeException e) {
                Logger.error("getUseTime RuntimeException");
            }
        }
        return useTimeNumber;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
