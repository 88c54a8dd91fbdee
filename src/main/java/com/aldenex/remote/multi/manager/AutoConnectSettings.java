package com.aldenex.remote.multi.manager;

import android.text.TextUtils;

import com.aldenex.remote.multi.bean.VolumeInfo;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import account.TvStateManager;
import app.common.JsonUtils;
import app.devicesearch.DeviceSearchManager;

/**
 * The older screens' view of the connected TV's state: the current generation keeps it in
 * TvStateManager (the TV's last volume report, standby, the auto-connect flag) and
 * DeviceSearchManager (the current TV).
 */
public class AutoConnectSettings {
    private static AutoConnectSettings instance;

    public static synchronized AutoConnectSettings getInstance() {
        if (instance == null) {
            instance = new AutoConnectSettings();
        }
        return instance;
    }

    /** The current TV's MAC, or "" with none. */
    public String getCurrentMac() {
        DeviceBean device = DeviceSearchManager.getInstance().getCurrentDevice();
        return device == null || device.getMac() == null ? "" : device.getMac();
    }

    /** The last volume the TV reported, when mac is the current TV's; else null. */
    public VolumeInfo getVolumeInfo(String mac) {
        if (TextUtils.isEmpty(mac) || !mac.equals(getCurrentMac())) {
            return null;
        }
        return JsonUtils.fromJson(TvStateManager.getInstance().getVolumeJson(), VolumeInfo.class);
    }

    /** Whether the TV is in standby (screen off, still reachable). */
    public boolean isStandby() {
        return TvStateManager.getInstance().isFakeSleep();
    }

    /** The TV's last state report (JSON; a media push's play state among them), or null. */
    public String getLastPlayInfo() {
        return TvStateManager.getInstance().getStatusInfo();
    }
}
