package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Log-report account page click record: the English label of the tapped row. Its event code is not known from the tree, so none is set here.
 */
public class AccountClickReportBean extends LogReportBaseBean {
    private String buttonname;

    public AccountClickReportBean(String buttonname) {
        this.buttonname = buttonname;
    }

    @Override
    public String toString() {
        return "AccountClickReportBean{" +
                "buttonname='" + buttonname + '\'' +
                "}" + super.toString();
    }
}
