/*
 * Carries a list of RecordsBeanProfile2 entries and an optional target customer id on top of the
 * fields of BaseCollect. Its constructors pass the device id, licence, customer id and token to
 * BaseCollect.
 */
package com.aldenex.remote.multi.bean.fav;

import java.util.List;

public class CollectUploadProfile2 extends BaseCollect {

    private String targetCustomerId;
    private List<RecordsBeanProfile2> records;

    /**
     * The target customer id is not set in this form and stays null, and the given list is kept by
     * reference.
     */
    public CollectUploadProfile2(String deviceId,String licence,String customerId,String token,List<RecordsBeanProfile2> records){
        super(deviceId,licence,customerId,token);
        this.records = records;
    }

    public List<RecordsBeanProfile2> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBeanProfile2> records) {
        this.records = records;
    }

    /**
     * Also stores targetCustomerId, which comes before token in the argument order.
     */
    public CollectUploadProfile2(String deviceId, String licence, String customerId, String targetCustomerId, String token, List<RecordsBeanProfile2> records){
            super(deviceId, licence, customerId, token);
        this.targetCustomerId = targetCustomerId;
        this.records = records;
    }

    public CollectUploadProfile2(){
        super();
    }

    /**
     * Prints the records alone.
     */
    @Override
    public String toString() {
        return "CollectUpload{" +
                "records=" + records +
                '}';
    }
}
