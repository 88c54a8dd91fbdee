/*
 * Describes one package from a silent upgrade reply as getter-and-setter pairs that store and
 * return values as given. Unlike AppUpgradeInfo it also carries update and version details.
 */
package com.bradalor.cloud.sdk.bean.upgrade;

/**
 * One app package in a silent upgrade reply.
 */
public class AppPackageInfo {
    private long appId;
    private String packageName;
    /**
     * updateFlag is an int that reads 0 when unset.
     */
    private int updateFlag;
    /**
     * version and versionName are two independent strings; setting one does not change the other,
     * and both start null.
     */
    private String version;
    private String versionDesc;
    private String versionName;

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

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
