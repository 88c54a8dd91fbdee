// Stand-in for the card-scanner SDK's scan screen (the SDK's core is not served). No recogniser is written.
package com.torrator.android.dyscan;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in: the scan screen. It holds a DyScanView, which runs the camera while the screen is in
 * front and gives the card read back as the extra SCAN_RESULT.
 */
public class DyScanActivity extends Activity {
    static final String SCAN_RESULT = "com.torrator.android.dyscan.scanResult";

    private DyScanView scanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanView = new DyScanView(this);
        setContentView(scanView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanView.startScan();
    }

    @Override
    protected void onPause() {
        scanView.stopScan();
        super.onPause();
    }
}
