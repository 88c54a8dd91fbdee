package com.aldenex.remote.multi.mfte;

import static com.aldenex.remote.multi.PairedTv.laidOut;
import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.aldenex.remote.multi.mfte.activity.U6FTESet11Activity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet12WifiActivity;
import com.aldenex.remote.multi.view.U6EditInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.device.DeviceState;
import standin.tv.TvSetupBle;

/**
 * First-time setup of a new TV over Bluetooth LE, from the device screen's "add new TV": the wizard finds the
 * stand-in TV's advertisement, a wrong PIN is refused and the right one goes on, and the Wi-Fi settings reach the TV.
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
        paired.close();
    }

    @Test
    public void theWizardFindsTheNewTvChecksItsPinAndGivesItTheWifi() throws Exception {
        // the launcher's device screen, "add new TV"
        U6DeviceActivity devices = paired.start(U6DeviceActivity.class, null);
        devices.findViewById(R.id.search_layout).performClick();
        RecyclerView found = devices.findViewById(R.id.deviceList);
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() == 1));
        View row = PairedTv.child(laidOut(found), R.id.deviceName, paired.tv.name());
        assertNotNull(row);
        row.performClick();

        Intent wizard = paired.nextStarted(U6FTESet11Activity.class);
        assertNotNull(wizard);
        U6FTESet11Activity start = paired.start(U6FTESet11Activity.class, wizard);
        start.findViewById(R.id.fte_set_check).performClick();
        start.findViewById(R.id.set_screen).performClick();

        // the TV asks for the PIN it shows
        Intent[] pinScreen = new Intent[1];
        assertTrue(waitFor(() -> (pinScreen[0] = paired.nextStarted(U6FteSecurityActivity.class)) != null));
        U6FteSecurityActivity security = paired.start(U6FteSecurityActivity.class, pinScreen[0]);
        String wrong = setup.pin().equals("0000") ? "1111" : "0000";
        typePin(security, wrong);
        assertTrue(waitFor(() -> setup.pinsTried().contains(wrong)));
        TextView hint = security.findViewById(R.id.tv_settings_message);
        assertTrue(waitFor(() -> hint.getVisibility() == View.VISIBLE));
        assertEquals("", ((EditText) security.findViewById(R.id.edit_start1)).getText().toString());
        assertTrue(!security.isFinishing());

        typePin(security, setup.pin());
        assertTrue(waitFor(security::isFinishing));

        // with the PIN right, the TV lists its networks and the Wi-Fi page opens
        Intent[] wifiScreen = new Intent[1];
        assertTrue(waitFor(() -> (wifiScreen[0] = paired.nextStarted(U6FTESet12WifiActivity.class)) != null));
        U6FTESet12WifiActivity wifi = paired.start(U6FTESet12WifiActivity.class, wifiScreen[0]);
        TextView ssid = wifi.findViewById(R.id.ssid_text);
        ssid.performClick();
        PopupWindow popup = shadowOf(paired.app).getLatestPopupWindow();
        RecyclerView networks = popup.getContentView().findViewById(R.id.recycler_view);
        View home = PairedTv.child(laidOut(networks), R.id.title, "HomeNet");
        assertNotNull(home);
        home.performClick();
        PairedTv.idle();
        assertEquals("HomeNet", ssid.getText().toString());
        ((U6EditInputView) wifi.findViewById(R.id.password_input)).editText.setText("correct-horse");
        assertNull(setup.joinedSsid());
        wifi.findViewById(R.id.connect_btn).performClick();

        assertTrue(waitFor(() -> "HomeNet".equals(setup.joinedSsid())));
        assertEquals("correct-horse", setup.joinedPassword());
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
