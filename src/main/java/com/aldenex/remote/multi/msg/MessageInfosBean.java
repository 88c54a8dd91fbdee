/*
 * Bean for the nested info block of a notification: display style, business id, abstract text, a
 * time held as a long, a URL and a list of picture-URL beans. Fields are set only through setters.
 * getPicUrls returns the very list passed to setPicUrls, so changes made through either reference
 * are shared.
 */
package com.aldenex.remote.multi.msg;

import java.util.List;

public class MessageInfosBean {

    private int displayStyle;
    private int bizId;
    private String msgAbstract;
    private long msgTime;
    private String url;
    private List<PicUrlsBean> picUrls;

    public int getBizId() {
        return bizId;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public String getMsgAbstract() {
        return msgAbstract;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public List<PicUrlsBean> getPicUrls() {
        return picUrls;
    }

    public String getUrl() {
        return url;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public void setMsgAbstract(String msgAbstract) {
        this.msgAbstract = msgAbstract;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setPicUrls(List<PicUrlsBean> picUrls) {
        this.picUrls = picUrls;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Builds a readable dump. picUrls is rendered by the list's own toString, and any null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "MessageInfosBean{" +
                "displayStyle=" + displayStyle +
                ", bizId=" + bizId +
                ", msgAbstract='" + msgAbstract + '\'' +
                ", msgTime=" + msgTime +
                ", url='" + url + '\'' +
                ", picUrls=" + picUrls +
                '}';
    }

}
