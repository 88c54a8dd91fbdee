// Stand-in for the card-scanner SDK's scan view (the SDK's core is not served). No recogniser is written.
package com.torrator.android.dyscan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.util.UUID;

/**
 * Stand-in: the scan view. It shows the camera's preview (through CameraController) under a shade
 * with a card-shaped hole and its corners, and ends its screen with the card read or with an
 * error. The recogniser that reads the card from the camera's frames is not written; whatever
 * plays it hands its card to cardRecognised.
 */
public class DyScanView extends FrameLayout implements BoundsProvider {
    /** A card's width to height (85.6 x 54 mm). */
    private static final float CARD_RATIO = 720f / 454f;

    final String sessionId = UUID.randomUUID().toString();
    /** The key for the SDK's servers; the app gives none. */
    String apiKey;
    boolean errorReported;
    Handler backgroundHandler;
    private HandlerThread backgroundThread;
    private final CameraController camera;
    private final long createdAt = SystemClock.elapsedRealtime();

    DyScanView(Activity activity) {
        super(activity);
        AutoFitTextureView preview = new AutoFitTextureView(activity);
        BGView shade = new BGView(activity, null);
        CornerView corners = new CornerView(activity, null);
        shade.boundsProvider = this;
        corners.boundsProvider = this;
        addView(preview);
        addView(shade);
        addView(corners);
        camera = new CameraController(this, preview, CameraState.getInstance(), this);
    }

    Activity getActivity() {
        return (Activity) getContext();
    }

    void startScan() {
        backgroundThread = new HandlerThread("DyScanCamera");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        camera.startCamera();
    }

    void stopScan() {
        camera.closeCamera();
        backgroundThread.quitSafely();
    }

    /** The card read from the camera's frames ends the scan; none is taken while the camera is closed. */
    public void cardRecognised(CreditCard card) {
        if (camera.isCameraOpen()) {
            finish(Activity.RESULT_OK, new Intent().putExtra(DyScanActivity.SCAN_RESULT, card));
        }
    }

    void addScanDetails(Bundle payload) {
        payload.putLong("scanDurationMs", SystemClock.elapsedRealtime() - createdAt);
    }

    void onCameraStarted() {
        AppLogger.logInfo("camera started, session " + sessionId);
    }

    void onPermissionDenied() {
        finish(Activity.RESULT_CANCELED, null);
    }

    void onCameraError() {
        finish(Activity.RESULT_CANCELED, null);
    }

    private void finish(int resultCode, Intent data) {
        final Activity activity = getActivity();
        activity.runOnUiThread(() -> {
            activity.setResult(resultCode, data);
            activity.finish();
        });
    }

    /** The card area: nine tenths of the view's width, a card's shape, in the middle. */
    @Override
    public void copyBounds(RectF out) {
        float width = getWidth() * 0.9f;
        float height = width / CARD_RATIO;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        out.set(left, top, left + width, top + height);
    }

    @Override
    public float getTopOffset() {
        RectF bounds = new RectF();
        copyBounds(bounds);
        return bounds.top;
    }

    @Override
    public float getBottomOffset() {
        RectF bounds = new RectF();
        copyBounds(bounds);
        return bounds.bottom;
    }
}
