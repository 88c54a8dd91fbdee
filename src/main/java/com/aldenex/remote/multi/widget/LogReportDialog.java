package com.aldenex.remote.multi.widget;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import app.common.AppInfo;
import app.dialog.LinkMessageDialog;
import app.util.PrefsUtils;
import util.coded.IntegerCodedValue;

/**
 * The first-run prompt that asks to send usage logs. Accepting turns log reporting on and posts
 * 1032, on which the launcher fills the phone's device id into the reports; either button closes it.
 */
public class LogReportDialog extends LinkMessageDialog {

    public LogReportDialog(Context context) {
        super(context);
        setData(context.getResources().getString(2131624282),
                context.getResources().getString(2131624301),
                context.getResources().getString(2131624277));
        setPositiveListener(view -> {
            PrefsUtils.putBoolean(AppInfo.getInstance().getAppContext(), "log_report", true);
            EventBus.getDefault().post(new IntegerCodedValue(1032));
            dismiss();
        });
        setNegativeListener(view -> dismiss());
    }
}
