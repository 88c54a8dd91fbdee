/*
 * Toggles DlnaHeartbeat from a single text view and shows its state with the literal strings
 * "log_switch_opened" or "log_switch_closed". Below Android 11 (API R), a tap first makes sure
 * WRITE_EXTERNAL_STORAGE is granted, asking for it with request code 1003 when it is missing.
 */
package com.aldenex.remote.multi;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.ble.scan.DlnaHeartbeat;
import app.util.PermissionUtils;
import com.aldenex.remote.multi.activity.BaseActivity;

public class TestActivity extends BaseActivity {

    TextView statusText;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test);
        statusText = findViewById(R.id.status_text);
        // The label shows the heartbeat state at the time the screen is created.
        statusText.setText(DlnaHeartbeat.getInstance().isRunning() ? "log_switch_opened" : "log_switch_closed");
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On older releases a tap without the storage permission only asks for it and
                // returns, so the toggle happens on a later tap once the permission is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R ) {
                    if (!PermissionUtils.hasPermission(TestActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils.requestPermission(TestActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1003);
                        return;
                    }
                }

                // The state is read once, then stop or start3 is picked from it and the flag is
                // flipped with setRunning; the label is read back afterwards so it shows the
                // stored flag.
                boolean isRunning = DlnaHeartbeat.getInstance().isRunning();
                if (isRunning) {
                    DlnaHeartbeat.getInstance().stop();
                } else {
                    DlnaHeartbeat.getInstance().start3();
                }
                DlnaHeartbeat.getInstance().setRunning(!isRunning);
                statusText.setText(DlnaHeartbeat.getInstance().isRunning() ? "log_switch_opened" : "log_switch_closed");
            }
        });
        
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
