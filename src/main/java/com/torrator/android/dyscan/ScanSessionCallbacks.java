package com.torrator.android.dyscan;

/**
 * Abstract hooks a scan session exposes for camera, torch, detection state and lifecycle control.
 */
public abstract class ScanSessionCallbacks {

    public abstract boolean isCardDetected();
    public abstract boolean isTorchEnabled();
    public abstract ReportScanApiTask.AmbientSource getAmbientSource();
    public abstract void stopScan();
    public abstract void startScan();
    public abstract boolean isCameraReady();
    public abstract void releaseResources();
}
