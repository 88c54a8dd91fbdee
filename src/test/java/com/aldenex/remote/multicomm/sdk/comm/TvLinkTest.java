package com.aldenex.remote.multicomm.sdk.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceConnectBean;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.AppInfo;
import app.devicesearch.DeviceSearchManager;
import app.mqtt.client.MainMqttClient;
import app.repository.LocalDataStore;
import app.store.DeviceConnectStore;
import standin.tv.StandInTv;

/**
 * Finding, connecting to and pairing with a TV, against the stand-in TV on 127.0.0.1 (UDP search on 36671, MQTT
 * over TLS on 36669 with the app's own key stores): the launcher's search (DeviceSearchManager), the connect of the
 * device list (SdkConnectManager.connectTv) and the PIN sent as U6SecurityActivity sends it
 * (SdkMqttPublishManager.pushAuthentication).
 */
@RunWith(RobolectricTestRunner.class)
public class TvLinkTest {
    private static final String PHONE_ID = "standinphone01";

    private Application app;
    private ServiceController<MqttService> mqttService;
    private StandInTv tv;
    private final PinPrompt prompt = new PinPrompt();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_ID);
        AppInfo.getInstance().init(app);
        assertTrue(SdkManager.getInstance().initSDK(app));
        // Android binds MqttAndroidClient to paho's MqttService; under Robolectric the binding is handed over here.
        mqttService = Robolectric.buildService(MqttService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.get().onBind(new Intent(app, MqttService.class)));
        // The app's own receiver of these callbacks, app/device/remote/MqttCallbackHandler, is not in the build yet.
        SdkConnectManager.getInstance().setSdkMqttMessageCallback(prompt);
        tv = StandInTv.start();
    }

    @After
    public void tearDown() throws Exception {
        MainMqttClient.getInstance().disconnectSilently();
        DeviceSearchManager.getInstance().clearDevices();
        DeviceSearchManager.getInstance().release();
        SdkConnectManager.getInstance().setSdkMqttMessageCallback(null);
        SdkManager.instance = null;
        mqttService.destroy();
        StandInTv.stop();
        // the app's tables outlive the test in this process: start the next one with no saved TV or tokens
        LitePal.deleteAll(DeviceConnectBean.class, "mac=?", tv.mac());
        LitePal.deleteAll(DeviceBean.class, "mac=?", tv.mac());
    }

    @Test
    public void searchListsTheTv() throws Exception {
        DeviceBean found = findTv();

        assertEquals(tv.name(), found.getTv_name());
        assertEquals("127.0.0.1", found.getIp());
        assertEquals("1", found.getPlatform());
        assertTrue(found.isOnLine());
        assertEquals("1", found.getVidaa_support());
    }

    @Test
    public void connectingPairsWithTheTvsPinAndGetsTokens() throws Exception {
        SdkConnectManager.getInstance().connectTv(findTv());

        // the TV shows a PIN and the app asks for it
        assertTrue(waitFor(() -> prompt.asked == 1));
        assertTrue(MainMqttClient.getInstance().isConnected());
        SdkMqttPublishManager.getInstance().pushAuthentication(tv.pin());

        assertTrue(waitFor(() -> SdkManager.getInstance().getConnectedDevice() != null));
        assertEquals(List.of(true), prompt.results);
        assertEquals(tv.mac(), SdkManager.getInstance().getConnectedDevice().getMac());
        assertEquals(1, SdkManager.getInstance().getConnectedDevice().getStatus());
        assertNull(SdkManager.getInstance().getWantConnectDevice());
        assertEquals(1, DeviceConnectStore.getInstance().findByMac(tv.mac()).size());
        assertTrue(tv.pairedClients().contains(MainMqttClient.getInstance().getCurrentClientId()));
        assertTrue(MainMqttClient.getInstance().isConnected());
    }

    @Test
    public void aWrongPinDoesNotPair() throws Exception {
        SdkConnectManager.getInstance().connectTv(findTv());
        assertTrue(waitFor(() -> prompt.asked == 1));
        String wrong = String.format("%04d", (Integer.parseInt(tv.pin()) + 1) % 10000);

        SdkMqttPublishManager.getInstance().pushAuthentication(wrong);

        assertTrue(waitFor(() -> !prompt.results.isEmpty()));
        assertEquals(List.of(false), prompt.results);
        assertNull(SdkManager.getInstance().getConnectedDevice());
        assertTrue(DeviceConnectStore.getInstance().findByMac(tv.mac()).isEmpty());
        assertTrue(tv.pairedClients().isEmpty());
        assertNotNull(tv.pin());
    }

    @Test
    public void reconnectGoesToTheLastTvWithoutAskingForThePin() throws Exception {
        // an earlier session paired with the TV and saved it as the last TV
        SdkConnectManager.getInstance().connectTv(findTv());
        assertTrue(waitFor(() -> prompt.asked == 1));
        SdkMqttPublishManager.getInstance().pushAuthentication(tv.pin());
        assertTrue(waitFor(() -> SdkManager.getInstance().getConnectedDevice() != null));
        LocalDataStore.getInstance().upsertDeviceAsync(SdkManager.getInstance().getConnectedDevice());
        assertTrue(waitFor(() -> LocalDataStore.getInstance().getLastConnectedDevice() != null));
        SdkConnectManager.getInstance().disConnect(SdkManager.getInstance().getConnectedDevice());
        assertTrue(waitFor(() -> SdkManager.getInstance().getConnectedDevice() == null));
        DeviceSearchManager.getInstance().clearDevices();
        DeviceSearchManager.getInstance().release();
        int commandsBefore = tv.commands().size();

        // the next session finds the TV again and goes back to the saved one
        findTv();
        DeviceBean last = DeviceSearchManager.getInstance().refreshCurrentDevice();
        assertTrue(DeviceSearchManager.getInstance().isKnownDevice(last));
        SdkConnectManager.getInstance().connectTv(last);

        assertTrue(waitFor(() -> SdkManager.getInstance().getConnectedDevice() != null));
        assertEquals(tv.mac(), SdkManager.getInstance().getConnectedDevice().getMac());
        assertEquals(1, prompt.asked);
        assertFalse(tv.commands().subList(commandsBefore, tv.commands().size()).contains("vidaa_app_connect"));
    }

    /** Runs the launcher's search until the stand-in TV is listed, and returns its entry. */
    private DeviceBean findTv() throws InterruptedException {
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
        return found[0];
    }

    /** Real sockets answer on their own threads; the app's callbacks come through the main looper. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Records what the SDK reports about the PIN; the rest of the callbacks are not part of these jobs. */
    private static class PinPrompt implements SdkMqttMessageCallback {
        volatile int asked;
        final List<Boolean> results = new ArrayList<>();

        @Override public void authentication() { asked++; }
        @Override public void authenticationResult(boolean isSuccess) { synchronized (results) { results.add(isSuccess); } }
        @Override public void initSuccess() { }
        @Override public void sourceList(String s) { }
        @Override public void capability(String s) { }
        @Override public void platformCapability(String s) { }
        @Override public void tvState(String s) { }
        @Override public void volumeChange(String s) { }
        @Override public void sourceChange() { }
        @Override public void tvSleep() { }
        @Override public void appList(String s) { }
        @Override public void appListIcon(String s) { }
        @Override public void appListVerChange(String s) { }
        @Override public void messages(String code, String msg) { }
        @Override public void closeInput() { }
        @Override public void authenticationCodeToast() { }
        @Override public void authenticationClose() { }
        @Override public void fteFinish() { }
        @Override public void hotelModeChange(boolean isOn) { }
        @Override public void bwsInputData(String s) { }
        @Override public void deviceInfo(String s) { }
        @Override public void textInputData(String s) { }
        @Override public void vkbInputData(String s) { }
        @Override public void tvInfo(String s) { }
        @Override public void loginEachOtherInfo(String s) { }
        @Override public void voiceType(String s) { }
        @Override public void fteState(String s) { }
        @Override public void fteConfigData(String s) { }
        @Override public void fteConnectResult(boolean isSuccess, String msg) { }
        @Override public void fteClose() { }
    }
}
