package com.bradalor.cloud.sdk.bean.global;

/**
 * Common part of a HiCloud XML reply: resultCode (0 = success), its description, and the error when it failed.
 */
public class ReplyInfo {
    private int reply;
    private String replyDesc;
    private ErrorInfo error;

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getReplyDesc() {
        return replyDesc;
    }

    public void setReplyDesc(String replyDesc) {
        this.replyDesc = replyDesc;
    }

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }
}
