/*
 * Holds connection settings with defaults of app version 2, connect result 0 and device type
 * "Mobile App". Only the version and the result have accessors, so device_type keeps its default
 * unless it is set some other way.
 */
package com.aldenex.remote.multicomm.sdk.bean;

/**
 * 连接信息
 **/
public class ConnectBean {
    // App 版本 2
    private int app_version = 2;
    // 连接认证结果,默认值为0
    private int connect_result = 0;

    // 设备类型
    private String device_type = "Mobile App";

    public int getApp_version() {
        return app_version;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }

    public int getConnect_result() {
        return connect_result;
    }

    public void setConnect_result(int connect_result) {
        this.connect_result = connect_result;
    }
}
