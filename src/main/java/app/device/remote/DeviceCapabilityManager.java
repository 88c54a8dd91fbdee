/*
 * Keeps one capability record for the currently selected device and swaps it whenever that
 * device's MAC changes, either loading the stored record or starting a new one keyed by the MAC.
 * The setters write raw JSON strings into the record under a shared lock but do not save them;
 * callers persist the record through LocalDataStore. The getters parse those strings again on
 * every call with JsonUtils.
 */
package app.device.remote;

import android.text.TextUtils;

import com.aldenex.remote.multi.bean.DeviceCapability;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import app.common.JsonUtils;

import app.devicesearch.DeviceSearchManager;

import app.repository.LocalDataStore;

public class DeviceCapabilityManager {

    /**
     * Created on the first getInstance call, inside a block locked on the class.
     */
    private static DeviceCapabilityManager instance;
    private final Object lock = new Object();
    /**
     * Starts as a record built by the no-argument constructor; callers treat an empty MAC as
     * meaning no device record is loaded.
     */
    private DeviceCapability deviceCapability;

    public DeviceCapabilityManager() {
        deviceCapability = new DeviceCapability();
    }

    public static DeviceCapabilityManager getInstance() {
        synchronized (DeviceCapabilityManager.class) {
            if (instance == null) {
                instance = new DeviceCapabilityManager();
            }
        }

        return instance;
    }


    public DeviceCapability getDeviceCapability() {
        DeviceBean device = DeviceSearchManager.getInstance().getCurrentDevice();

        // When there is no current device, the previously cached record (possibly that initial
        // one) is returned unchanged.
        if (device != null) {

            synchronized (lock) {
                // A matching MAC keeps the cached object, so edits made through the setters stay
                // visible until the device changes.
                if (!TextUtils.equals(device.getMac(), deviceCapability.getMac())) {
                   // The stored record may be missing; a fresh one keyed by this MAC replaces it
                   // here.
                   DeviceCapability stored = LocalDataStore.getInstance().getCapability(device.getMac());
                   if (stored == null) {
                       stored = new DeviceCapability();
                       stored.setMac(device.getMac());
                   }
                   deviceCapability = stored;
                }
            }
        }

        return deviceCapability;
    }


    public void setUiCapability2(String value) {
        synchronized (lock) {
            // getDeviceCapability also locks on lock; Java monitors are reentrant, so this nested
            // acquisition does not block.
            DeviceCapability capability = getDeviceCapability();
            capability.setUiCapability(value);
        }
    }

    public UICapability getUiCapability2() {
        DeviceCapability capability = getDeviceCapability();
        String value = capability.getUiCapability();
        // The stored string is parsed on every call, so each call returns a new object and edits
        // to that object are not stored.
        UICapability uiCapability = JsonUtils.fromJson(value, UICapability.class);
        return uiCapability;
    }

    public void setPlatCapability2(String value) {
        synchronized (lock) {
            DeviceCapability capability = getDeviceCapability();
            capability.setPlatCapability(value);
        }
    }

    public String getAppVersion2() {
        DeviceCapability capability = getDeviceCapability();
        return capability.getAppVersion();
    }

    public void setTvInfoCapability2(String value) {
        synchronized (lock) {
            DeviceCapability capability = getDeviceCapability();
            capability.setTvInfoCapability(value);
        }
    }

    public TvInfoCapability getTvInfoCapability2() {
        DeviceCapability capability = getDeviceCapability();
        String value = capability.getTvInfoCapability();
        TvInfoCapability tvInfoCapability = JsonUtils.fromJson(value, TvInfoCapability.class);
        // needGoToMouse is set only when the raw JSON names is_support_mouse and the parsed flag
        // equals 1.
        if (!TextUtils.isEmpty(value) && value.contains("is_support_mouse")) {
            if (tvInfoCapability != null && tvInfoCapability.getIs_support_mouse() == 1) {
                tvInfoCapability.setNeedGoToMouse(true);
            }
        }
        return tvInfoCapability;
    }
}
