/*
 * Mutable holder for an imported backup record with six string fields, each with a plain getter
 * and setter. Every field is null until it is set.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean;

public class ImportBackupBean {


    /**
     * appJson :
     * backupName :
     * livetvchannels :
     * name :
     * typeCode :
     * uniqueId :
     */

    private String appJson;
    /**
     * The field names match the keys listed in the comment above them.
     */
    private String backupName;
    private String livetvchannels;
    private String name;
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

    public String getName() {
        return name;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Setters store the value as given; null or empty strings are not rejected.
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

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
