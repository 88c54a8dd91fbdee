package com.aldenex.remote.multi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceConnectBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.ixsavo.baselibrary.bean.AppBean;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import account.TvStateManager;
import app.devicesearch.DeviceSearchManager;
import app.mqtt.client.MainMqttClient;
import app.mqtt.client.VoiceMqttClient;
import standin.tv.StandInTv;
import standin.tv.TvApps;

/**
 * For the app tests: the stand-in TV on 127.0.0.1 and the phone on Wi-Fi; for the jobs after pairing, the launcher
 * U6MainActivity paired with the TV (found and connected by the launcher, paired with the TV's PIN as the PIN screen
 * sends it; TvLinkTest goes through the screens themselves); the screens a test opens, and the clean-up.
 */
public class PairedTv {
    private static final String PHONE_ID = "standinphone03";

    public final Application app = RuntimeEnvironment.getApplication();
    public StandInTv tv;
    public TvApps tvApps;
    public U6MainActivity launcher;
    private ServiceController<MqttService> mqttService;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the stand-in TV and the launcher, and pairs them. */
    public void open() throws Exception {
        prepare();
        launcher = start(U6MainActivity.class, null);
        // the launcher connects to the TV its search finds and the TV shows a PIN; where it has not in time, the
        // device list's connect does it
        if (!waitFor(() -> tv.pin() != null, 10000)) {
            SdkConnectManager.getInstance().connectTv(findTv());
        }
        // the PIN screen sends the PIN the TV shows; one that a second connect replaced is sent again
        for (int i = 0; i < 3 && tv.pairedClients().isEmpty(); i++) {
            assertTrue(waitFor(() -> tv.pin() != null || !tv.pairedClients().isEmpty()));
            String pin = tv.pin();
            if (pin != null) {
                SdkMqttPublishManager.getInstance().pushAuthentication(pin);
            }
            waitFor(() -> !tv.pairedClients().isEmpty(), 5000);
        }
        awaitLink();
    }

    /**
     * Waits for the link after pairing. On the tokens the app drops its links and connects again at once; paho's
     * service hands the old link's late "disconnected" to the new client now and then, which leaves that link down:
     * the user taps the TV again.
     */
    public void awaitLink() throws InterruptedException {
        for (int i = 0; i < 2 && !waitFor(PairedTv::linked, 10000); i++) {
            SdkConnectManager.getInstance().connectTv(findTv());
        }
        assertTrue(waitFor(PairedTv::linked));
    }

    /** The TV is connected, over the voice link too where the TV takes voice. */
    private static boolean linked() {
        DeviceBean connected = SdkManager.getInstance().getConnectedDevice();
        return connected != null && (TextUtils.isEmpty(connected.getVoice()) || "0".equals(connected.getVoice())
                || VoiceMqttClient.getInstance().isConnected());
    }

    /** Starts the stand-in TV, with the phone on Wi-Fi and no screen open. */
    public void prepare() throws Exception {
        newEventBus();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_ID);
        // Android binds MqttAndroidClient to paho's MqttService; under Robolectric the binding is handed over here.
        mqttService = Robolectric.buildService(MqttService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.get().onBind(new Intent(app, MqttService.class)));
        // the phone is on Wi-Fi, where the app searches for TVs
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the process-wide count of started screens and "PIN screen open" flag outlive a test in this JVM
        VidaaApplication.activityCount = 0;
        TvStateManager.getInstance().setKeyboardVisible(false);
        tv = StandInTv.start();
        tvApps = TvApps.of(tv);
    }

    /**
     * EventBus's default instance outlives a test in this process, and its main-thread poster can be left waiting
     * for a message that an earlier test's looper dropped: each test starts with a new one.
     */
    public static void newEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    public void close() throws Exception {
        try {
            closeScreens();
            MainMqttClient.getInstance().disconnectSilently();
            VoiceMqttClient.getInstance().disconnectSilently();
            IDLNA.getInstance().stop();
            DeviceSearchManager.getInstance().clearDevices();
            DeviceSearchManager.getInstance().release();
            SdkConnectManager.getInstance().setSdkMqttMessageCallback(null);
            SdkManager.instance = null;
            if (mqttService != null) {
                mqttService.destroy();
            }
        } finally {
            // the next test binds the same ports
            StandInTv.stop();
        }
        // the app's tables outlive the test in this process: start the next one with no saved TV or apps
        if (tv != null) {
            LitePal.deleteAll(DeviceConnectBean.class, "mac=?", tv.mac());
            LitePal.deleteAll(DeviceBean.class, "mac=?", tv.mac());
            LitePal.deleteAll(AppBean.class, "mac=?", tv.mac());
        }
    }

    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = screens.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        screens.clear();
        idle();
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** The next started screen of the given type, or null. */
    public Intent nextStarted(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Starts the next started screen of the given type, which the last tap must have opened. */
    public <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted(type);
        assertNotNull(intent);
        return start(type, intent);
    }

    private DeviceBean findTv() throws InterruptedException {
        DeviceSearchManager.getInstance().startSearch(app);
        DeviceSearchManager.getInstance().startSearch();
        DeviceBean[] found = new DeviceBean[1];
        assertTrue(waitFor(() -> {
            try {
                for (DeviceBean bean : DeviceSearchManager.getInstance().getDeviceList()) {
                    if (tv.mac().equals(bean.getMac())) {
                        found[0] = bean;
                    }
                }
            } catch (ConcurrentModificationException e) {
                // the search's own thread is adding the answer: read again on the next round
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The texts of the given view id in the shown children of a list, in order. */
    public static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The shown child of a list whose view of the given id reads text, or null. */
    public static View child(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(id);
            if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown child of a list whose view of the given id reads text, once the screen has laid it out. */
    public static View shownChild(ViewGroup list, int id, String text) throws InterruptedException {
        View[] found = new View[1];
        assertTrue(waitFor(() -> (found[0] = child(list, id, text)) != null));
        return found[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Real sockets answer on their own threads; the app's callbacks come through the main looper. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 30000);
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
