/*
 * Holds the details of one file of an upgrade: name, download address, two sizes, a type code, a
 * version and two digest strings. UpgradePolicyInfo keeps a list of these, and each setter stores
 * its value as given, with no check.
 */
package com.bradalor.cloud.sdk.bean.upgrade;

/**
 * One upgrade file.
 */
public class FileInfo {
    private String checkSum;
    private String downloadUrl;
    /**
     * This size and fileSize are separate values, and neither is worked out from the other.
     */
    private long fakeSize;
    private String fileName;
    private long fileSize;
    private int fileType;
    private String fileVersion;
    private String sha256Sum;

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFakeSize(long fakeSize) {
        this.fakeSize = fakeSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setSha256Sum(String sha256Sum) {
        this.sha256Sum = sha256Sum;
    }
}
