/*
 * Tests the card form end to end under Robolectric. The test builds the main activity, signs up
 * against the server StandInCloud starts, registers a back camera and grants CAMERA. It then opens
 * the payment screen and builds each next screen from the intent the previous one started. The
 * scanner gets a preview surface and a recognised card until it finishes, and its result is passed
 * back to the form through receiveResult. tearDown destroys the activities in the reverse order of
 * creation, then clears the account state and stops the server.
 */
package com.aldenex.remote.multi.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.remote.multi.CloudAccount;
import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.U6MainActivity;
import com.ixsavo.baselibrary.view.InputView;
import com.torrator.android.dyscan.CreditCard;
import com.torrator.android.dyscan.DyScanActivity;
import com.torrator.android.dyscan.DyScanView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.HashMap;

import account.AccountApi;
import standin.cloud.StandInCloud;

/**
 * Signed in, the payment screen's method row opens the card form, as the cloud reports no payment method yet; the
 * form's scan button opens the card scanner on Robolectric's back camera and the card read there comes back into
 * the number and expiry fields.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CardScanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<U6MainActivity> home;
    private ActivityController<PaymentActivity> payment;
    private ActivityController<PaymentMethodActivity> form;
    private ActivityController<DyScanActivity> scanner;

    @After
    public void tearDown() {
        // The scanner finishes itself after a card, so it is destroyed here only if it is not
        // destroyed yet.
        if (scanner != null && !scanner.get().isDestroyed()) {
            scanner.pause().stop().destroy();
        }
        if (form != null) {
            form.pause().stop().destroy();
        }
        // payment and home are not null-checked, so a test that fails before building them also
        // fails here.
        payment.pause().stop().destroy();
        home.pause().stop().destroy();
        // Stops the token refresh started by sign-up, so no refresh runs after the test.
        AccountApi.cancelTokenRefresh();
        AccountApi.clearAccountData(app);
        StandInCloud.stop();
    }

    @Test
    public void theScanButtonReadsTheCardThroughTheCameraIntoTheForm() throws Exception {
        // The main activity is built before sign-up and before the payment screen opens.
        home = Robolectric.buildActivity(U6MainActivity.class).setup();
        CloudAccount.signUp(app, StandInCloud.start(), "card@mail.test");
        // The camera is registered before the scanner is built, so CameraManager already lists it.
        addBackCamera();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        payment = Robolectric.buildActivity(PaymentActivity.class).setup();
        TextView method = payment.get().findViewById(R.id.payment_method_value);
        // The method text fills once the payment screen has its answer from the cloud; the wait
        // gives it up to 10000.
        assertTrue(PairedTv.waitFor(() -> method.getText().length() > 0, 10000));
        payment.get().findViewById(R.id.payment_method_layout).performClick();
        // Robolectric only records the started intent, so the test builds PaymentMethodActivity
        // from it on the next line.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentMethodActivity.class.getName(), opened.getComponent().getClassName());
        form = Robolectric.buildActivity(PaymentMethodActivity.class, opened).setup();
        InputView number = form.get().findViewById(R.id.inp_card_number);

        number.getRightView().performClick();
        // Keeps the recorded request; its intent is passed back to receiveResult so the form
        // matches the result to the scan.
        ShadowActivity.IntentForResult scan = shadowOf(form.get()).getNextStartedActivityForResult();
        assertEquals(DyScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        scanner = Robolectric.buildActivity(DyScanActivity.class, scan.intent).setup();
        // the scanner's view, its camera preview first
        DyScanView view = (DyScanView) ((ViewGroup) scanner.get().findViewById(android.R.id.content)).getChildAt(0);
        // the display's part: Robolectric draws no TextureView, so the preview's surface is handed over here
        TextureView preview = (TextureView) view.getChildAt(0);
        // Robolectric draws no TextureView, so this surface is set on the preview and reported as
        // available by hand.
        SurfaceTexture surface = new SurfaceTexture(false);
        preview.setSurfaceTexture(surface);
        // A portrait size matching the 1920x1080 stream turned sideways.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1080, 1920);
        // the recogniser's part: the card it reads from the open camera's frames
        CreditCard card = new CreditCard("4111111111111111", 7, 2029, false, null, null, new HashMap<>());
        // The card is offered again on every poll until the scanner is finishing, so the test does
        // not depend on when the camera has opened.
        assertTrue(PairedTv.waitFor(() -> {
            view.cardRecognised(card);
            return scanner.get().isFinishing();
        }, 10000));

        // Hands the form the result code and intent the scanner set when it finished, as
        // onActivityResult would.
        shadowOf(form.get()).receiveResult(scan.intent, shadowOf(scanner.get()).getResultCode(),
                shadowOf(scanner.get()).getResultIntent());
        InputView expiry = form.get().findViewById(R.id.inp_expiry);
        assertEquals("4111111111111111", number.getEt_input().getText().toString());
        // Month 7 and year 2029 are shown as two-digit MM/YY: "07/29".
        assertEquals("07/29", expiry.getEt_input().getText().toString());
    }

    private void addBackCamera() {
        // Starts with no values; each one below is set through the shadow.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = Shadow.extract(back);
        camera.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // With a back lens and a sensor orientation of 90, frames are rotated to suit the portrait
        // surface.
        camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // the camera's own formats: 0x21 (BLOB) gives JPEG, PRIVATE the preview
        StreamConfiguration[] streams = {
                new StreamConfiguration(0x21, 1920, 1080, false),
                new StreamConfiguration(ImageFormat.PRIVATE, 1920, 1080, false),
        };
        // No minimum frame durations or stall durations are given for the two streams.
        StreamConfigurationDuration[] none = {};
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(streams, none, none,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, true));
        // Registers the camera as id "0" with the characteristics built above.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);
    }
}
