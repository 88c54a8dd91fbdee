package com.aldenex.remote.multi.manager.device;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import app.devicesearch.DeviceSearchManager;

/**
 * The older screens' handle on the TV in use: the current TV (picked, maybe not linked yet) is
 * DeviceSearchManager's, the linked one SdkManager's.
 */
public class DeviceManager {
    private static DeviceManager instance;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public DeviceBean getCurrentDevice() {
        return DeviceSearchManager.getInstance().getCurrentDevice();
    }

    /** The TV the MQTT link is up to, or null. */
    public DeviceBean getConnectedDevice() {
        return SdkManager.getInstance().getConnectedDevice();
    }
}
