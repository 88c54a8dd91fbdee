package app.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;

import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBackupBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportFteBean;

/**
 * Shared state of a TV's first-time setup: the phone's Bluetooth/location readiness flags that the screens
 * refresh, the TV picked from the BLE scan, its device id (from its FTE MQTT messages), the country (state) code
 * chosen for it, and the settings to import from a backup.
 */
public class DeviceState {
    /** Bluetooth adapter is on. */
    public boolean bleEnabled;
    /** BLE scan/connect permissions are granted. */
    public boolean bleScanEnabled;
    /** Fine-location permission is granted. */
    public boolean locationEnabled;
    /** GPS location provider is on. */
    public boolean gpsEnabled;

    private BluetoothDevice device;
    private String deviceId;
    private String code;
    private ImportFteBean importBean;
    private ImportBackupBean backup;

    public static DeviceState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean checkBleEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    public boolean checkGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void updateDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The country (state) code chosen for the TV, e.g. "IDN".
     */
    public String getState() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ImportFteBean getImportBean() {
        return importBean;
    }

    public void setImportBean(ImportFteBean importBean) {
        this.importBean = importBean;
    }

    public void selectBackup(ImportBackupBean backup) {
        this.backup = backup;
    }

    private static class InstanceHolder {
        private static final DeviceState INSTANCE = new DeviceState();
    }
}
