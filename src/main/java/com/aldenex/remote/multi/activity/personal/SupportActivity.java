/*
 * Shows the app version and three setting rows that open the support web page, the log-report
 * screen and the source-license screen. All three rows use this activity as their click listener,
 * and onClick tells them apart by view id.
 */
package com.aldenex.remote.multi.activity.personal;

import android.view.View;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.U6CustomSettingView;

import app.common.AppInfo;

import account.ActivityLauncher;

public class SupportActivity extends BaseActivity implements View.OnClickListener {
    private U6CustomSettingView itemFirst;
    private U6CustomSettingView itemSecond;
    private U6CustomSettingView itemThird;
    private TextView versionText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setout_setting_one:
                ActivityLauncher.openSupportWeb(this);
                break;
            case R.id.setout_setting_two:
                ActivityLauncher.openLogReport(this);
                break;
            case R.id.setout_setting_three:
                ActivityLauncher.openSourceLicense(this);
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.support_activity);
        itemFirst = findViewById(R.id.setout_setting_one);
        itemSecond = findViewById(R.id.setout_setting_two);
        itemThird = findViewById(R.id.setout_setting_three);
        versionText = findViewById(R.id.help_version);
        // The version name is shown with a leading "V", so a version name of 2.1 displays as
        // "V2.1".
        versionText.setText("V" + AppInfo.getInstance().getVersionName());
        itemFirst.setOnClickListener(this);
        itemSecond.setOnClickListener(this);
        itemThird.setOnClickListener(this);
    }
}
