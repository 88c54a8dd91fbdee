package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Log-report search record: the keyword or mode and the id of the search entry. Its event code is not known from the tree, so none is set here.
 */
public class SearchReportBaseBean extends LogReportBaseBean {
    private String times;
    private String stringid;

    public SearchReportBaseBean(String times, String stringid) {
        this.times = times;
        this.stringid = stringid;
    }

    @Override
    public String toString() {
        return "SearchReportBaseBean{" +
                "times='" + times + '\'' +
                ", stringid='" + stringid + '\'' +
                "}" + super.toString();
    }
}
