package com.aldenex.remote.multi.activity.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceConnectBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.common.AppInfo;
import app.device.remote.MqttCallbackHandler;
import app.devicesearch.DeviceSearchManager;
import app.mqtt.client.MainMqttClient;
import dlna.control.DlnaManager;
import standin.tv.StandInTv;
import standin.tv.TvMediaRenderer;

/**
 * The phone on Wi-Fi, connected and paired with the stand-in TV as the app does it (search, connect, the TV's
 * PIN), with the app's own receiver of the TV's messages (MqttCallbackHandler) and the DLNA stack started by the
 * search. close() undoes it all.
 */
class TvSession {
    final Application app = RuntimeEnvironment.getApplication();
    StandInTv tv;
    private ServiceController<MqttService> mqttService;

    TvSession open() throws Exception {
        // A fresh default EventBus: the one of an earlier test class may hold a main-thread poster whose looper
        // message Robolectric dropped between tests, after which it delivers no MAIN event again.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "mediaphone01");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppInfo.getInstance().init(app);
        assertTrue(SdkManager.getInstance().initSDK(app));
        mqttService = Robolectric.buildService(MqttService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.get().onBind(new Intent(app, MqttService.class)));
        MqttCallbackHandler.getInstance().registerCallback();
        tv = StandInTv.start();

        DeviceSearchManager.getInstance().startSearch(app);
        DeviceSearchManager.getInstance().startSearch();
        DeviceBean[] found = new DeviceBean[1];
        assertTrue(waitFor(() -> {
            for (DeviceBean bean : DeviceSearchManager.getInstance().getDeviceList()) {
                if (tv.mac().equals(bean.getMac())) {
                    found[0] = bean;
                }
            }
            return found[0] != null;
        }));
        SdkConnectManager.getInstance().connectTv(found[0]);
        assertTrue(waitFor(() -> tv.pin() != null));
        SdkMqttPublishManager.getInstance().pushAuthentication(tv.pin());
        assertTrue(waitFor(() -> SdkManager.getInstance().getConnectedDevice() != null));
        assertTrue(waitFor(() -> DlnaManager.getInstance().isStarted()));
        return this;
    }

    TvMediaRenderer renderer() {
        return TvMediaRenderer.of(tv);
    }

    void close() throws Exception {
        try {
            MainMqttClient.getInstance().disconnectSilently();
            IDLNA.getInstance().stop();
            DeviceSearchManager.getInstance().clearDevices();
            DeviceSearchManager.getInstance().release();
            SdkConnectManager.getInstance().setSdkMqttMessageCallback(null);
            SdkManager.instance = null;
            if (mqttService != null) {
                mqttService.destroy();
            }
        } finally {
            StandInTv.stop();
            if (tv != null) {
                LitePal.deleteAll(DeviceConnectBean.class, "mac=?", tv.mac());
                LitePal.deleteAll(DeviceBean.class, "mac=?", tv.mac());
            }
        }
    }

    /** Real sockets and the app's worker threads answer on their own; the app's callbacks come through the main looper. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
