package com.aldenex.remote.multi.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One stored inbox message; LocalDataStore queries it by messageId, isRead and msgTime.
 */
public class MessageBean extends LitePalSupport {
    private String messageId;
    private int isRead;
    private long msgTime;
    // The pushed NotificationMessage's title and content, and the fields of its infos: the page
    // address, the pictures as their JSON array (what NotifyPicActivity parses) and the display style.
    private String msgTitle;
    private String msgContent;
    private String url;
    private String picUrls;
    private int displayStyle;

    public String getMessageId() {
        return messageId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getUrl() {
        return url;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }
}
