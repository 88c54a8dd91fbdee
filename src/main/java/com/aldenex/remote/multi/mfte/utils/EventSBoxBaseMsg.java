/*
 * Event payload holding one message string, fixed at construction, plus shared status strings for
 * start, stop, success and failed that callers can compare against.
 */
package com.aldenex.remote.multi.mfte.utils;

public class EventSBoxBaseMsg {

    public static String STATUS_START = "STATUS_START";
    public static String STATUS_STOP = "STATUS_STOP";
    public static String STATUS_SUCCESS = "SUCCESS";
    public static String STATUS_FAILED = "FAILED";
    private String mMsg;

    public EventSBoxBaseMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
