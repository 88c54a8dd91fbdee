/*
 * Mutable holder of the string fields for sending a backup. It has the same fields as
 * ImportBackupBean except name, and each one is null until set.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean;

public class ImportBackupSendBean {

    /**
     * appJson :
     * backupName :
     * livetvchannels :
     * typeCode :
     * uniqueId :
     */

    private String appJson;
    private String backupName;
    private String livetvchannels;
    private String typeCode;
    private String uniqueId;

    public String getAppJson() {
        return appJson;
    }

    public String getBackupName() {
        return backupName;
    }

    public String getLivetvchannels() {
        return livetvchannels;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * No setter checks its input, so null and empty values pass through unchanged.
     */
    public void setAppJson(String appJson) {
        this.appJson = appJson;
    }

    public void setBackupName(String backupName) {
        this.backupName = backupName;
    }

    public void setLivetvchannels(String livetvchannels) {
        this.livetvchannels = livetvchannels;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

}
