/*
 * Holds the result of a single app upgrade check as setter-filled fields on top of the inherited
 * reply code, description and error. It has every field of AppDiffUpgradeReply with the same
 * types, plus cleanUpType, remindPolicyInfo and updateServiceExtInfo, and each setter stores its
 * argument as given, with no checks.
 */
package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of an app upgrade check.
 */
public class AppUpgradeReply extends ReplyInfo {
    private long appId;
    private String areaId;
    private String areaName;
    private String checkSum;
    /**
     * cleanUpType is an int with no constants here, so any value in the reply is kept and an
     * absent one reads as 0.
     */
    private int cleanUpType;
    private String downloadUrl;
    /**
     * fileSize is a long, so a value such as 3000000000, past the int limit of 2147483647, still
     * fits.
     */
    private long fileSize;
    private String latestVersion;
    private String latestVersionName;
    private int logLevel;
    /**
     * remindPolicyInfo and updateServiceExtInfo are kept as raw strings; this class does not parse
     * them.
     */
    private String remindPolicyInfo;
    private long ruleId;
    private long switches;
    private int updateFlag;
    private String updateServiceExtInfo;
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

    public void setCleanUpType(int cleanUpType) {
        this.cleanUpType = cleanUpType;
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

    public void setRemindPolicyInfo(String remindPolicyInfo) {
        this.remindPolicyInfo = remindPolicyInfo;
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

    public void setUpdateServiceExtInfo(String updateServiceExtInfo) {
        this.updateServiceExtInfo = updateServiceExtInfo;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
