/*
 * Drives the screensaver screen's method channel the way its Dart side would. Each test signs a
 * fresh account up on a StandInCloud shared by the whole class, opens the screen from the
 * launcher's profile tab, then sends method calls through the Flutter engine's binary messenger.
 * Answers land in a Reply object that waitFor polls while idling the main looper. Setup runs in a
 * fixed order: cloud, media rows, account, launcher, then the screen whose engine supplies the
 * messenger.
 */
package com.aldenex.remote.multi.activity.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.aldenex.remote.multi.CloudAccount;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.U6MainActivity;
import com.aldenex.remote.multi.activity.media.MediaRows;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import account.AccountApi;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import standin.cloud.StandInCloud;

/**
 * The TV's screensaver photos on the Flutter screen (ScreensaverActivity): the Dart side's calls on its channel
 * list the signed-in account's photos from the cloud stand-in, upload a photo of the phone (a MediaStore row) and
 * delete one. The HiCloud sign-in runs on the JDK's own TLS, so Conscrypt stays out.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ScreensaverPhotosTest {
    /**
     * The channel name every call in this class goes out on, uploads, listings and deletes alike.
     */
    private static final String CHANNEL = "com.vidaa.remote/screensaver";
    private static StandInCloud cloud;
    private static int serial;

    private Context context;
    private ActivityController<U6MainActivity> launcher;
    private ActivityController<ScreensaverActivity> controller;
    /**
     * The messenger of the screen's own engine; each call here is sent through it as if it came
     * from Dart.
     */
    private BinaryMessenger dart;

    @BeforeClass
    public static void startCloud() throws Exception {
        // Started once and shared by all tests; accounts, not a restart, keep their photos apart.
        cloud = StandInCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        StandInCloud.stop();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MediaRows.install();
        // A new account for each test, so photos uploaded by an earlier test never show up in a
        // later listing; the empty-listing test relies on this.
        CloudAccount.signUp(context, cloud, "saver" + (++serial) + "@mail.test");
        // the profile's "connect TV" row of the launcher opens the screen
        launcher = Robolectric.buildActivity(U6MainActivity.class).setup();
        launcher.get().findViewById(R.id.profileLayout).performClick();
        // Runs one second of main-looper time so the work posted by the tab click is done before
        // the next row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.get().findViewById(R.id.connectTvSetting).performClick();
        // Robolectric records the intent rather than starting the screen; the test builds the
        // screen itself from that intent.
        Intent open = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(ScreensaverActivity.class.getName(), open.getComponent().getClassName());
        controller = Robolectric.buildActivity(ScreensaverActivity.class, open).setup();
        // Read only after setup(), once the screen has created its engine.
        dart = controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    @After
    public void tearDown() {
        // Null when setUp failed before the screen was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (launcher != null) {
            launcher.pause().stop().destroy();
        }
        // Cancels the account's token refresh so it does not carry into the next test.
        AccountApi.cancelTokenRefresh();
    }

    @Test
    public void aPhotoOfThePhoneIsUploadedListedAndDeleted() throws Exception {
        // A 64 by 48 photo row; its numeric id, as a string, is what the upload call's "ids" list
        // carries.
        long id = ContentUris.parseId(MediaRows.addPhoto("DCIM/Camera", "garden.png", 64, 48, 1700000300L));
        HashMap<String, Object> upload = new HashMap<>();
        upload.put("ids", new ArrayList<>(List.of(String.valueOf(id))));
        // This Reply is never read; the test watches the screen's progress fields instead.
        dart.send(CHANNEL, new MethodCall("uploadPhotos", upload), new Reply());

        // the progress the screen reports: one photo done, one uploaded
        ScreensaverActivity screen = controller.get();
        // uploadIndex reaches 1 once the single photo is done.
        assertTrue(waitFor(() -> screen.uploadIndex == 1));
        assertEquals(1, screen.uploadProgress);
        List<Map<String, String>> photos = listPhotos();
        assertEquals(1, photos.size());
        assertNotNull(photos.get(0).get("objectId"));

        // deleting the listed photo (Dart names its record by the list's uniqueId) leaves the account none
        HashMap<String, String> entry = new HashMap<>();
        entry.put("objectId", photos.get(0).get("objectId"));
        // The Dart side names its record by the listing's uniqueId, sent here as program_id.
        entry.put("program_id", photos.get(0).get("uniqueId"));
        HashMap<String, Object> delete = new HashMap<>();
        delete.put("list", new ArrayList<>(List.of(entry)));
        // true is the screen's answer that the cloud removed the photo.
        assertEquals(true, call("deletePhotos", delete));
        assertEquals(List.of(), listPhotos());
    }

    @Test
    public void anAccountWithNoPhotosListsNone() throws Exception {
        assertEquals(List.of(), listPhotos());
    }

    @Test
    public void aPhotoTheCloudNoLongerHasCannotBeDeleted() throws Exception {
        HashMap<String, String> entry = new HashMap<>();
        // An objectId the account never uploaded; the answer is false, not an error, since call
        // also asserts that no error came back.
        entry.put("objectId", "0123456789abcdef0123456789abcdef");
        entry.put("program_id", "1");
        HashMap<String, Object> delete = new HashMap<>();
        delete.put("list", new ArrayList<>(List.of(entry)));
        assertEquals(false, call("deletePhotos", delete));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, String>> listPhotos() throws InterruptedException {
        // Takes no arguments; the cast is unchecked because the answer arrives as a plain Object.
        return (List<Map<String, String>>) call("downloadPhotos", null);
    }

    /** A call from Dart on the screensaver channel, and the answer the app gives it. */
    private Object call(String method, Object arguments) throws InterruptedException {
        Reply reply = new Reply();
        dart.send(CHANNEL, new MethodCall(method, arguments), reply);
        // The message names the method when no answer arrives in time.
        assertTrue("no answer to " + method, waitFor(() -> reply.answered));
        assertNull(reply.error);
        return reply.value;
    }

    /**
     * Set from other threads: each callback writes its value or error before the volatile answered
     * flag, so a reader that sees answered true also sees them.
     */
    private static class Reply implements MethodChannel.Result {
        volatile boolean answered;
        volatile Object value;
        volatile String error;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            error = errorCode;
            answered = true;
        }

        @Override
        public void notImplemented() {
            error = "not implemented";
            answered = true;
        }
    }

    // The cloud answers on its own threads; the app's callbacks come through the main looper.
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 seconds and returns false, so the caller's assert fails with its own
        // message.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs the callbacks the app has posted to the main looper before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
