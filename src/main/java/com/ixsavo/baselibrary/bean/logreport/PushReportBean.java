package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Log-report push-to-TV record: what kind of media was pushed. Its event code is not known from the tree, so none is set here.
 */
public class PushReportBean extends LogReportBaseBean {
    private String success;

    public PushReportBean(String success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "PushReportBean{" +
                "success='" + success + '\'' +
                "}" + super.toString();
    }
}
