package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Log-report network/start-up record: a result code and the time it took. Its event code is not known from the tree, so none is set here.
 */
public class NetLogReportBean extends LogReportBaseBean {
    private String code;
    private String time;

    public NetLogReportBean(String code, String time) {
        this.code = code;
        this.time = time;
    }

    @Override
    public String toString() {
        return "NetLogReportBean{" +
                "code='" + code + '\'' +
                ", time='" + time + '\'' +
                "}" + super.toString();
    }
}
