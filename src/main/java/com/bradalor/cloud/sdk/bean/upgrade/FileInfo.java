package com.bradalor.cloud.sdk.bean.upgrade;

/**
 * One upgrade file.
 */
public class FileInfo {
    private String checkSum;
    private String downloadUrl;
    private long fakeSize;
    private String fileName;
    private long fileSize;
    private int fileType;
    private String fileVersion;
    private String sha256Sum;

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getFakeSize() {
        return fakeSize;
    }

    public void setFakeSize(long fakeSize) {
        this.fakeSize = fakeSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getSha256Sum() {
        return sha256Sum;
    }

    public void setSha256Sum(String sha256Sum) {
        this.sha256Sum = sha256Sum;
    }
}
