// Stand-in for the card-scanner SDK's camera state (the SDK's core is not served).
package com.torrator.android.dyscan;

import android.util.Log;

/** Stand-in: what the camera last reported and when things happened, kept for the scan reports. */
final class CameraState {
    private static final CameraState instance = new CameraState();

    /** When three corners of the card were first seen, in milliseconds since the epoch. */
    Long cornersFound;
    String camDisconnStack;
    String camErrorStack;
    Integer sensorSensitivity;
    Float f_lensFocusDistRes;
    int h_previewHeight;
    int i_previewWidth;

    static CameraState getInstance() {
        return instance;
    }

    Long markCornersFound() {
        return System.currentTimeMillis();
    }

    String captureStackTrace() {
        return Log.getStackTraceString(new Throwable());
    }
}
