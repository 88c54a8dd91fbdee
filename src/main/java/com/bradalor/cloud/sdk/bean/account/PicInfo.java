/*
 * Pairs a picture id with its URL as two unrelated strings; nothing here checks that the URL is
 * well formed or matches the id.
 */
package com.bradalor.cloud.sdk.bean.account;

/**
 * One customer picture: id and URL.
 */
public class PicInfo {
    private String picId;
    private String picUrl;

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
