/*
 * Blocking dialog-style screen whose only exit is its confirm button, which finishes every
 * activity in the task and ends the process.
 */
package com.aldenex.remote.multi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.aldenex.remote.multi.R;

public class HotelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width minus 24 pixels, with no dp conversion.
        params.width  = (int)getResources().getDisplayMetrics().widthPixels - 24;
        getWindow().setAttributes(params);

        findViewById(R.id.v_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                System.exit(0);
            }
        });
        setFinishOnTouchOutside(false);
    }

    /**
     * Left empty so the back key cannot dismiss the screen.
     */
    @Override
    public void onBackPressed() {

    }
}
