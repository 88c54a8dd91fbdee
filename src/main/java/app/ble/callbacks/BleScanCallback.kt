package app.ble.callbacks

import android.bluetooth.BluetoothDevice

/**
 * BLE 扫描回调接口
 */
interface BleScanCallback {

    /**
     * 扫描开始
     */
    fun onScanStarted()

    /**
     * 发现设备
     */
    fun onDeviceFound(device: BluetoothDevice)

    /**
     * 扫描失败
     */
    fun onScanFailed()
}
