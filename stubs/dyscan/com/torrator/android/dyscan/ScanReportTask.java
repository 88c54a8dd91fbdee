// Stand-in for the card-scanner SDK's report task (the SDK's core is not served). The SDK's report server is not rebuilt: a report goes to the log.
package com.torrator.android.dyscan;

import android.graphics.Rect;
import android.os.Bundle;

/**
 * Stand-in: a scan report (the payload the scanner fills, with the camera's details). The SDK's
 * report server is not rebuilt, so execute writes the report to the log.
 */
final class ScanReportTask {
    final Bundle payload = new Bundle();
    private final String method;
    private final AmbientSource camera;
    private final String sessionId;

    ScanReportTask(DyScanView view, String method, AmbientSource camera, String sessionId, String apiKey) {
        this.method = method;
        this.camera = camera;
        this.sessionId = sessionId;
    }

    void execute() {
        AppLogger.logInfo("scan report " + method + " session " + sessionId + ": " + payload
                + (camera != null ? " camera " + camera.hardwareLevel : ""));
    }

    /** The camera's details as the scanner read them. */
    static final class AmbientSource {
        String hardwareLevel;
        int[] capabilities;
        boolean manualFocusSupported;
        Float minFocusDistance;
        String focusCalibration;
        Rect activeArraySize;
        boolean opticalStabilizationSupported;
        Integer maxAfRegions;
        String infoVersion;
        boolean manualFocusFailed;
    }
}
