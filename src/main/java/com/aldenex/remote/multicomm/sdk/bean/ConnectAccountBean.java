package com.aldenex.remote.multicomm.sdk.bean;

/**
 * MQTT login a phone uses with a TV of protocol 3.1 or newer, built by ConnectUtils.getConnectUser /
 * getConnectUserVidaaApp from the phone's id, brand, client name, time and version: client id, user name and
 * password.
 **/
public class ConnectAccountBean {
    private String clientId;
    private String userName;
    private String passWord;

    public ConnectAccountBean(String clientId, String userName, String passWord) {
        this.clientId = clientId;
        this.userName = userName;
        this.passWord = passWord;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    @Override
    public String toString() {
        return "ConnectAccountBean{clientId=" + clientId + ", userName=" + userName + "}";
    }
}
