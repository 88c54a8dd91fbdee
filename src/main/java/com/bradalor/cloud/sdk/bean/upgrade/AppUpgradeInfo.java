/*
 * Identifies one app in an app-list upgrade reply by appId, a long that reads 0 when unset, and
 * packageName, null until set.
 */
package com.bradalor.cloud.sdk.bean.upgrade;

/**
 * One app in an app-list upgrade reply.
 */
public class AppUpgradeInfo {
    private long appId;
    private String packageName;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
