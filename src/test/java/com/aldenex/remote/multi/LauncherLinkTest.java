/*
 * Checks that a browsable view link with either scheme resolves to exactly one activity,
 * U6MainActivity. It then launches the launcher with a targetPage=fte link and looks through the
 * activities it started for U6DeviceActivity, which must carry "fte" as its "info" extra.
 */
package com.aldenex.remote.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.aldenex.remote.multi.activity.U6DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** A link from a browser or a mail: both schemes resolve to the launcher, and a fte link opens the device page. */
@RunWith(RobolectricTestRunner.class)
public class LauncherLinkTest {

    @Test
    public void browsableLinksOpenTheLauncherAndFteOpensTheDevicePage() {
        for (String scheme : new String[] {"nettovidaa", "nettovidaaorvivid"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://open?targetPage=emailsend"))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(link, 0);
            assertEquals(1, found.size());
            assertEquals(U6MainActivity.class.getName(), found.get(0).activityInfo.name);
        }

        Intent fte = new Intent(Intent.ACTION_VIEW, Uri.parse("nettovidaa://open?targetPage=fte"));
        U6MainActivity activity = Robolectric.buildActivity(U6MainActivity.class, fte).setup().get();
        // Lets the launcher act on the link, including any delayed start within the second.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent started;
        // Skips started activities of other classes. If no U6DeviceActivity is among them, started
        // ends as null and the test fails on the next line.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !U6DeviceActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals("fte", started.getStringExtra("info"));
    }
}
