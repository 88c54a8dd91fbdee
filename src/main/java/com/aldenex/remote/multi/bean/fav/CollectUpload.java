package com.aldenex.remote.multi.bean.fav;

import java.util.List;

/**
 * Favourite upload request: the BaseCollect identity fields, the product code the records belong
 * to and the records to store.
 */
public class CollectUpload extends BaseCollect {

    private String productCode;
    private List<RecordsBean> records;

    public CollectUpload(String deviceId, String licence, String customerId, String productCode, String token,
                         List<RecordsBean> records) {
        super(deviceId, licence, customerId, token);
        this.productCode = productCode;
        this.records = records;
    }
}
