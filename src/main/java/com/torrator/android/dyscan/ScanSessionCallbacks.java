/*
 * Declares the camera and flash operations a scan session calls; each is abstract, so subclasses
 * supply all behavior.
 */
package com.torrator.android.dyscan;

public abstract class ScanSessionCallbacks {

    public abstract boolean hasFlash();
    public abstract boolean isFlashOn();
    public abstract ScanReportTask.AmbientSource getCameraInfo();
    public abstract void closeCamera();
    public abstract void startCamera();
    public abstract boolean isCameraOpen();
    public abstract void toggleFlash();
}
