/*
 * Holds a connect reply's outcome and the remote's version; a new instance reads as failed (0)
 * with version 2 until a setter changes either value.
 */
package com.aldenex.remote.multi.bean;

public class ConnectBean {

    //Connect返回的连接状态，默认0，0是连接失败  1是连接成功
    private int connect_result = 0;
    //遥控器版本号，默认2
    private int app_version = 2;

    public int getConnect_result() {
        return connect_result;
    }

    public void setConnect_result(int connect_result) {
        this.connect_result = connect_result;
    }

    public int getApp_version() {
        return app_version;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }
}
