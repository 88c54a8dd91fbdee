package com.aldenex.remote.multi.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.CloudAccount;
import com.aldenex.remote.multi.R;
import com.ixsavo.baselibrary.bean.LogReportParam;

import com.aldenex.remote.multi.PairedTv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.AppInfo;
import app.logreport.ReportHelper;
import app.util.PrefsUtils;
import standin.cloud.CloudReports;
import standin.cloud.StandInCloud;

/**
 * The support screen of the profile tab: its licence row lists the open-source components, and its log-report row
 * opens the switch that lets the app's reports out: switched on it keeps the phone's report device id, switched off
 * a report the app sends (the launcher sends the "switch on" event at each start) goes nowhere, not even to the
 * report-address lookup of the cloud stand-in. (Reports sent while on: see com.ju.lib.datareport.DataReportTest.)
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SupportTest {

    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the launcher, from which the profile tab opens support, has made itself the top screen
        AppInfo.getInstance().setTopContext(app);
        StandInCloud.start();
    }

    @After
    public void tearDown() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        PrefsUtils.putBoolean(app, "log_report", false);
        StandInCloud.stop();
    }

    @Test
    public void theLicenceRowListsTheComponents() {
        SourceLicenseActivity licences = open(SourceLicenseActivity.class, R.id.setout_setting_three);
        RecyclerView list = licences.findViewById(R.id.recycler_license);

        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("https://github.com/eclipse/paho.mqtt.android",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_link)).getText().toString());
    }

    @Test
    public void theLogReportSwitchTurnsReportsOnWithThePhonesDeviceId() throws Exception {
        CloudAccount.signInAnonymously(app);
        LogReportActivity logReport = open(LogReportActivity.class, R.id.setout_setting_two);

        logReport.findViewById(R.id.log_switch_icon).performClick();

        assertTrue(PrefsUtils.getBoolean2(app, "log_report", false));
        String deviceId = PrefsUtils.getString2(app, "log_report_mdeviceid", "");
        assertFalse(PrefsUtils.getString2(app, "phone_device_id", "").isEmpty());
        assertTrue(deviceId.endsWith(PrefsUtils.getString2(app, "phone_device_id", "")));
        assertEquals(deviceId, LogReportParam.getInstance().getMdeviceid());
        // A report sent now would stop at ReportManager.getReporter: its key, Decoder.firstKey, is empty in this tree.
    }

    @Test
    public void switchedOffNothingIsSent() throws Exception {
        CloudAccount.signInAnonymously(app);
        LogReportActivity logReport = open(LogReportActivity.class, R.id.setout_setting_two);
        logReport.findViewById(R.id.log_switch_icon).performClick();
        logReport.findViewById(R.id.log_switch_icon).performClick();
        assertFalse(PrefsUtils.getBoolean2(app, "log_report", true));

        ReportHelper.sendEventSwitchReport(app, true);

        assertFalse(waitFor(() -> !CloudReports.current().strategyRequests().isEmpty(), 1000));
    }

    // Opens the support screen, taps one of its rows and opens the screen the row starts.
    private <T extends Activity> T open(Class<T> screen, int row) {
        ActivityController<SupportActivity> support = Robolectric.buildActivity(SupportActivity.class).setup();
        screens.add(support);
        support.get().findViewById(row).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return controller.get();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10000);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        return PairedTv.waitFor(condition, millis);
    }
}
