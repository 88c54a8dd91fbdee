package com.bradalor.cloud.sdk.bean.upgrade;

import java.util.List;

/**
 * One upgrade policy of a phone-side device upgrade reply.
 */
public class UpgradePolicyInfo {
    private String autoUpgradeEnd;
    private String autoUpgradeStart;
    private int checkFrequence;
    private String displayVersion;
    private List<FileInfo> fileList;
    private String latestVersion;
    private int maxDownloadTimes;
    private int newCheckFrequence;
    private int packageType;
    private String releaseTime;
    private int screenCloseTime;
    private int updateType;
    private String upgradePolicyDesc;
    private String versionDesc;
    private int wifiDownload;

    public String getAutoUpgradeEnd() {
        return autoUpgradeEnd;
    }

    public void setAutoUpgradeEnd(String autoUpgradeEnd) {
        this.autoUpgradeEnd = autoUpgradeEnd;
    }

    public String getAutoUpgradeStart() {
        return autoUpgradeStart;
    }

    public void setAutoUpgradeStart(String autoUpgradeStart) {
        this.autoUpgradeStart = autoUpgradeStart;
    }

    public int getCheckFrequence() {
        return checkFrequence;
    }

    public void setCheckFrequence(int checkFrequence) {
        this.checkFrequence = checkFrequence;
    }

    public String getDisplayVersion() {
        return displayVersion;
    }

    public void setDisplayVersion(String displayVersion) {
        this.displayVersion = displayVersion;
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

    public int getMaxDownloadTimes() {
        return maxDownloadTimes;
    }

    public void setMaxDownloadTimes(int maxDownloadTimes) {
        this.maxDownloadTimes = maxDownloadTimes;
    }

    public int getNewCheckFrequence() {
        return newCheckFrequence;
    }

    public void setNewCheckFrequence(int newCheckFrequence) {
        this.newCheckFrequence = newCheckFrequence;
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

    public int getScreenCloseTime() {
        return screenCloseTime;
    }

    public void setScreenCloseTime(int screenCloseTime) {
        this.screenCloseTime = screenCloseTime;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpgradePolicyDesc() {
        return upgradePolicyDesc;
    }

    public void setUpgradePolicyDesc(String upgradePolicyDesc) {
        this.upgradePolicyDesc = upgradePolicyDesc;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public int getWifiDownload() {
        return wifiDownload;
    }

    public void setWifiDownload(int wifiDownload) {
        this.wifiDownload = wifiDownload;
    }
}
