/*
 * Receives the capture session state for CameraController and either installs the configured
 * session and builds the preview request, or reports the configuration failure as a failed scan.
 * It reads and writes the controller's package-private fields directly, so it must share the
 * package with CameraController.
 */
package com.torrator.android.dyscan;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Camera capture session callback that configures the capture request once the session is ready.
 */
final class SessionStateCallback extends CameraCaptureSession.StateCallback
{
    final CameraController controller;

    SessionStateCallback(CameraController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onConfigured(CameraCaptureSession session)
    {
        // The camera is already closed
        if (controller.cameraDevice == null) return;

        // Stored before applyCaptureRequest, which starts the repeating request only when a
        // session is set.
        controller.captureSession = session;

        controller.applyCaptureRequest();
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session)
    {
        AppLogger.logErrorMessage("Configure failed");

        ScanReportTask report = new ScanReportTask(controller.scanView, "POST", controller.cameraInfo, controller.scanView.sessionId, controller.scanView.apiKey);
        report.payload.putBoolean("scanSuccessful", false);
        report.payload.putString("error", "camera config failed");
        controller.scanView.addScanDetails(report.payload);
        report.execute();
        controller.scanView.errorReported = true;
        controller.scanView.onCameraError();
    }
}
