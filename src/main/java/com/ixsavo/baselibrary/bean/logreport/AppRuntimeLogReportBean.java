package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Log-report app run-time record: how long the app has been in use, in seconds. Its event code is not known from the tree, so none is set here.
 */
public class AppRuntimeLogReportBean extends LogReportBaseBean {
    private String duration;

    public AppRuntimeLogReportBean(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "AppRuntimeLogReportBean{" +
                "duration='" + duration + '\'' +
                "}" + super.toString();
    }
}
