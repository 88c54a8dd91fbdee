package com.aldenex.remote.multi.manager.device;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import java.util.ArrayList;

import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import app.devicesearch.DeviceSearchManager;

/**
 * The older screens' list of known TVs: the current generation keeps it in DeviceSearchManager.
 */
public class DeviceRepository {
    private static DeviceRepository instance;

    public static synchronized DeviceRepository getInstance() {
        if (instance == null) {
            instance = new DeviceRepository();
        }
        return instance;
    }

    /** Every TV known: connected before, searched and online. */
    public ArrayList<DeviceBean> getDeviceList() {
        return DeviceSearchManager.getInstance().getDeviceList();
    }

    /** The TVs that can be picked now: the connected one, then the others seen online. */
    public ArrayList<DeviceBean> getAvailableDevices() {
        return DeviceSearchManager.getInstance().getConnectedAndOnlineList();
    }

    public DeviceBean getCurrentDevice() {
        return DeviceSearchManager.getInstance().getCurrentDevice();
    }

    /** Whether the MQTT link to a TV is up. */
    public boolean isConnected() {
        return SdkManager.getInstance().getConnectedDevice() != null;
    }

    /** Looks for TVs on the Wi-Fi again (the search answers and the renderers). */
    public void startPairing() {
        DeviceSearchManager.getInstance().startSearch();
    }
}
