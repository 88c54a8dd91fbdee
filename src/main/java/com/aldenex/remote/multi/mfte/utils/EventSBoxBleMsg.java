/*
 * Event payload pairing a message type with a result string, both fixed at construction. The
 * static TYPE_ strings name the BLE scan, set, Wi-Fi list, list refresh and Wi-Fi setup steps that
 * a sender can tag.
 */
package com.aldenex.remote.multi.mfte.utils;

public class EventSBoxBleMsg {


    public static String TYPE_BLE_SCAN = "TYPE_BLE_SCAN";

    public static String TYPE_BLE_SET = "TYPE_BLE_SET";
    public static String TYPE_BLE_WIFI_LIST = "TYPE_BLE_WIFI_LIST";
    public static String TYPE_BLE_WIFI_LIST_REFRESH = "TYPE_BLE_WIFI_LIST_REFRESH";

    public static String TYPE_BLE_WIFI_SET_UP = "TYPE_BLE_WIFI_SET_UP";


    private String mResult;
    private String mMsgType;

    public EventSBoxBleMsg(String msgType, String result) {
        mMsgType = msgType;
        mResult = result;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public String getResult() {
        return mResult;
    }
}
