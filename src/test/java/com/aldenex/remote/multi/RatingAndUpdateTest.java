/*
 * Drives the launcher, paired with a TV through PairedTv, into its rating prompt and its in-app
 * update dialog, and checks which preference flags each button writes. One test presets the
 * connection count and registers a store activity, connects, rates, and then checks that further
 * connection events are no longer counted. The other starts the launcher twice, without and then
 * with an offered update version, declines the offer, and checks that a third start stays quiet.
 * The helpers find a showing dialog by its type and title text, read view texts, and drain the
 * intents the app started.
 */
package com.aldenex.remote.multi;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.MessageDialog;
import app.dialog.ThreeButtonDialog;
import app.util.PrefsUtils;
import util.coded.IntegerCodedValue;

/**
 * The launcher's rating prompt (on the 3rd successful connection to a TV) and its in-app update check (Play Core's
 * AppUpdateManager, the stand-in in stubs/playcore, which reports no update unless set).
 */
@RunWith(RobolectricTestRunner.class)
public class RatingAndUpdateTest {
    /**
     * Holds the app context (paired.app), the TV link and the screens it started; each test must
     * close it in tearDown.
     */
    private final PairedTv paired = new PairedTv();

    @After
    public void tearDown() throws Exception {
        // Resets the update manager to offer nothing before closing, so the version offered in the
        // update test does not carry into later tests.
        AppUpdateManagerFactory.create(paired.app).setUpdateNotAvailable();
        paired.close();
    }

    @Test
    public void thirdConnectionAsksForARatingAndRatingOpensTheStore() throws Exception {
        // Registering a resolver for this exact intent lets the app's store launch resolve in
        // Robolectric; startedStore later matches it with filterEquals.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + paired.app.getPackageName()))
                .setPackage("com.android.vending");
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "com.android.vending.Store";
        shadowOf(paired.app.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        // With the stored count at 2, the connection made by open() is the third, which is the one
        // that shows the prompt.
        PrefsUtils.putInt(paired.app, "connect_device_num", 2);

        paired.open();
        assertTrue(waitFor(() -> shown(MessageDialog.class, R.id.title, R.string.vidaa_rate_title) != null));
        Dialog rating = shown(MessageDialog.class, R.id.title, R.string.vidaa_rate_title);
        assertEquals(paired.app.getString(R.string.vidaa_rate_info), text(rating, R.id.message));
        assertEquals(paired.app.getString(R.string.vidaa_rate), text(rating, R.id.remove));

        // The view with id remove carries the rate text checked above, so clicking it is the rate
        // choice.
        rating.findViewById(R.id.remove).performClick();
        PairedTv.idle();
        assertFalse(rating.isShowing());
        assertTrue(PrefsUtils.getBoolean2(paired.app, "connect_device_rate", false));
        assertTrue(startedStore(store));

        // a 10th connection would ask again: once rated, connections are no longer counted
        PrefsUtils.putInt(paired.app, "connect_device_num", 9);
        // Posts IntegerCodedValue(1006) on the EventBus; with connect_device_rate set, the count
        // stays at 9 and no rating dialog appears.
        EventBus.getDefault().post(new IntegerCodedValue(1006));
        PairedTv.idle();
        assertEquals(9, PrefsUtils.getInt2(paired.app, "connect_device_num", 0));
        assertNull(shown(MessageDialog.class, R.id.title, R.string.vidaa_rate_title));
    }

    @Test
    public void anOfferedUpdateShowsTheUpdateDialogUntilThatVersionIsDeclined() throws Exception {
        paired.prepare();
        paired.start(U6MainActivity.class, null);
        assertNull(shown(ThreeButtonDialog.class, R.id.title_text, R.string.u6_version_text));

        // The update check runs when the launcher starts, so the screens are closed and the
        // launcher is started again to see the offer of version 120.
        AppUpdateManagerFactory.create(paired.app).setUpdateAvailable(120);
        paired.closeScreens();
        paired.start(U6MainActivity.class, null);
        Dialog update = shown(ThreeButtonDialog.class, R.id.title_text, R.string.u6_version_text);
        assertNotNull(update);
        assertEquals(paired.app.getString(R.string.u6_version_content), text(update, R.id.message_text));

        // the first button stops the prompt for this version
        update.findViewById(R.id.first_buttton).performClick();
        assertFalse(update.isShowing());
        // Declining sets APP_UPDATE to false and stores the declined version, 120, under
        // APP_UPDATE_4; the next start then shows no dialog for that version.
        assertFalse(PrefsUtils.getBoolean2(paired.app, "APP_UPDATE", true));
        assertEquals(120, PrefsUtils.getInt2(paired.app, "APP_UPDATE_4", -1));
        paired.closeScreens();
        paired.start(U6MainActivity.class, null);
        assertNull(shown(ThreeButtonDialog.class, R.id.title_text, R.string.u6_version_text));
    }

    /** The showing dialog of the given type whose title view reads the given string, or null. */
    private Dialog shown(Class<? extends Dialog> type, int titleView, int title) {
        // getShownDialogs also returns dialogs that were later dismissed, hence the isShowing
        // check; matching on the title text tells apart dialogs of the same type.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()
                    && paired.app.getString(title).equals(text(dialog, titleView))) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // Throws if the dialog has no view with that id or the view is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private boolean startedStore(Intent store) {
        Intent started;
        // Each call consumes the queued started intents up to and including the match, so a later
        // call sees only newer starts.
        while ((started = shadowOf(paired.app).getNextStartedActivity()) != null) {
            if (started.filterEquals(store)) {
                return true;
            }
        }
        return false;
    }
}
