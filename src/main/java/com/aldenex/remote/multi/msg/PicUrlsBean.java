package com.aldenex.remote.multi.msg;

/**
 * One picture of a picture message: its address and its caption, as parsed from the message's
 * JSON.
 */
public class PicUrlsBean {

    private String picurl;
    private String desc;

    public String getPicurl() {
        return picurl;
    }

    public String getDesc() {
        return desc;
    }
}
