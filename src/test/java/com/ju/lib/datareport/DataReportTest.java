package com.ju.lib.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aldenex.remote.multi.PairedTv;
import com.ju.lib.datareport.dynamic.DynamicConfigure;
import com.ju.lib.datareport.dynamic.DynamicRequestInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudReports;
import standin.cloud.StandInCloud;

/**
 * A data report on its way to the cloud stand-in, as app/logreport/ReportHelper hands it to the report library (with
 * a reporter key of the test's own: the app's key, Decoder.firstKey, is empty in this tree): the library stores the
 * event, looks up the report addresses with the domain lookup and asks the policy address it got for the strategy,
 * naming its key. The upload that should follow cannot happen: the strategy comes sealed with DotStrategyFetcher's
 * cipher, whose key and IV are placeholders of 17 characters that AES refuses, so neither the stand-in nor the app
 * can use it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataReportTest {
    private static final String REPORTER_KEY = "standin-reporter";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInCloud.start();
        CloudReports.current().collect("200000");
    }

    @After
    public void tearDown() {
        StandInCloud.stop();
    }

    @Test
    public void aReportAsksTheLookedUpPolicyAddressForItsStrategy() throws Exception {
        DynamicRequestInfo info = new DynamicRequestInfo();
        info.setDeviceId("standin-device");
        Map<String, String> event = new HashMap<>();
        event.put("eventcode", "200000");
        event.put("eventType", "200");
        event.put("eventPos", "000");
        event.put("appKey", REPORTER_KEY);

        ReportManager.init(app, "standin-device", "1.0").setDynamicConfigure(new DynamicConfigure(info, 1))
                .getReporter(REPORTER_KEY).report(event);

        assertTrue(waitFor(() -> !CloudReports.current().strategyRequests().isEmpty()));
        Map<String, String> asked = CloudReports.current().strategyRequests().get(0);
        assertEquals(REPORTER_KEY, asked.get("appKey"));
        assertEquals("0", asked.get("policySeq"));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return PairedTv.waitFor(condition, 10000);
    }
}
