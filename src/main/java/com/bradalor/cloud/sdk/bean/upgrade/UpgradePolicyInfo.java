/*
 * Describes one upgrade policy inside PhoneDevUpgradeReply: version strings, descriptions,
 * auto-upgrade start and end, check and download settings held as int codes, and the FileInfo list
 * of files. Each field is written only through its setter, which stores the value unchanged.
 */
package com.bradalor.cloud.sdk.bean.upgrade;

import java.util.List;

/**
 * One upgrade policy of a phone-side device upgrade reply.
 */
public class UpgradePolicyInfo {
    /**
     * Both auto-upgrade bounds are kept as raw text, and nothing here parses or compares them.
     */
    private String autoUpgradeEnd;
    private String autoUpgradeStart;
    private int checkFrequence;
    private String displayVersion;
    private List<FileInfo> fileList;
    private String latestVersion;
    private int maxDownloadTimes;
    /**
     * A second check-frequency value, stored apart from checkFrequence.
     */
    private int newCheckFrequence;
    private int packageType;
    private String releaseTime;
    private int screenCloseTime;
    private int updateType;
    private String upgradePolicyDesc;
    private String versionDesc;
    /**
     * An int code, not a boolean, and the class gives no meaning to its values.
     */
    private int wifiDownload;

    public void setAutoUpgradeEnd(String autoUpgradeEnd) {
        this.autoUpgradeEnd = autoUpgradeEnd;
    }

    public void setAutoUpgradeStart(String autoUpgradeStart) {
        this.autoUpgradeStart = autoUpgradeStart;
    }

    public void setCheckFrequence(int checkFrequence) {
        this.checkFrequence = checkFrequence;
    }

    public void setDisplayVersion(String displayVersion) {
        this.displayVersion = displayVersion;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setFileList(List<FileInfo> fileList) {
        this.fileList = fileList;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setMaxDownloadTimes(int maxDownloadTimes) {
        this.maxDownloadTimes = maxDownloadTimes;
    }

    public void setNewCheckFrequence(int newCheckFrequence) {
        this.newCheckFrequence = newCheckFrequence;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * Kept as text, not parsed into a time.
     */
    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setScreenCloseTime(int screenCloseTime) {
        this.screenCloseTime = screenCloseTime;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUpgradePolicyDesc(String upgradePolicyDesc) {
        this.upgradePolicyDesc = upgradePolicyDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setWifiDownload(int wifiDownload) {
        this.wifiDownload = wifiDownload;
    }
}
