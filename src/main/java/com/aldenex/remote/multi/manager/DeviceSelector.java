package com.aldenex.remote.multi.manager;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;

import java.util.List;

/**
 * Picks a TV for the remote when none is current: the first of the available TVs (connected ones
 * come first), connected through the current generation's SdkConnectManager.
 */
public class DeviceSelector {
    private static DeviceSelector instance;

    public static synchronized DeviceSelector getInstance() {
        if (instance == null) {
            instance = new DeviceSelector();
        }
        return instance;
    }

    /** Does nothing when no TV is available. */
    public void select(List<DeviceBean> devices) {
        if (devices != null && !devices.isEmpty()) {
            SdkConnectManager.getInstance().connectTv(devices.get(0));
        }
    }
}
