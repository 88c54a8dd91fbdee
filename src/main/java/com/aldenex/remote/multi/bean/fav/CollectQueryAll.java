/*
 * A query request that adds a device serial, a record version and a list of content entries to the
 * common fields in BaseCollect. Its one constructor passes the four ids and the token up, which
 * also stamps app, locale and time data onto the object.
 */
package com.aldenex.remote.multi.bean.fav;

import java.util.List;

public class CollectQueryAll extends BaseCollect {

    private String devSerial = "";
    /**
     * recordVersion starts at "0" and contents starts as null; both are public, so callers can set
     * them directly as well as through the setters.
     */
    public String recordVersion = "0";
    public List<ContentsBean> contents;

    public CollectQueryAll(String deviceId, String subscriberId,
                           String customerId, String accessToken) {
        super(deviceId, subscriberId, customerId, accessToken);
    }

    public List<ContentsBean> getContents () {
        return contents;
    }

    public String getDevSerial () {
        return devSerial;
    }

    public String getRecordVersion () {
        return recordVersion;
    }

    public void setContents (List<ContentsBean> contents) {
        this.contents = contents;
    }

    public void setDevSerial (String devSerial) {
        this.devSerial = devSerial;
    }

    public void setRecordVersion (String recordVersion) {
        this.recordVersion = recordVersion;
    }

}
