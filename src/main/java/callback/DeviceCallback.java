package callback;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

/**
 * Told when a discovered device comes online or goes offline.
 */
public interface DeviceCallback {
    void onDeviceOnline(DeviceBean device);

    void onDeviceOffline(DeviceBean device);
}
