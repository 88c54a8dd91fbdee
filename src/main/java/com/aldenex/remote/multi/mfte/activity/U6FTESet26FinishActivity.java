/*
 * Final setup screen. Each resume posts 1064, which closes the name and guide screens, since both
 * finish on it, while this screen's own handler ignores that code. The button reports a "finish"
 * event and closes. Overriding finish clears VidaaApplication.finishSetupActive on every close
 * path. Event 1076 closes it, and 1082 drops the SDK connection.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.view.View;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;

import util.coded.IntegerCodedValue;

import app.util.Logger;

import app.logreport.ReportHelper;

import org.greenrobot.eventbus.EventBus;

public class U6FTESet26FinishActivity extends BaseActivity {

    private TextView actionButton;
    @Override
    public void finish() {
        super.finish();
        VidaaApplication.finishSetupActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so it re-posts each time the screen returns to
        // the foreground.
        EventBus.getDefault().post(new IntegerCodedValue(1064));
    }

    @Override
    protected void initView() {
        setContentView(2131427486);
        actionButton = (TextView) findViewById(R.id.btn_next);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.sendPaymentReport(v.getContext(), "finish", "7");
                finish();
            }
        });
        registerEventBus();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        Logger.debug("type == " + event.getCode());
        // Codes other than 1076 and 1082 are ignored, including the 1064 this screen posts.
        switch (event.getCode()) {
            case 1076:
                finish();
                break;
            case 1082:
                SdkConnectManager.getInstance().disConnect();
                break;
        }
    }

}
