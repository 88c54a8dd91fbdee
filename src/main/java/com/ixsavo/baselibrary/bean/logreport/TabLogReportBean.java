package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Report record that names a tab (tabid, tabname); HomeTouchBean extends it for home page clicks.
 */
public class TabLogReportBean extends LogReportBaseBean {
    private String tabid;
    private String tabname;

    public TabLogReportBean(String tabid, String tabname) {
        this.tabid = tabid;
        this.tabname = tabname;
    }

    @Override
    public String toString() {
        return "TabLogReportBean{" +
                "tabid='" + tabid + '\'' +
                ", tabname='" + tabname + '\'' +
                "}" + super.toString();
    }
}
