package com.aldenex.remote.multi.manager.device;

import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.devicesearch.DeviceSearchManager;

/**
 * The older screens' command sender for the connected TV: each call hands on to the current
 * generation's publisher (SdkMqttPublishManager) or device search (DeviceSearchManager).
 */
public class AppScanner {
    private static AppScanner instance;

    public static synchronized AppScanner getInstance() {
        if (instance == null) {
            instance = new AppScanner();
        }
        return instance;
    }

    /** A key name on the TV's "sendkey" topic. */
    public void sendKey(String keyCode) {
        SdkMqttPublishManager.getInstance().sendKey(keyCode);
    }

    /** A volume command: "101" one step down, "102" one step up, or a level 0 to 100. */
    public void sendCommand(String command) {
        SdkMqttPublishManager.getInstance().changeVolume(command);
    }

    /** Opens the voice link's session before the phone records. */
    public void prepareVoice() {
        SdkMqttPublishManager.getInstance().startVoice();
    }

    /** Asks the TV for its state; the answer comes back as an event. */
    public void queryState() {
        SdkMqttPublishManager.getInstance().getState();
    }

    /** Asks the TV for its app list; the answer comes back as an event. */
    public void scanApps() {
        SdkMqttPublishManager.getInstance().getAppList();
    }

    /** Ends a media push on the TV. */
    public void disconnect() {
        SdkMqttPublishManager.getInstance().stopPushDlna();
    }

    /** Starts the periodic search for renderers again. */
    public void startScan() {
        DeviceSearchManager.getInstance().startDlnaSearch();
    }

    /** Pauses the periodic search for renderers (while a local video plays). */
    public void stopScan() {
        DeviceSearchManager.getInstance().stopDlnaSearch();
    }
}
