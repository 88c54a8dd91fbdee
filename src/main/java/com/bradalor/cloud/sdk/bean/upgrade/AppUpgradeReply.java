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
    private int cleanUpType;
    private String downloadUrl;
    private long fileSize;
    private String latestVersion;
    private String latestVersionName;
    private int logLevel;
    private String remindPolicyInfo;
    private long ruleId;
    private long switches;
    private int updateFlag;
    private String updateServiceExtInfo;
    private String versionDesc;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public int getCleanUpType() {
        return cleanUpType;
    }

    public void setCleanUpType(int cleanUpType) {
        this.cleanUpType = cleanUpType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public String getRemindPolicyInfo() {
        return remindPolicyInfo;
    }

    public void setRemindPolicyInfo(String remindPolicyInfo) {
        this.remindPolicyInfo = remindPolicyInfo;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public long getSwitches() {
        return switches;
    }

    public void setSwitches(long switches) {
        this.switches = switches;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getUpdateServiceExtInfo() {
        return updateServiceExtInfo;
    }

    public void setUpdateServiceExtInfo(String updateServiceExtInfo) {
        this.updateServiceExtInfo = updateServiceExtInfo;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
