package com.aldenex.remote.multi.activity;

import static com.aldenex.remote.multi.PairedTv.child;
import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.U6MainActivity;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devicesearch.DeviceSearchManager;
import app.mqtt.client.MainMqttClient;
import app.store.DeviceConnectStore;

/**
 * Finding, connecting to and pairing with a TV through the app's own screens, against the stand-in TV on 127.0.0.1
 * (UDP search on 36671, MQTT over TLS on 36669): the device screen lists the TV its search finds and its connect
 * button connects; the launcher connects to the TV it finds by itself; the TV's PIN request opens
 * U6SecurityActivity, whose digit boxes send the PIN; a new start reconnects to the last TV.
 */
@RunWith(RobolectricTestRunner.class)
public class TvLinkTest {
    private final PairedTv paired = new PairedTv();

    @Before
    public void setUp() throws Exception {
        paired.prepare();
    }

    @After
    public void tearDown() throws Exception {
        paired.close();
    }

    @Test
    public void aWrongPinDoesNotPairAndTheDeviceScreensConnectButtonAsksAgainForTheRightOne() throws Exception {
        // the launcher connects to the TV its search finds, and the TV asks for its PIN
        paired.start(U6MainActivity.class, null);
        U6SecurityActivity pinScreen = pinScreen();
        String wrong = String.format("%04d", (Integer.parseInt(paired.tv.pin()) + 1) % 10000);

        type(pinScreen, wrong);

        assertTrue(waitFor(() -> pinScreen.findViewById(R.id.error_text).getVisibility() == View.VISIBLE));
        assertFalse(pinScreen.isFinishing());
        assertNull(SdkManager.getInstance().getConnectedDevice());
        assertTrue(paired.tv.pairedClients().isEmpty());
        assertTrue(DeviceConnectStore.getInstance().findByMac(paired.tv.mac()).isEmpty());

        // the user closes the PIN screen, opens the device screen and taps the TV's connect button
        pinScreen.findViewById(R.id.close_button).performClick();
        U6DeviceActivity devices = paired.start(U6DeviceActivity.class, null);
        PairedTv.shownChild(devices.findViewById(R.id.content_list), R.id.item_label, paired.tv.name()).findViewById(R.id.item_connect_view).performClick();
        type(pinScreen(), paired.tv.pin());
        paired.awaitLink();

        assertTrue(waitFor(() -> connected() != null));
        assertTrue(paired.tv.pairedClients().contains(MainMqttClient.getInstance().getCurrentClientId()));
        assertEquals(1, DeviceConnectStore.getInstance().findByMac(paired.tv.mac()).size());
        // the TV's row shows it connected
        assertTrue(waitFor(() -> devices.getString(R.string.App_Connected).equals(((TextView) child(
                devices.findViewById(R.id.content_list), R.id.item_label, paired.tv.name())
                .findViewById(R.id.tv_connect_status)).getText().toString())));
    }

    @Test
    public void theStartReconnectsToTheLastTvWithoutAPin() throws Exception {
        // an earlier session: the launcher connected to the TV it found, the PIN paired it, the app saved it
        paired.start(U6MainActivity.class, null);
        type(pinScreen(), paired.tv.pin());
        paired.awaitLink();
        assertTrue(waitFor(() -> connected() != null));
        paired.closeScreens();
        MainMqttClient.getInstance().disconnectSilently();
        SdkManager.getInstance().clearConnectedDevice();
        DeviceSearchManager.getInstance().clearDevices();
        DeviceSearchManager.getInstance().release();
        int commandsBefore = paired.tv.commands().size();

        paired.start(U6MainActivity.class, null);

        assertTrue(waitFor(() -> connected() != null));
        assertFalse(paired.tv.commands().subList(commandsBefore, paired.tv.commands().size())
                .contains("vidaa_app_connect"));
        assertNull(paired.nextStarted(U6SecurityActivity.class));
    }

    /** The TV shows a PIN and asks the phone for it; waits for the app to open the PIN screen and starts it. */
    private U6SecurityActivity pinScreen() throws Exception {
        Intent[] pin = new Intent[1];
        assertTrue(waitFor(() -> (pin[0] = paired.nextStarted(U6SecurityActivity.class)) != null));
        assertNotNull(paired.tv.pin());
        return paired.start(U6SecurityActivity.class, pin[0]);
    }

    /** Types the digits one by one into the box that has the focus, as the user does. */
    private static void type(Activity pinScreen, String digits) {
        for (char digit : digits.toCharArray()) {
            ((EditText) pinScreen.getWindow().getDecorView().findFocus()).setText(String.valueOf(digit));
        }
    }

    /** The TV the app took as connected and current (the launcher's and device screen's TV), or null. */
    private DeviceBean connected() {
        DeviceBean connected = SdkManager.getInstance().getConnectedDevice();
        DeviceBean current = DeviceSearchManager.getInstance().getCurrentDevice();
        return connected != null && current != null && paired.tv.mac().equals(current.getMac())
                && paired.tv.mac().equals(connected.getMac()) ? current : null;
    }
}
