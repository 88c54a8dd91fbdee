package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Log-report remote control record: the name of the pressed key. Its event code is not known from the tree, so none is set here.
 */
public class RemoteReportBean extends LogReportBaseBean {
    private String name;

    public RemoteReportBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "RemoteReportBean{" +
                "name='" + name + '\'' +
                "}" + super.toString();
    }
}
