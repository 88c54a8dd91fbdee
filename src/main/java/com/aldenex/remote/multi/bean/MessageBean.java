package com.aldenex.remote.multi.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One stored inbox message; LocalDataStore queries it by messageId, isRead and msgTime.
 */
public class MessageBean extends LitePalSupport {
    private String messageId;
    private int isRead;
    private long msgTime;

    public String getMessageId() {
        return messageId;
    }
}
