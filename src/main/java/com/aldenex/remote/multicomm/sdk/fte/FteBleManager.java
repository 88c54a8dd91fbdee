package com.aldenex.remote.multicomm.sdk.fte;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aldenex.remote.multi.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportFteBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanData;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendEnergy;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendImport;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendImportData;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendPin;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendPinData;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendWifiListGet;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendWifiRefresh;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendWifiSelect;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.common.JsonUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.device.DeviceState;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

/**
 * BLE GATT client of the first-time setup: connects to the TV picked in the BLE scan
 * (DeviceState), writes the {page, action, data} JSON requests to the setup characteristic and
 * turns the TV's notified replies into the setup screens' events. After the TV reports its network
 * address it connects to the TV over MQTT, and it keeps the timeouts of the setup steps.
 */
public class FteBleManager {

    /**
     * GATT service and characteristic of the TV's setup channel; requests are written to the
     * characteristic and replies come back as its notifications.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("0000fe01-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000fe02-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int BLE_TIMEOUT = 15000;
    private static final int MQTT_TIMEOUT = 30000;
    private static final int ULA_TIMEOUT = 15000;

    private static FteBleManager instance;

    /**
     * true: the TV joins a Wi-Fi network; false: the TV uses its Ethernet cable.
     */
    public boolean autoConnect = true;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GattUtils.GattOperationQueue queue = GattUtils.createQueue();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private boolean ready;
    private FteBleBean response;
    private DeviceBean tvBean;

    /**
     * Event type whose failure is posted when the pending BLE reply does not come.
     */
    private String waitingType;

    private final Runnable bleTimeout = new Runnable() {
        @Override
        public void run() {
            Logger.info("MFTE_INFO_BLUE", "ble timeout: " + waitingType);
            String type = waitingType;
            if (EventSBoxBleMsg.TYPE_BLE_SET.equals(type)) {
                disconnectBle();
            }
            postBle(type, EventSBoxBaseMsg.STATUS_FAILED);
        }
    };

    private final Runnable mqttTimeout = new Runnable() {
        @Override
        public void run() {
            Logger.info("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_TIMEOUT");
            EventBus.getDefault().post(new IntegerCodedValue(1066));
        }
    };

    private final Runnable ulaTimeout = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new IntegerCodedValue(1089));
        }
    };

    private final Runnable ulaDetailTimeout = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new IntegerCodedValue(1098));
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            Logger.info("MFTE_INFO_BLUE", "onConnectionStateChange status:" + status + " state:" + newState);
            if (g != gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.requestMtu(512);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasReady = ready;
                closeGatt();
                handler.removeCallbacks(bleTimeout);
                if (wasReady) {
                    EventBus.getDefault().post(new IntegerCodedValue(1078));
                } else {
                    postBle(EventSBoxBleMsg.TYPE_BLE_SET, EventSBoxBaseMsg.STATUS_FAILED);
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            Logger.info("MFTE_INFO_BLUE", "onMtuChanged mtu:" + mtu);
            g.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic c = GattUtils.getCharacteristic(g, SERVICE_UUID, CHARACTERISTIC_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || c == null) {
                disconnectBle();
                postBle(EventSBoxBleMsg.TYPE_BLE_SET, EventSBoxBaseMsg.STATUS_FAILED);
                return;
            }
            characteristic = c;
            g.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG_UUID);
            if (descriptor == null) {
                onReady();
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            queue.addWriteDescriptor2(g, descriptor);
            queue.execute();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            queue.executeNext();
            onReady();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            queue.executeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            handleReply(new String(c.getValue(), StandardCharsets.UTF_8));
        }
    };

    private FteBleManager(Context context) {
        this.context = context;
    }

    public static synchronized FteBleManager getInstance(Context context) {
        if (instance == null) {
            instance = new FteBleManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Connects to the TV stored in DeviceState; TYPE_BLE_SET tells the result.
     */
    public void connectBle() {
        disconnectBle();
        BluetoothDevice device = DeviceState.getInstance().getDevice();
        Logger.info("MFTE_INFO_BLUE", "connectBle: " + device);
        if (device == null) {
            postBle(EventSBoxBleMsg.TYPE_BLE_SET, EventSBoxBaseMsg.STATUS_FAILED);
            return;
        }
        waitForReply(EventSBoxBleMsg.TYPE_BLE_SET);
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public void disconnectBle() {
        handler.removeCallbacks(bleTimeout);
        closeGatt();
    }

    public boolean isReadyToSend() {
        return ready && gatt != null && characteristic != null;
    }

    public FteBleBean getResponse() {
        return response;
    }

    /**
     * Address of the TV as last reported over BLE, or "" before any report.
     */
    public String getIp2() {
        return tvBean == null ? "" : tvBean.getIp();
    }

    public void requestWifiList() {
        send(new Gson().toJson(new FteSendWifiListGet()), EventSBoxBleMsg.TYPE_BLE_WIFI_LIST);
    }

    public void sendWifiRefresh(FteSendWifiRefresh bean) {
        send(new Gson().toJson(bean), EventSBoxBleMsg.TYPE_BLE_WIFI_LIST_REFRESH);
    }

    public void sendWifiSelect(FteSendWifiSelect bean) {
        sendWifiSelectJson(new Gson().toJson(bean));
    }

    /**
     * Network requests (select, ethernetConnect, changeType) as ready JSON.
     */
    public void sendWifiSelectJson(String json) {
        send(json, EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP);
    }

    /**
     * Sends the Wi-Fi of the imported settings picked on the import page.
     */
    public void sendImport() {
        FteSendImport bean = new FteSendImport();
        FteSendImportData data = new FteSendImportData();
        ImportFteBean importBean = DeviceState.getInstance().getImportBean();
        if (importBean != null) {
            data.setSSID(importBean.getWifiName());
            data.setPassword(importBean.getWifiPassword());
        }
        bean.setData(data);
        send(new Gson().toJson(bean), EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP);
    }

    public void sendPin(String pin) {
        FteSendPin bean = new FteSendPin();
        FteSendPinData data = new FteSendPinData();
        data.setAuthNum(pin);
        bean.setData(data);
        send(new Gson().toJson(bean), EventSBoxBleMsg.TYPE_BLE_SET);
    }

    /**
     * Tells the TV that the PIN screen was closed.
     */
    public void sendCloseAuth() {
        FteSendPin bean = new FteSendPin();
        bean.setAction("closeAuth");
        if (isReadyToSend()) {
            send(new Gson().toJson(bean), null);
        }
    }

    /**
     * The user's answer to the energy prompt; no reply is awaited.
     */
    public void sendEnergy(FteSendEnergy bean) {
        send(new Gson().toJson(bean), null);
    }

    /**
     * Connects to the TV over MQTT with the address from the last BLE reply and arms the MQTT
     * timeout (1066) while the connect is pending.
     */
    public void connectTvAndRecord() {
        startMqttTimeout();
        connectTv2();
    }

    public void connectTv2() {
        Logger.info("MFTE_INFO_MQTT_CONNECT", "connectTv: " + getIp2());
        if (tvBean != null) {
            SdkConnectManager.getInstance().connectTv(tvBean);
        }
    }

    public void startMqttTimeout() {
        handler.removeCallbacks(mqttTimeout);
        handler.postDelayed(mqttTimeout, MQTT_TIMEOUT);
    }

    public void cancelMqttConnectTimeout() {
        handler.removeCallbacks(mqttTimeout);
    }

    public boolean isMqttConnectPending() {
        return handler.hasCallbacks(mqttTimeout);
    }

    /**
     * Cancels the pending BLE reply and MQTT timeouts.
     */
    public void cancelTimeout() {
        handler.removeCallbacks(bleTimeout);
        handler.removeCallbacks(mqttTimeout);
    }

    public void startUlaTimeout() {
        handler.removeCallbacks(ulaTimeout);
        handler.postDelayed(ulaTimeout, ULA_TIMEOUT);
    }

    public void cancelUlaTimeout() {
        handler.removeCallbacks(ulaTimeout);
    }

    public void startUlaDetailTimeout() {
        handler.removeCallbacks(ulaDetailTimeout);
        handler.postDelayed(ulaDetailTimeout, ULA_TIMEOUT);
    }

    public void cancelUlaDetailTimeout() {
        handler.removeCallbacks(ulaDetailTimeout);
    }

    /**
     * The TV closed the setup: no reply is awaited any more and the BLE link is dropped.
     */
    public void handleFteClose() {
        cancelTimeout();
        cancelUlaTimeout();
        cancelUlaDetailTimeout();
        disconnectBle();
    }

    /**
     * Writes one request; when type is set, its failure is posted if no reply comes in time.
     */
    private void send(String json, String type) {
        Logger.info("MFTE_INFO_BLUE", "send: " + type + " (" + json.length() + " chars)");
        if (!isReadyToSend()) {
            postBle(type, EventSBoxBaseMsg.STATUS_FAILED);
            return;
        }
        if (type != null) {
            waitForReply(type);
        }
        characteristic.setValue(json.getBytes(StandardCharsets.UTF_8));
        queue.addWriteCharacteristic2(gatt, characteristic);
        queue.execute();
    }

    private void waitForReply(String type) {
        waitingType = type;
        handler.removeCallbacks(bleTimeout);
        handler.postDelayed(bleTimeout, BLE_TIMEOUT);
    }

    private void onReady() {
        ready = true;
        handler.removeCallbacks(bleTimeout);
        postBle(EventSBoxBleMsg.TYPE_BLE_SET, EventSBoxBaseMsg.STATUS_SUCCESS);
    }

    private void closeGatt() {
        ready = false;
        characteristic = null;
        queue.clearQueue();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private void postBle(String type, String result) {
        if (type != null) {
            EventBus.getDefault().post(new EventSBoxBleMsg(type, result));
        }
    }

    /**
     * One reply of the TV. auth: 1 accepted (1092), 0 wrong PIN (1093, the loading dialog closed), otherwise the TV asks for
     * the PIN (1091 with the data). wifiList, refresh and changeType carry the network list (1083).
     * select, ethernetConnect and import with success 1 carry the TV's address: the energy prompt
     * (1068) comes first if the TV sent one, else the MQTT connect starts.
     */
    private void handleReply(String json) {
        Logger.info("MFTE_INFO_BLUE", "reply: " + json);
        FteBleBean bean = JsonUtils.fromJson(json, FteBleBean.class);
        if (bean == null) {
            return;
        }
        handler.removeCallbacks(bleTimeout);
        response = bean;
        FteBleBeanData data = bean.getData();
        if (data != null && data.getSuccess() == 0) {
            // a refused PIN or network: the page's loading dialog closes so the user can try again
            DialogHelper.dismissDialog();
        }
        String action = bean.getAction();
        if ("auth".equals(action)) {
            if (data != null && data.getSuccess() == 1) {
                EventBus.getDefault().post(new IntegerCodedValue(1092));
            } else if (data != null && data.getSuccess() == 0) {
                EventBus.getDefault().post(new IntegerCodedValue(1093));
            } else {
                EventBus.getDefault().post(new StringCodedValue(1091, data == null ? null : new Gson().toJson(data)));
            }
        } else if ("wifiList".equals(action) || "refresh".equals(action) || "changeType".equals(action)) {
            EventBus.getDefault().post(new StringCodedValue(1083, json));
        } else if ("select".equals(action) || "ethernetConnect".equals(action) || "import".equals(action)) {
            if (data == null || data.getSuccess() != 1) {
                if ("import".equals(action)) {
                    postBle(EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP, EventSBoxBaseMsg.STATUS_FAILED);
                } else {
                    EventBus.getDefault().post(new IntegerCodedValue(1077));
                }
                return;
            }
            recordTv(data);
            if (data.getEnergy() != null) {
                EventBus.getDefault().post(new IntegerCodedValue(1068));
            } else {
                connectTvAndRecord();
            }
        }
    }

    private void recordTv(FteBleBeanData data) {
        if (TextUtils.isEmpty(data.getIp())) {
            return;
        }
        DeviceBean bean = new DeviceBean();
        bean.setIp(data.getIp());
        bean.setMqttport(String.valueOf(data.getPort()));
        bean.setEth0(data.getEth0());
        bean.setWlan0(data.getWlan0());
        bean.setMac(data.getWlan0() + data.getEth0());
        bean.setTransport_protocol(data.getTransport_protocol());
        bean.setBrand(data.getBrand());
        tvBean = bean;
    }
}
