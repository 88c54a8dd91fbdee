/*
 * Callbacks reporting the result of MQTT connect and disconnect attempts.
 */
package com.aldenex.remote.multicomm.sdk.comm;

public interface SdkMqttCommCallback {

    /**
     * mqtt连接的回调
     */
    void connectSuccess();

    void connectFailed();

    /**
     * mqtt断开的回调
     */
    void disconnectSuccess();

    void disconnectFailed();
}
