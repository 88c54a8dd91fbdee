package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import java.util.List;

/**
 * Reply of a device firmware upgrade check.
 */
public class DevUpgradeReply extends ReplyInfo {
    private String areaId;
    private String areaName;
    private String eulaChkSum;
    private String eulaSHA256Sum;
    private String eulaUrl;
    private List<FileInfo> fileList;
    private String latestVersion;
    private int packageType;
    private String releaseTime;
    private int ruleId;
    private int updateFlag;
    private int updateType;
    private String versionDesc;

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

    public String getEulaChkSum() {
        return eulaChkSum;
    }

    public void setEulaChkSum(String eulaChkSum) {
        this.eulaChkSum = eulaChkSum;
    }

    public String getEulaSHA256Sum() {
        return eulaSHA256Sum;
    }

    public void setEulaSHA256Sum(String eulaSHA256Sum) {
        this.eulaSHA256Sum = eulaSHA256Sum;
    }

    public String getEulaUrl() {
        return eulaUrl;
    }

    public void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileInfo> fileList) {
        this.fileList = fileList;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
