/*
 * Connection details received for a device: a connect result, version, brand, market, language and
 * device id, each with a getter and setter. The strings start empty, so none is null until a
 * setter passes null.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got;

public class FteMqttConnectBean {

    /**
     * Starts at 0 while market starts at -1, so an untouched instance reports 0 for the result and
     * -1 for market.
     */
    private int connect_result = 0;
    private String version = "";//否	string	版本号
    private String brand = "";//否	string	品牌
    private int market = -1;//否	int	发行市场
    private String lan = "";//否	string	当前语言
    private String deviceId = "";//否	String	当前设备

    public String getBrand() {
        return brand;
    }

    public int getConnect_result() {
        return connect_result;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLan() {
        return lan;
    }

    public int getMarket() {
        return market;
    }

    public String getVersion() {
        return version;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setConnect_result(int connect_result) {
        this.connect_result = connect_result;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
