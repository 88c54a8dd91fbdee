/*
 * Holds the device firmware upgrade check result as setter-filled fields on top of the inherited
 * reply code and error, storing each argument as given.
 */
package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import java.util.List;

/**
 * Reply of a device firmware upgrade check.
 */
public class DevUpgradeReply extends ReplyInfo {
    private String areaId;
    private String areaName;
    /**
     * The EULA has two checksum fields, eulaChkSum and eulaSHA256Sum, set independently; nothing
     * here checks either against the text at eulaUrl.
     */
    private String eulaChkSum;
    private String eulaSHA256Sum;
    private String eulaUrl;
    /**
     * fileList holds FileInfo entries and keeps the list reference passed in; it is null until
     * setFileList is called.
     */
    private List<FileInfo> fileList;
    private String latestVersion;
    private int packageType;
    /**
     * releaseTime is a string, unlike the numeric time fields of CustomerInfo, so it is kept in
     * whatever text form the reply uses.
     */
    private String releaseTime;
    /**
     * ruleId is an int here but a long in the app upgrade replies.
     */
    private int ruleId;
    private int updateFlag;
    private int updateType;
    private String versionDesc;

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setEulaChkSum(String eulaChkSum) {
        this.eulaChkSum = eulaChkSum;
    }

    public void setEulaSHA256Sum(String eulaSHA256Sum) {
        this.eulaSHA256Sum = eulaSHA256Sum;
    }

    public void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
    }

    public void setFileList(List<FileInfo> fileList) {
        this.fileList = fileList;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
