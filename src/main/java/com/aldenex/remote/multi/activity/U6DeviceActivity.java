/*
 * Shows a device search screen that merges two discovery sources, a Bluetooth LE scan driven
 * through a shared scan manager and a network device search whose list comes from
 * DeviceSearchManager, and reacts to coded events posted on the event bus. initView wires the
 * views, installs the scan callback and ends with checkPermissions, which fills the shared
 * DeviceState flags and then either starts a scan or walks the setup chain. That chain runs
 * location permission, then GPS, then scan permission, then Bluetooth enabling, and each step
 * re-enters the chain from its result callback. A 20-second timeout, the hasDevices flag and the
 * refresh animation together decide when the search area is enabled and when the list is redrawn.
 * Connection and page events can close the activity.
 */
package com.aldenex.remote.multi.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import account.ActivityLauncher;
import account.StateHolder;
import app.ble.scan.BleScanManager;
import app.ble.callbacks.BleScanCallback;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import app.dialog.TitledActionDialog;
import dlna.control.DlnaManager;
import app.common.JsonUtils;
import app.util2.NetworkInfoHelper;
import app.mqtt.client.MainMqttClient;
import app.device.remote.RemoteKeySender;
import app.devicesearch.DeviceSearchManager;
import app.device.DeviceState;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PermissionUtils;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.TestActivity;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multi.view.U6DeviceSearchView;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LeScanCallback, but scan results arrive through scanCallback, which is installed on
 * the shared scan manager in initView.
 */
public class U6DeviceActivity extends BaseActivity implements BluetoothAdapter.LeScanCallback {
    private static final String TAG = "U6DeviceActivity";
    private U6DeviceSearchView searchView;
    /**
     * Set by event 1028 and cleared after event 10002 shows the success dialog; event 1006 uses it
     * to choose between finishing and redrawing the list.
     */
    private boolean connecting = false;
    private EditText pinEditText;
    private ImageView backButton;
    private ImageView refreshButton;
    private Button submitButton;
    private Animation refreshAnimation;
    private String dialogMessage;

    private LinearLayout searchLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout wifiTipLayout;
    private TitledActionDialog connectedDialog;
    private AlertDialog locationDialog;

    private TextView versionText;
    /**
     * clickCount and lastClickTime track quick taps on the version text.
     */
    private int clickCount = 0;
    private long lastClickTime = 0L;
    /**
     * True when the launching intent carries the extra "info" equal to "fte"; it selects the setup
     * path in checkPermissions.
     */
    private boolean fteMode = false;
    /**
     * Created in initView, so it is null until then; the null checks in onScanFailed and stopScan
     * rely on that.
     */
    private Handler timeoutHandler;
    /**
     * Receives message 1001, which onCodeEvent posts one second after a search update, and redraws
     * the list only when its contents changed.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // listAdapter belongs to the search view and may not exist yet, so the whole
            // comparison is skipped in that case.
            if (searchView != null && searchView.listAdapter != null) {
                ArrayList<DeviceBean> bleList = searchView.listAdapter.getData();
                ArrayList<DeviceBean> mdnsList = DeviceSearchManager.getInstance().getDeviceList();

                // Refresh only when the shown list differs from the searched one
                boolean need = true;
                // If either list is null, need stays true and the list is redrawn.
                if (bleList != null && mdnsList != null) {
                    int listSize = bleList.size();
                    int mdnsListSize = mdnsList.size();
                    // A size mismatch is enough to refresh, with no element check.
                    if (listSize != mdnsListSize) {
                        need = true;
                    } else {
                        need = false;

                        // Checks that every searched device has a match in the shown list,
                        // comparing toString values. For example, shown [A, B] and searched [B, A]
                        // give no refresh, while shown [A, B] and searched [A, C] refresh because
                        // C has no match.
                        for (int i = 0; i < mdnsListSize; i++) {
                            DeviceBean mdnsBean = mdnsList.get(i);
                            // A null entry in the searched list is ignored and cannot force a
                            // refresh.
                            if (mdnsBean != null) {
                                boolean isFinded = false;
                                for (int j = 0; j < listSize; j++) {
                                    DeviceBean bleBean = bleList.get(j);
                                    if (bleBean != null) {
                                        String mdnsS = mdnsBean.toString();
                                        String bleS = bleBean.toString();
                                        if (mdnsS.equals(bleS)) {
                                            isFinded = true;
                                            break;
                                        }
                                    }
                                }

                                if (!isFinded) {
                                    need = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (need) {
                    Logger.debug("!!!device####################### NEED REFRESH");
                    // Passes hasDevices so the view can also reflect whether the BLE scan has
                    // found anything.
                    searchView.showDevices(mdnsList, hasDevices);
                } else {
                    Logger.debug("!!!device####################### NOT NEED REFRESH");
                }

            }
        }
    };
    /**
     * Bridges the scan manager's callbacks to this activity. The timeout is armed only once a scan
     * reports that it started.
     */
    BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onDeviceFound(BluetoothDevice device) {
            U6DeviceActivity.this.onDeviceFound(device);
        }

        @Override
        public void onScanStarted() {
            // Removing first keeps a single pending timeout when scans start again, so the
            // 20-second window restarts instead of stacking.
            timeoutHandler.removeCallbacks(scanTimeoutRunnable);
            timeoutHandler.postDelayed(scanTimeoutRunnable, 20000);
        }

        @Override
        public void onScanFailed() {
            // The failure callback may arrive off the main thread, so the view work is posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeCallbacks(scanTimeoutRunnable);
                    }
                    stopRefreshAnimation();
                    searchView.showDevices(DeviceSearchManager.getInstance().getDeviceList(), hasDevices);
                }
            });
        }
    };

    /**
     * Receives the result of the system "enable Bluetooth" request sent by enableBluetooth. Only
     * RESULT_OK continues the chain, back into checkScanPermission, which now reaches startScan
     * because bleEnabled is true.
     */
    private ActivityResultLauncher<Intent> enableBluetoothLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result == null) {
                        Logger.error("error:打开失败");
                    } else {
                        if (result.getResultCode() == Activity.RESULT_CANCELED) {
                            Logger.debug("debug", "RESULT_CANCELED");
                        } else if (result.getResultCode() == Activity.RESULT_OK) {
                            Logger.debug("debug", "RESULT_OK");
                            DeviceState.getInstance().bleEnabled = true;
                            /**
                             * 蓝牙已打开
                             */
                            checkScanPermission();
                        } else {
                            Logger.debug("debug", "用户其他");
                        }
                    }
                }
            }
    );

    /**
     * Runs 20 seconds after a scan starts. If a device was found, onDeviceFound has already
     * stopped the animation and redrawn the list, so only the search area is disabled. Otherwise
     * the area is re-enabled so the user can retry, and the list is redrawn.
     */
    private Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.info("MFTE_INFO_BLUE", "ble scan timeout, has devices?: " + hasDevices);
            stopScan();
            //超过20秒，扫不到
            if (hasDevices) {
                setSearchEnabled(false);
                return;
            } else {
                setSearchEnabled(true);
            }

            stopRefreshAnimation();
            searchView.showDevices(DeviceSearchManager.getInstance().getDeviceList(), hasDevices);
        }
    };

    /**
     * Reset to false by each startScan and set to true by the first device found; the timeout, the
     * failure path and every list redraw read it.
     */
    private Boolean hasDevices = false;

    /**
     * Ignores the result arrays and checks the actual grant state for both scan and connect. Only
     * when both are granted does the flag get set and the chain resume through checkGpsAndBle; a
     * denial leaves the flow stopped.
     */
    private void onBluetoothPermissionsResult(String[] permissions, int[] grantResults) {
        String[] permissionsNeed = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        if (PermissionUtils.hasAllPermissions(U6DeviceActivity.this, permissionsNeed)) {
            DeviceState.getInstance().bleScanEnabled = true;
            checkGpsAndBle();
        }
    }

    /**
     * A null device is ignored. Otherwise the search area is disabled right away, and the device
     * is added to the adapter and the list redrawn on the UI thread.
     */
    private void onDeviceFound(BluetoothDevice device) {
        if (device != null) {
            String name = device.getName();
            hasDevices = true;
            setSearchEnabled(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //扫到任意一个设备后，关闭刷新
                    stopRefreshAnimation();
                    searchView.deviceAdapter.addDevice(device, name);
                    searchView.showDevices(DeviceSearchManager.getInstance().getDeviceList(), hasDevices);
                }
            });
        }
    }

    /**
     * Same pattern as the Bluetooth result: the real fine-location grant is checked again, and the
     * chain resumes through checkGpsAndBle only on success.
     */
    private void onLocationPermissionResult(String[] permissions, int[] grantResults) {
        String[] permissionsNeed = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionUtils.hasAllPermissions(U6DeviceActivity.this, permissionsNeed)) {
            DeviceState.getInstance().locationEnabled = true;
            checkGpsAndBle();
        }
    }

    /**
     * When the adapter is missing, the method only logs. When Bluetooth is already on it does
     * nothing, so no scan is started from here.
     */
    private void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Logger.error("error:设备不支持蓝牙");
            return;
        }
        // 判断手机蓝牙是否打开
        if (!bluetoothAdapter.isEnabled()) {
            /**
             * Action:打开蓝牙请求意图 REQUEST_ENABLE
             */
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBluetoothLauncher.launch(enableBtIntent);
        }
    }

    /**
     * The settings screen is opened with request code 1006, which onActivityResult handles by
     * checking GPS again. Cancel only dismisses the dialog, so the chain stops.
     */
    private void showGpsDialog() {
        Logger.info("onPermissionGranted: gps is not ok");
        AlertDialog.Builder mbuilder = DialogHelper.createMessageBuilder(context, R.string.gps_off_toast);
        mbuilder.setPositiveButton(R.string.turn_on, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent settingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(settingIntent, 1006);
                dialogInterface.dismiss();
            }
        });
        mbuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        locationDialog = mbuilder.create();
        locationDialog.show();
    }

    /**
     * Fills all four DeviceState flags according to the platform level, then branches. FTE mode
     * always enters the setup chain, which asks for whatever is missing. Otherwise a scan starts
     * only when all four flags are already true, and nothing is requested.
     */
    private void checkPermissions(boolean isFte) {
        // From API 31 the scan and connect permissions are runtime permissions, so they are
        // checked together with location, GPS and Bluetooth state.
        if (Build.VERSION.SDK_INT >= 31) {
            DeviceState.getInstance().locationEnabled = PermissionUtils.hasAllPermissions(U6DeviceActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            DeviceState.getInstance().gpsEnabled = DeviceState.getInstance().checkGpsEnabled(this);
            DeviceState.getInstance().bleEnabled = DeviceState.getInstance().checkBleEnabled(this);
            DeviceState.getInstance().bleScanEnabled = PermissionUtils.hasAllPermissions(U6DeviceActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
        } else if (Build.VERSION.SDK_INT >= 23) {
            DeviceState.getInstance().locationEnabled = PermissionUtils.hasAllPermissions(U6DeviceActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            DeviceState.getInstance().gpsEnabled = DeviceState.getInstance().checkGpsEnabled(this);
            DeviceState.getInstance().bleEnabled = DeviceState.getInstance().checkBleEnabled(this);
            DeviceState.getInstance().bleScanEnabled = true;
        } else {
            DeviceState.getInstance().locationEnabled = true;
            DeviceState.getInstance().gpsEnabled = true;
            DeviceState.getInstance().bleEnabled = DeviceState.getInstance().checkBleEnabled(this);
            DeviceState.getInstance().bleScanEnabled = true;
        }

        if (isFte) {
            startFte();
        } else {
            if (DeviceState.getInstance().locationEnabled && DeviceState.getInstance().gpsEnabled
                    && DeviceState.getInstance().bleEnabled && DeviceState.getInstance().bleScanEnabled) {
                startScan();
            }
        }
    }

    /**
     * Starts the search manager only when it isn't already searching, so repeated calls don't
     * restart a search in progress.
     */
    private void startScanIfEmpty() {
        if (!DeviceSearchManager.getInstance().isSearching()) {
            DeviceSearchManager.getInstance().startSearch();
        }
    }

    /**
     * Disabled means dimmed to 30% opacity and not clickable, which stops the search area from
     * triggering startFte.
     */
    private void setSearchEnabled(boolean enable) {
        if (!enable) {
            searchLayout.setEnabled(false);
            searchLayout.setAlpha(0.3f);
        } else {
            searchLayout.setEnabled(true);
            searchLayout.setAlpha(1f);
        }
    }

    /**
     * While the animation runs, the search view is told not to open its dialog. The animation is
     * loaded once and reused.
     */
    private void startRefreshAnimation() {
        searchView.setNeedDialogOpen(false);
        refreshButton.setImageResource(R.drawable.animation_refresh);
        if (refreshAnimation == null)
            refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.selector_update_loading);
        refreshButton.setAnimation(refreshAnimation);
        refreshButton.startAnimation(refreshAnimation);
    }

    /**
     * Reverses startRefreshAnimation: the dialog is allowed again and the static icon is restored.
     */
    private void stopRefreshAnimation() {
        searchView.setNeedDialogOpen(true);
        refreshButton.clearAnimation();
        refreshButton.setImageResource(R.drawable.selector_update);
    }

    /**
     * The success string is a format pattern filled with the device's TV name. Pressing OK posts
     * code 1073, which onTypeEvent handles by finishing the activity.
     */
    private void showConnectedDialog(DeviceBean bean) {
        connectedDialog = new TitledActionDialog(context);
        dialogMessage = context.getResources().getString(R.string.success_dialog_message);
        String message = String.format(dialogMessage, bean.getTv_name());
        connectedDialog.setTitle(message);
        connectedDialog.setContentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_button_ok) {
                    EventBus.getDefault().post(new IntegerCodedValue(1073));
                }
            }
        });
        connectedDialog.show();
    }

    /**
     * Relies on bleEnabled being current; it is refreshed in checkPermissions and in the Bluetooth
     * enable result.
     */
    private void enableBleOrScan() {
        if (DeviceState.getInstance().bleEnabled) {
            startScan();
        } else {
            enableBluetooth();
        }
    }

    /**
     * Asks for scan and connect with request code 1010 when missing; onRequestPermissionsResult
     * routes that code back to onBluetoothPermissionsResult.
     */
    private void checkScanPermission() {
        if (DeviceState.getInstance().bleScanEnabled) {
            enableBleOrScan();
        } else {
            PermissionUtils.requestPermissionsIfNeeded(U6DeviceActivity.this, 1010,
                    new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
        }
    }

    /**
     * Entry point of the setup chain. From API 23 it asks for fine location under code 1004 when
     * that is not granted, otherwise it continues to the GPS check. Older platforms skip straight
     * to the scan permission check.
     */
    private void startFte() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!DeviceState.getInstance().locationEnabled) {
                Logger.info("MFTE_INFO_BLUE", "startFTE():no permission");
                PermissionUtils.requestPermissionsIfNeeded(this, 1004,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            } else {
                checkGpsAndBle();
            }
        } else {
            checkScanPermission();
        }
    }

    /**
     * GPS must be on before the scan permission step; otherwise the user is sent to location
     * settings.
     */
    private void checkGpsAndBle() {
        if (!DeviceState.getInstance().gpsEnabled) {
            showGpsDialog();
        } else {
            checkScanPermission();
        }
    }

    /**
     * Does nothing while StateHolder reports enabled. Otherwise any running scan and pending
     * timeout are cancelled first, hasDevices is reset and the list is redrawn empty of BLE
     * results before the new scan begins.
     */
    private void startScan() {
        Logger.info("MFTE_INFO_BLUE", " location enable ?  " + DeviceState.getInstance().locationEnabled + " gps enable ? "
                + " " + DeviceState.getInstance().gpsEnabled + " ble enable ? " + DeviceState.getInstance().bleEnabled
                + " ble scan ? " + DeviceState.getInstance().bleScanEnabled + " VidaaApplication.isFTESetUpActive:" + StateHolder.getInstance().isEnabled());
        if (StateHolder.getInstance().isEnabled()) {
            return;
        }
        stopScan();
        hasDevices = false;
        setSearchEnabled(true);
        startRefreshAnimation();
        searchView.showDevices(DeviceSearchManager.getInstance().getDeviceList(), hasDevices);
        // The manager scan needs both location and Bluetooth. Without them the animation keeps
        // running until another event stops it.
        if (DeviceState.getInstance().locationEnabled && DeviceState.getInstance().bleEnabled) {
            BleScanManager.Companion.getInstance().startScan(this);
        }
    }

    /**
     * Cancelling the timeout here keeps a stale timeout from firing after a manual stop.
     */
    private void stopScan() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(scanTimeoutRunnable);
        }
        BleScanManager.Companion.getInstance().stopScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location settings request from showGpsDialog is handled here. GPS is read again
        // because the user may have returned without turning it on.
        if (requestCode == 1006) {
            DeviceState.getInstance().gpsEnabled = DeviceState.getInstance().checkGpsEnabled(this);
            if (DeviceState.getInstance().gpsEnabled) {
                checkScanPermission();
            }
        }
    }

    /**
     * Reacts only to BLE scan messages whose result is STOP; START and any other result are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(EventSBoxBleMsg msg) {
        if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_SCAN)) {
            if (!msg.getResult().equals(EventSBoxBaseMsg.STATUS_START)) {
                if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_STOP)) {
                    //扫描结束
                    stopRefreshAnimation();
                    searchView.showDevices(DeviceSearchManager.getInstance().getDeviceList(), hasDevices);
                    stopScan();
                }
            }
        }
    }

    /**
     * Pending 1001 messages are removed so the delayed list comparison does not run against the
     * destroyed activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
        unregisterEventBus();
        if (messageHandler != null && messageHandler.hasMessages(1001)) {
            messageHandler.removeMessages(1001);
        }
    }

    /**
     * Only logs; device handling goes through scanCallback.
     */
    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        Logger.info("MFTE_INFO_BLUE", "###############onLeScan");
    }

    /**
     * Request codes match those used in startFte (1004) and checkScanPermission (1010); any other
     * code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1004: {
                Logger.info("MFTE_INFO_BLUE", "onRequestPermissionsResult():1004");
                onLocationPermissionResult(permissions, grantResults);
                break;
            }
            case 1010: {
                Logger.info("MFTE_INFO_BLUE", "onRequestPermissionsResult():1010");
                onBluetoothPermissionsResult(permissions, grantResults);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The DLNA manager is queried only while Wi-Fi is connected.
        if (NetworkInfoHelper.getInstance().isWifiConnected(context)) {
            DlnaManager.getInstance().isStarted();
        }
    }

    @Override
    protected void initView() {
        // The event bus is registered before the handlers below can receive posted codes;
        // onDestroy unregisters it.
        setContentView(R.layout.activity_device);
        registerEventBus();
        // Uses the looper of the calling thread, so the timeout runnable runs on the UI thread
        // when initView runs there.
        timeoutHandler = new Handler();
        // Installs scanCallback on the shared scan manager before checkPermissions at the end of
        // this method can start a scan.
        BleScanManager.Companion.getInstance().blueScanResult = scanCallback;

        backButton = findViewById(R.id.back);
        refreshButton = findViewById(R.id.refresh);
        searchView = findViewById(R.id.search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.refreshList();
                searchView.showDevices(DeviceSearchManager.getInstance().getDeviceList(), hasDevices);
            }
        });
        pinEditText = searchView.findViewById(R.id.et_bind_pin);
        submitButton = searchView.findViewById(R.id.btn_submit_pin);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the typed PIN text through the MQTT client as it is, without any check.
                MainMqttClient.getInstance().publish(pinEditText.getText().toString());
            }
        });

        // Tapping the search area enters the FTE setup chain; setSearchEnabled controls whether it
        // can be tapped.
        searchLayout = searchView.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFte();
            }
        });

        rootLayout = findViewById(R.id.root_layout);
        wifiTipLayout = findViewById(R.id.no_wifi_layout);
        findViewById(R.id.open_settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWifiSettings(v.getContext());
            }
        });

        versionText = findViewById(R.id.activity_device_version);
        // Ten quick taps open the test screen
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap sets the count to 1; each next tap less than 500 ms after the
                // previous one adds 1; a slower tap resets the count to 0 without counting itself.
                // Ten taps each under 500 ms apart reach 10, which resets the state and opens the
                // screen.
                long curTime = System.currentTimeMillis();
                Logger.info(TAG, "curTime == " + clickCount + ",aaa = " + (curTime - lastClickTime));
                if (clickCount == 0) {
                    clickCount++;
                    lastClickTime = curTime;
                } else if (curTime - lastClickTime < 500) {
                    clickCount++;
                    lastClickTime = curTime;
                } else {
                    clickCount = 0;
                }

                if (clickCount >= 10) {
                    clickCount = 0;
                    lastClickTime = 0L;
                    startActivity(new Intent(U6DeviceActivity.this, TestActivity.class));
                }
            }
        });

        if (LocaleChannels.isDomesticLocale()) {
            backButton.setImageResource(R.drawable.selector_button_white_back_up);
        } else {
            backButton.setImageResource(R.drawable.selector_button_back);
        }
        // Without Wi-Fi, the tip with a settings button replaces the search view. Event 1001 swaps
        // them back.
        if (!NetworkInfoHelper.getInstance().isWifiConnected(this)) {
            wifiTipLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setSearchEnabled(true);

        // Shows whatever the search manager already holds and starts a search only when that list
        // is empty.
        ArrayList<DeviceBean> scannedDevices = DeviceSearchManager.getInstance().getDeviceList();
        if (CollectionUtil.isEmptyList(scannedDevices)) {
            startScanIfEmpty();
        }
        searchView.showDevices(scannedDevices, hasDevices);

        // Restarts both discovery sources: the network search if it is idle and, through
        // checkPermissions(false), a BLE scan when every flag is already true.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRefreshAnimation();
                startScanIfEmpty();
                checkPermissions(false);
                searchView.setIsDialogOpen(true);
            }
        });
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent. TextUtils.isEmpty accepts null, so
        // a missing extra selects non-FTE mode.
        String action = "";
        if (intent != null) {
            action = intent.getStringExtra("info");
        }
        if (!TextUtils.isEmpty(action) && action.equals("fte")) {
            fteMode = true;
        } else {
            fteMode = false;
        }
        checkPermissions(fteMode);
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        switch (event.code) {
            case 1001: // wifi connected
                // The search is restarted only when no devices are known, then the list view
                // replaces the Wi-Fi tip.
                ArrayList<DeviceBean> devices = DeviceSearchManager.getInstance().getDeviceList();
                if (CollectionUtil.isEmptyList(devices)) {
                    startScanIfEmpty();
                }
                searchView.setVisibility(View.VISIBLE);
                stopRefreshAnimation();
                searchView.showDevices(devices, hasDevices);

                wifiTipLayout.setVisibility(View.GONE);
                Logger.info("wifi is connect ");
                break;
            case 1002: // wifi not connected
                searchView.setVisibility(View.GONE);
                stopRefreshAnimation();
                wifiTipLayout.setVisibility(View.VISIBLE);
                Logger.info("wifi is not connect");
                break;
            case 1004: // device search stopped
                stopRefreshAnimation();
                ArrayList<DeviceBean> connectableDevices = DeviceSearchManager.getInstance().getDeviceList();
                searchView.showDevices(connectableDevices, hasDevices);
                // After the search stops, the view may open its dialog based on the final device
                // list.
                searchView.showDialogIfNeeded(connectableDevices);
                break;
            case 1097: // device count changed
                searchView.showDevices(DeviceSearchManager.getInstance().getDeviceList(), hasDevices);
                break;
            case 1025: // PIN code pop
                searchView.listAdapter.autoConnect = false;
                Logger.info("Pin code is pop ===>" + searchView.listAdapter.autoConnect);
                break;
            case 10013: // PIN code close
                // Marks the adapter as waiting for a connection unless its timeout has already
                // passed.
                if (!searchView.listAdapter.isTimedOut) {
                    searchView.listAdapter.isWaitingConnect = true;
                }
                Logger.info("Pin code is close ===>" + searchView.listAdapter.isWaitingConnect);
                break;
            case 10002: // PIN code connect success
                Logger.info("Pin is correct, Connect success ==>");
                // The success dialog appears only if code 1028 set connecting first, and
                // connecting is cleared so a repeated 10002 does not show it twice.
                if (connecting) {
                    showConnectedDialog(SdkManager.getInstance().getConnectedDevice());
                    connecting = false;
                }
                break;
            case 1073:
                finish();
                break;
            case 1028:
                connecting = true;
                break;
            case 1006:
                // The remote key sender is initialized before either branch. When no connection is
                // in progress the activity closes; otherwise the list is redrawn.
                RemoteKeySender.getInstance().initDeviceMsg();
                if (!connecting) {
                    connecting = false;
                    finish();
                } else {
                    searchView.showDevices(DeviceSearchManager.getInstance().getDeviceList(), hasDevices);
                }
                break;
            case 1008:
            case 1009:
                // Both codes clear the wanted device in the SDK, then redraw the list.
                SdkManager.getInstance().clearWantDevice();
                searchView.showDevices(DeviceSearchManager.getInstance().getDeviceList(), hasDevices);
                break;
            case 10001:
                startRefreshAnimation();
                searchView.setIsDialogOpen(true);
                break;
            case 1042:
                // On API 23 and later, the scan permission step runs only if fine location is
                // already granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (DeviceState.getInstance().locationEnabled) {
                        checkScanPermission();
                    }
                } else {
                    checkScanPermission();
                }
                break;
            case 1040:
                checkPermissions(false);
                break;
            case 1064:
                Logger.error("TEST_LOG", "device VIDAA_APP_FTE_SET_OVER" + DeviceState.getInstance().locationEnabled
                        + !PermissionUtils.hasAllPermissions(U6DeviceActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        // Code 1003 comes in bursts, and the hasMessages check keeps at most one delayed
        // comparison pending, so a burst gives one compare one second after its first update.
        switch (event.code) {
            case 1003: // device search updated
                if (!messageHandler.hasMessages(1001)) {
                    Message message = new Message();
                    message.what = 1001;
                    messageHandler.sendMessageDelayed(message, 1 * 1000);
                }
                break;
            case 1049:
            case 1050:
                // A payload that fails to parse or has an empty page is ignored. Only the two
                // listed page names close the activity.
                FteMqttBean fteMqttBean = JsonUtils.fromJson(event.getValue(), FteMqttBean.class);
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
                    if (fteMqttBean.getPage().equals("Finish") ||
                            fteMqttBean.getPage().equals("NetflixGuide")) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
