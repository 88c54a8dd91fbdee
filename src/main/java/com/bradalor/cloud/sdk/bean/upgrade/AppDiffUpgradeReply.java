/*
 * Holds the result of a differential app upgrade check as setter-filled fields on top of the
 * inherited reply code and error. Its fields are a subset of AppUpgradeReply's with the same
 * types; it lacks cleanUpType, remindPolicyInfo and updateServiceExtInfo.
 */
package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of a differential app upgrade check.
 */
public class AppDiffUpgradeReply extends ReplyInfo {
    private long appId;
    private String areaId;
    private String areaName;
    /**
     * checkSum and downloadUrl are stored as separate strings; nothing here ties the checksum to
     * the downloaded file.
     */
    private String checkSum;
    private String downloadUrl;
    /**
     * fileSize is a long, so sizes beyond the int range (over 2147483647) fit.
     */
    private long fileSize;
    private String latestVersion;
    private String latestVersionName;
    private int logLevel;
    /**
     * ruleId and switches are longs, while updateFlag and logLevel are ints; unset ones all read
     * as 0.
     */
    private long ruleId;
    private long switches;
    private int updateFlag;
    private String versionDesc;

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public void setSwitches(long switches) {
        this.switches = switches;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
