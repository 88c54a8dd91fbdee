/*
 * Mutable record for one message: id, time, type, content, title, a recommend_doc string and a
 * new-flag, each with a getter and setter. The no-arg constructor keeps the field defaults, so
 * strings start empty rather than null, content_type starts at -1 and msg_id at 0. The full
 * constructor overwrites every field with whatever is passed, null included.
 */
package com.aldenex.remote.multi.msg;

public class MessageInfo {
    public int msg_id;                   //消息ID
    public String msg_time = "";           //消息时间
    public int content_type = -1;       //消息类型
    public String content = "";            //消息内容
    public String title = "";              //消息标题
    public String recommend_doc = "";
    /**
     * Kept as text, not a boolean, so callers must compare strings; the default is the text
     * "false".
     */
    public String isnew = "false";         //是否为新消息


    public String getContent() {
        return content;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getIsnew() {
        return isnew;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public String getRecommend_doc() {
        return recommend_doc;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }

    public void setRecommend_doc(String recommend_doc) {
        this.recommend_doc = recommend_doc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Assigns each argument directly; nothing is checked or defaulted here.
     */
    public MessageInfo(int msg_id, String msg_time, int content_type, String content, String title, String recommend_doc, String isnew) {
        this.msg_id = msg_id;
        this.msg_time = msg_time;
        this.content_type = content_type;
        this.content = content;
        this.title = title;
        this.recommend_doc = recommend_doc;
        this.isnew = isnew;
    }

    public MessageInfo() {
    }
}
