/*
 * Runs a BLE scan through one shared BleScanManager and reports matching devices to the
 * BleScanCallback stored in blueScanResult. startScan looks up and caches the adapter, then starts
 * classic discovery plus a low-latency LE scan through BluetoothLeScanner, or the legacy
 * startLeScan when no scanner is available; stopScan stops whichever of these paths was taken.
 * Single and batched results both go through processScanRecord. That method parses the raw
 * advertisement with ScanRecordParser and reports only named devices whose extracted info contains
 * "MFTE". Listener calls are skipped while blueScanResult is unassigned.
 */
package app.ble.scan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import app.ble.callbacks.BleScanCallback
import app.ble.parser.ScanRecordParser
import app.log.AppLog;

/**
 * BLE 扫描管理类
 */
class BleScanManager {

    /**
     * Callers reach the manager only through instance, which delegates to the private Singleton
     * holder.
     */
    companion object {
        val instance: BleScanManager
            get() = Singleton.getInstance()
    }

    /**
     * The holder object is initialized on first access, so the single BleScanManager is created
     * the first time instance is read.
     */
    private object Singleton {
        private val instance = BleScanManager()

        fun getInstance(): BleScanManager = instance
    }

    /**
     * A listener must be assigned here before any event can reach one; the notify helpers check
     * isInitialized and drop events while it is unset, and assigning again replaces the previous
     * listener.
     */
    lateinit var blueScanResult: BleScanCallback
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var scanSettings: ScanSettings? = null
    /**
     * Nothing adds to this list, so the LE scan reports every advertiser and all filtering happens
     * in processScanRecord.
     */
    private val scanFilters = ArrayList<ScanFilter>()
    /**
     * Set by startScan; stopScan checks whether it is non-null to choose between stopScan on the
     * scanner and the legacy stopLeScan.
     */
    private var leScanner: BluetoothLeScanner ? = null


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private val scanCallback = object : ScanCallback() {
        // Logged and passed on to blueScanResult.onScanFailed.
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            AppLog.info("MFTE_INFO_BLUE", " on ble scanner failed: $errorCode")
            this@BleScanManager.notifyScanFailed()
        }

        // Each batched result that carries raw scan-record bytes is handled like a single result;
        // results without bytes are skipped.
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
            AppLog.info("MFTE_INFO_BLUE", "###############onBatchScanResults")
            results?.forEach {
                it?.scanRecord?.bytes?.let { it1 -> processScanRecord(it.device, it1) }
            }

        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            AppLog.info("MFTE_INFO_BLUE", "###############onScanResult")
            result?.scanRecord?.bytes?.let {
                this@BleScanManager.processScanRecord(result.device, it)
            }
        }


    }

    /**
     * Legacy path, used only when the adapter provides no BluetoothLeScanner; stopLeScan must
     * receive this same instance for the stop to match.
     */
    @Suppress("DEPRECATION")
    private val leScanCallback: BluetoothAdapter.LeScanCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
        run {
            onLeScan(device, rssi, scanRecord)
        }
    }

    private fun onLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
        AppLog.info("MFTE_INFO_BLUE", "###############onLeScan")
    }

    /**
     * Called from both scanCallback result methods with a possibly null device and the raw
     * advertisement bytes.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun processScanRecord(device: BluetoothDevice?, scanResult: ByteArray) {
        device?.let { AppLog.info("MFTE_INFO_BLUE", " on ble scanner result:12 ${it.address}") }
        // A null device or an empty name ends processing here: the record is parsed only to log
        // its summary, and no listener is called.
        if (null == device || TextUtils.isEmpty(device.name)) {
            AppLog.info("MFTE_INFO_BLUE", " on ble scanner result2: null")
            val defaultParsedRecord = ScanRecordParser.parseFromBytes(scanResult).summary()
            AppLog.info("MFTE_INFO_BLUE", " on ble scanner result3: $defaultParsedRecord")
            return
        } else {
            AppLog.info("MFTE_INFO_BLUE", " on ble scanner result1: ${device.name}")
        }
        val defaultParsedRecord =  ScanRecordParser.parseFromBytes(scanResult)
        val infos = ScanRecordParser.extractInfo(defaultParsedRecord.payload)
        // A device is reported only if the extracted info is non-empty and contains "MFTE"; a
        // named device whose info lacks that text is just logged.
        if (!TextUtils.isEmpty(infos) && infos!!.contains("MFTE") && !TextUtils.isEmpty(device.name)) {
            AppLog.info("MFTE_INFO_BLUE", "###############==========MFTE: ${device.name}")
            this@BleScanManager.notifyDeviceFound(device)
        } else {
            AppLog.info("MFTE_INFO_BLUE", " on ble scanner result infos:${if (TextUtils.isEmpty(infos)) "is null" else infos}")
        }
    }

    private fun notifyDeviceFound(device: BluetoothDevice) {
        if (this::blueScanResult.isInitialized) {
            this.blueScanResult.onDeviceFound(device)
        }
    }

    private fun notifyScanStarted() {
        if (this::blueScanResult.isInitialized) {
            this.blueScanResult.onScanStarted()
        }
    }

    private fun notifyScanFailed() {
        if (this::blueScanResult.isInitialized) {
            this.blueScanResult.onScanFailed()
        }
    }

    @Suppress("DEPRECATION")
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun startScan(context: Context) {
        // The adapter is fetched once and reused by later startScan and stopScan calls.
        if (bluetoothAdapter == null) {
            bluetoothAdapter  =   (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        }
        AppLog.info("MFTE_INFO_BLUE", "start ble scan >>>>> ")
        try {
            if (bluetoothAdapter != null && bluetoothAdapter!!.isEnabled) {
                // Classic discovery runs alongside the LE scan; stopScan cancels it if it is still
                // discovering.
                bluetoothAdapter?.startDiscovery()
                AppLog.info("MFTE_INFO_BLUE", "ble scanning .... ")
                leScanner = bluetoothAdapter!!.bluetoothLeScanner
                if (null != leScanner) {
                    AppLog.info("MFTE_INFO_BLUE", "leScanner  start scan >>>>>  ")
                    scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
                    leScanner?.startScan(scanFilters, scanSettings, scanCallback)
                } else {
                    // The legacy call's boolean result is only logged; onScanStarted below is
                    // called either way.
                    AppLog.info("MFTE_INFO_BLUE", "leScanner null, leScan >>>>> started? :${bluetoothAdapter!!.startLeScan(leScanCallback)}")
                }
                this.notifyScanStarted()
            } else {
                // A missing or disabled adapter reports onScanFailed without starting anything,
                // and so does any exception caught below.
                this.notifyScanFailed()
            }
        } catch (ex: Exception) {
            AppLog.error("BlueScanManager", ex.toString())
            this.notifyScanFailed()
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun stopScan() {
        // Exceptions from stopping are caught and ignored, so the caller gets no failure signal.
        try {
            // Nothing is stopped unless startScan has cached an adapter and its state is STATE_ON;
            // otherwise the call returns silently.
            if (null == bluetoothAdapter || bluetoothAdapter!!.state != BluetoothAdapter.STATE_ON) {
                return
            }
            if (null != leScanner) {
                leScanner?.stopScan(scanCallback)
            } else {
                @Suppress("DEPRECATION")
                bluetoothAdapter?.stopLeScan(leScanCallback)
            }
            if (bluetoothAdapter?.isDiscovering == true) {
                bluetoothAdapter?.cancelDiscovery()
            }
        } catch (e: Exception) {
        }
    }

}
