/*
 * Adds a list of RecordsBean entries and an optional target customer id to the BaseCollect2 header
 * fields.
 */
package com.aldenex.remote.multi.bean.fav;

import java.util.List;

public class CollectUpload2 extends BaseCollect2 {

    private String targetCustomerId;
    private List<RecordsBean> records;

    /**
     * Passes the header values to BaseCollect2, which sets the timestamp and app details.
     * targetCustomerId stays null in this form.
     */
    public CollectUpload2(String deviceId,String licence,String customerId,String token,List<RecordsBean> records){
        super(deviceId,licence,customerId,token);
        this.records = records;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Works like the five-argument form but also stores targetCustomerId, which comes before token
     * in the argument order.
     */
    public CollectUpload2(String deviceId,String licence, String customerId,String targetCustomerId,String token,List<RecordsBean> records){
            super(deviceId, licence, customerId, token);
        this.targetCustomerId = targetCustomerId;
        this.records = records;
    }

    public CollectUpload2(){
        super();
    }

    /**
     * Prints only the records, not the inherited header fields or the target id.
     */
    @Override
    public String toString() {
        return "CollectUpload{" +
                "records=" + records +
                '}';
    }
}
