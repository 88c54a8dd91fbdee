/*
 * Pairs a list of RecordsBeanProfile entries and an optional target customer id with the fields of
 * BaseCollect. The BaseCollect constructor receives the device id, licence, customer id and token.
 */
package com.aldenex.remote.multi.bean.fav;

import java.util.List;

public class CollectUploadProfile extends BaseCollect {

    private String targetCustomerId;
    private List<RecordsBeanProfile> records;

    /**
     * targetCustomerId stays null in this form, and the records list is stored as given, not
     * copied.
     */
    public CollectUploadProfile(String deviceId,String licence,String customerId,String token,List<RecordsBeanProfile> records){
        super(deviceId,licence,customerId,token);
        this.records = records;
    }

    public List<RecordsBeanProfile> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBeanProfile> records) {
        this.records = records;
    }

    /**
     * targetCustomerId comes fourth here, before token, which differs from the five-argument form.
     */
    public CollectUploadProfile(String deviceId,String licence, String customerId,String targetCustomerId,String token,List<RecordsBeanProfile> records){
            super(deviceId, licence, customerId, token);
        this.targetCustomerId = targetCustomerId;
        this.records = records;
    }

    public CollectUploadProfile(){
        super();
    }

    /**
     * Prints only the records list, not the inherited fields or the target id.
     */
    @Override
    public String toString() {
        return "CollectUpload{" +
                "records=" + records +
                '}';
    }
}
