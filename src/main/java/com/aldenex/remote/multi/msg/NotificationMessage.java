/*
 * Notification envelope holding title, content and message id strings plus one nested
 * MessageInfosBean, all set through setters and null until set.
 */
package com.aldenex.remote.multi.msg;

public class NotificationMessage {

    private String msgContent;
    private String msgTitle;
    private String messageId;
    /**
     * Held by reference; setInfos stores the given bean itself.
     */
    private MessageInfosBean infos;

    public MessageInfosBean getInfos() {
        return infos;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setInfos(MessageInfosBean infos) {
        this.infos = infos;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    /**
     * Nests the infos bean's own toString output, so one call prints the whole notification; a
     * null infos prints as null.
     */
    @Override
    public String toString() {
        return "NotificationMessage{" +
                "msgContent='" + msgContent + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", messageId='" + messageId + '\'' +
                ", infos=" + infos +
                '}';
    }
}
