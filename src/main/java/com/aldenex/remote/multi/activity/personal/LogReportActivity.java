/*
 * Shows a log-report switch whose state is kept in the "log_report" preference and mirrored by the
 * switch icon. When the switch is turned on, saveDeviceId picks a device id, saves it if it was
 * newly built, and passes it to the shared LogReportParam instance. A granted phone-state
 * permission on request 1002 has the same effect. Turning the switch off only clears the
 * preference.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.LogReportParam;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.MyScrollView;

import app.util.Logger;
import app.util.PermissionUtils;
import app.util.PrefsUtils;

public class LogReportActivity extends BaseActivity  {
    TextView deviceIdText;
    TextView reportTextOne;
    TextView reportTextTwo;
    ImageView logSwitchIcon;
    CustomTitleView titleView;
    MyScrollView scrollView;
    View backView;

    @Override
    protected void initView() {
        setContentView(R.layout.log_report_activity);
        titleView = findViewById(R.id.help_content);
        scrollView = findViewById(R.id.scroll_view);
        backView = findViewById(R.id.back_view);
        reportTextOne = findViewById(R.id.help_content_text);
        reportTextTwo = findViewById(R.id.report_text_two);
        deviceIdText = findViewById(R.id.device_id);
        logSwitchIcon = findViewById(R.id.log_switch_icon);
        scrollView.setBackView(backView);
        backView.setVisibility(View.GONE);
        String mMdeviceInfo = getString(R.string.log_report_mtype);
        titleView.setContentTitle(mMdeviceInfo);

        // The icon is set from the stored flag only once, here. After that, the click handler and
        // the permission callback each update the preference and the icon together.
        boolean logReport = PrefsUtils.getBoolean2(this, "log_report", false);
        if (logReport) {
            logSwitchIcon.setImageResource(R.drawable.icon_switch_on);
        } else {
            logSwitchIcon.setImageResource(R.drawable.icon_switch_off);
        }
        logSwitchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is re-read from preferences rather than taken from the icon, so the
                // toggle follows the stored value even if the permission callback changed it.
                boolean isLog = PrefsUtils.getBoolean2(LogReportActivity.this, "log_report", false);
                if (isLog) {
                    PrefsUtils.putBoolean(LogReportActivity.this, "log_report", false);
                    logSwitchIcon.setImageResource(R.drawable.icon_switch_off);
                } else {
                    PrefsUtils.putBoolean(LogReportActivity.this, "log_report", true);
                    logSwitchIcon.setImageResource(R.drawable.icon_switch_on);
                    // Only the off-to-on change sets a device id. Switching off leaves the saved
                    // id and LogReportParam untouched.
                    saveDeviceId();
                }
            }
        });
    }

    /**
     * Uses the id saved under "log_report_mdeviceid" first, where "-1" counts as no id. Otherwise
     * it builds an id from a fixed prefix plus "phone_device_id" and saves it so later calls reuse
     * it. If both are missing, for example a saved "-1" and no phone id, isLog stays "-1", fails
     * the second check, and nothing is set.
     */
    private void saveDeviceId() {
        String isLog = PrefsUtils.getString2(this, "log_report_mdeviceid", "");
        if (!TextUtils.isEmpty(isLog) && !"-1".equals(isLog)) {
            LogReportParam.getInstance().setMdeviceid(isLog);
        } else {
            if (!TextUtils.isEmpty(PrefsUtils.getString2(context, "phone_device_id", ""))) {
                isLog = "862007009002001000009601" + PrefsUtils.getString2(context, "phone_device_id", "");
            }
            if (!TextUtils.isEmpty(isLog) && !"-1".equals(isLog)) {
                PrefsUtils.putString(this, "log_report_mdeviceid", isLog);
                LogReportParam.getInstance().setMdeviceid(isLog);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1002:
                handlePermissionResult(permissions, grantResults);
                break;
        }
    }

    //读取手机状态权限请求回调
    private void handlePermissionResult(String[] permissions, int[] grantResults) {
        // A grant does the same as switching on. A denial only logs and leaves the preference and
        // icon unchanged.
        if (PermissionUtils.isPermissionGranted(permissions, grantResults, android.Manifest.permission.READ_PHONE_STATE)){ //在获得权限的情况下进行后续操作
            PrefsUtils.putBoolean(this, "log_report", true);
            logSwitchIcon.setImageResource(R.drawable.icon_switch_on);
            saveDeviceId();
        } else { //出现权限获取失败的情况
            Logger.info("you should get permission");
        }
    }

}
