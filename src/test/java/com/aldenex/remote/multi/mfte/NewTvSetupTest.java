package com.aldenex.remote.multi.mfte;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.U6MainActivity;
import com.aldenex.remote.multi.activity.U6DeviceActivity;
import com.aldenex.remote.multi.activity.U6FteSecurityActivity;
import com.aldenex.remote.multi.activity.personal.U6LoginActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet11Activity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet12WifiActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet21LocationActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet22UlaActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet24VoiceActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet25NameActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet26FinishActivity;
import com.aldenex.remote.multi.view.U6EditInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import app.ble.scan.BleScanManager;
import app.device.DeviceState;
import dialog.LoadingDialog;
import standin.tv.TvSetupBle;
import standin.tv.TvSetupSteps;

/**
 * First-time setup of a new TV over Bluetooth LE, from the device screen's "add new TV": the wizard finds the
 * stand-in TV's advertisement, a wrong PIN is refused and the right one goes on, the Wi-Fi settings (or, on a
 * cable, Ethernet) reach the TV, and over MQTT the TV leads the phone through location, terms, account, voice and
 * name to the finish page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTvSetupTest {
    private final PairedTv paired = new PairedTv();
    private TvSetupBle setup;

    @Before
    public void setUp() throws Exception {
        // the phone on Wi-Fi with the launcher up when the user adds a new TV
        paired.prepare();
        paired.start(U6MainActivity.class, null);
        // the phone: location and Bluetooth permissions granted, GPS and Bluetooth on
        shadowOf(paired.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) paired.app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((BluetoothManager) paired.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        setup = new TvSetupBle(paired.tv, "02:5A:00:00:FE:01", Collections.singletonMap("HomeNet", "correct-horse"));
        setup.advertise(paired.app);
    }

    @After
    public void tearDown() throws Exception {
        if (setup != null) {
            setup.stop();
        }
        DeviceState.getInstance().setDevice(null);
        // the app looks its Bluetooth adapter up once a process; each test's application has an adapter of its own
        Field adapter = BleScanManager.class.getDeclaredField("bluetoothAdapter");
        adapter.setAccessible(true);
        adapter.set(BleScanManager.Companion.getInstance(), null);
        paired.close();
    }

    @Test
    public void theWizardLeadsTheNewTvFromItsPinAndWifiToTheFinishPage() throws Exception {
        // the TV asks for the PIN it shows
        U6FteSecurityActivity security = openWizard();
        String wrong = setup.pin().equals("0000") ? "1111" : "0000";
        typePin(security, wrong);
        assertTrue(waitFor(() -> setup.pinsTried().contains(wrong)));
        TextView hint = security.findViewById(R.id.tv_settings_message);
        assertTrue(waitFor(() -> hint.getVisibility() == View.VISIBLE));
        assertEquals("", ((EditText) security.findViewById(R.id.edit_start1)).getText().toString());
        assertTrue(!security.isFinishing());
        assertTrue(waitFor(() -> !loading()));

        typePin(security, setup.pin());
        assertTrue(waitFor(security::isFinishing));
        // the closed PIN screen takes its loading dialog with it
        assertTrue(!loading());

        // with the PIN right, the TV lists its networks and the Wi-Fi page opens
        U6FTESet12WifiActivity wifi = next(U6FTESet12WifiActivity.class);
        TextView ssid = wifi.findViewById(R.id.ssid_text);
        ssid.performClick();
        PopupWindow popup = shadowOf(paired.app).getLatestPopupWindow();
        RecyclerView networks = popup.getContentView().findViewById(R.id.recycler_view);
        PairedTv.shownChild(networks, R.id.title, "HomeNet").performClick();
        PairedTv.idle();
        assertEquals("HomeNet", ssid.getText().toString());
        // a wrong password: the TV joins nothing and the page is free for another try
        U6EditInputView password = wifi.findViewById(R.id.password_input);
        password.editText.setText("wrong-horse");
        wifi.findViewById(R.id.connect_btn).performClick();
        assertTrue(loading());
        assertTrue(waitFor(() -> !loading()));
        assertNull(setup.joinedSsid());
        password.editText.setText("correct-horse");
        wifi.findViewById(R.id.connect_btn).performClick();

        assertTrue(waitFor(() -> "HomeNet".equals(setup.joinedSsid())));
        assertEquals("correct-horse", setup.joinedPassword());

        // on the network, the TV leads on over MQTT: its location page, where a country with time zones is picked
        U6FTESet21LocationActivity location = next(U6FTESet21LocationActivity.class);
        TextView country = location.findViewById(R.id.country_text);
        assertEquals("United Kingdom", country.getText().toString());
        assertEquals(View.GONE, location.findViewById(R.id.zone_layout).getVisibility());
        country.performClick();
        RecyclerView countries = shadowOf(paired.app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycler_view);
        PairedTv.shownChild(countries, R.id.title, "United States").performClick();
        assertTrue(waitFor(() -> location.findViewById(R.id.zone_layout).getVisibility() == View.VISIBLE));
        assertEquals("Eastern", ((TextView) location.findViewById(R.id.zone_text)).getText().toString());
        location.findViewById(R.id.btn_save).performClick();

        // the terms: the two that the rest rests on are taken, the advertising left off
        U6FTESet22UlaActivity terms = next(U6FTESet22UlaActivity.class);
        RecyclerView termList = terms.findViewById(R.id.recyclerView);
        View confirm = terms.findViewById(R.id.second_button);
        assertTrue(!confirm.isClickable());
        for (String term : new String[]{"Terms of Service", "Privacy Notice"}) {
            PairedTv.shownChild(termList, R.id.tv_title, term).findViewById(R.id.iv_icon).performClick();
        }
        assertTrue(confirm.isClickable());
        confirm.performClick();

        // the TV asks for an account; the user skips signing it in
        U6LoginActivity login = next(U6LoginActivity.class);
        login.findViewById(R.id.login_skip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_7f080090).performClick();

        // a voice assistant, then the TV's name
        U6FTESet24VoiceActivity voice = next(U6FTESet24VoiceActivity.class);
        PairedTv.shownChild(voice.findViewById(R.id.recycler_view), R.id.name_view, "Built-in voice").performClick();
        voice.findViewById(R.id.next_button).performClick();
        U6FTESet25NameActivity name = next(U6FTESet25NameActivity.class);
        PairedTv.shownChild(name.findViewById(R.id.recycler_view), R.id.name_view, "Bedroom TV")
                .findViewById(R.id.row_layout).performClick();
        name.findViewById(R.id.next_button).performClick();

        next(U6FTESet26FinishActivity.class);
        TvSetupSteps steps = paired.tv.setup();
        assertTrue(steps.finished());
        assertEquals("USA", steps.country());
        assertEquals("Eastern", steps.zone());
        assertEquals(Arrays.asList("pn1_terms", "pn2_privacy"), steps.acceptedTerms());
        assertEquals("Built-in voice", steps.voice());
        assertEquals("Bedroom TV", paired.tv.name());
    }

    @Test
    public void aTvOnACableJoinsOverEthernet() throws Exception {
        setup.plugCable();
        typePin(openWizard(), setup.pin());
        U6FTESet12WifiActivity network = next(U6FTESet12WifiActivity.class);
        assertEquals(network.getString(R.string.fte_press_ethernet),
                ((TextView) network.findViewById(R.id.ssid_text)).getText().toString());
        network.findViewById(R.id.connect_btn).performClick();
        assertTrue(waitFor(setup::joinedByCable));
        assertNull(setup.joinedSsid());
        // on the network by cable, the TV leads on over MQTT as it does over Wi-Fi
        next(U6FTESet21LocationActivity.class);
    }

    @Test
    public void bluetoothTurnedOnAtTheSystemPromptGoesOnToFindTheTv() throws Exception {
        BluetoothAdapter bluetooth = ((BluetoothManager) paired.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        bluetooth.disable();
        U6DeviceActivity devices = paired.start(U6DeviceActivity.class, null);
        devices.findViewById(R.id.search_layout).performClick();
        // the system asks to turn Bluetooth on, and the user accepts
        ShadowActivity.IntentForResult prompt = shadowOf(devices).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.intent.getAction());
        bluetooth.enable();
        shadowOf(devices).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        RecyclerView found = devices.findViewById(R.id.deviceList);
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() == 1));
    }

    /** From the launcher's device screen, "add new TV": the wizard finds the TV and comes to its PIN screen. */
    private U6FteSecurityActivity openWizard() throws InterruptedException {
        U6DeviceActivity devices = paired.start(U6DeviceActivity.class, null);
        devices.findViewById(R.id.search_layout).performClick();
        RecyclerView found = devices.findViewById(R.id.deviceList);
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() == 1));
        PairedTv.shownChild(found, R.id.deviceName, paired.tv.name()).performClick();

        U6FTESet11Activity start = next(U6FTESet11Activity.class);
        start.findViewById(R.id.fte_set_check).performClick();
        start.findViewById(R.id.set_screen).performClick();
        return next(U6FteSecurityActivity.class);
    }

    /** The wizard's next page, once the TV has led the phone to it. */
    private <T extends Activity> T next(Class<T> page) throws InterruptedException {
        Intent[] started = new Intent[1];
        assertTrue(page.getSimpleName(), waitFor(() -> (started[0] = paired.nextStarted(page)) != null));
        return paired.start(page, started[0]);
    }

    /** The loading dialog of a page waiting for the TV is up. */
    private static boolean loading() {
        return ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Types the PIN into the four boxes, first to fourth as the screen orders them. */
    private static void typePin(U6FteSecurityActivity security, String pin) {
        int[] boxes = {R.id.edit_start1, R.id.edit_end2, R.id.edit_end1, R.id.edit_start2};
        for (int i = 0; i < 4; i++) {
            ((EditText) security.findViewById(boxes[i])).setText(pin.substring(i, i + 1));
        }
        PairedTv.idle();
    }
}
