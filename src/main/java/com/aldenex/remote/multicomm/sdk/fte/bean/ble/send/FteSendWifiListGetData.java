/*
 * Holds a client id and a language for the Wi-Fi list request, both filled when the object is
 * constructed.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

import app.mqtt.client.MainMqttClient;

import app.util2.DeviceProfile;

public class FteSendWifiListGetData {
    /**
     * Calls the MQTT client singleton on every construction, so a failure there also aborts
     * building the FteSendWifiListGet that creates this object.
     */
    private String id = MainMqttClient.getInstance().getDefaultClientId();
    private String lan = DeviceProfile.getIsoLanguage();

    public String getId() {
        return id;
    }

    public String getLan() {
        return lan;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    @Override
    public String toString() {
        // Concatenation turns a null id or lan into the text null inside the quotes.
        return "FteSendWifiListGetData{" +
                "id='" + id + '\'' +
                ", lan='" + lan + '\'' +
                '}';
    }
}
