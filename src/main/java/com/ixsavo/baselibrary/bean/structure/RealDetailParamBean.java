/*
 * Holds only a list of RealOpenAppsBean entries. The list can be read but not set here and stays
 * null until filled.
 */
package com.ixsavo.baselibrary.bean.structure;

import com.ixsavo.baselibrary.bean.RealOpenAppsBean;

import java.util.List;

public class RealDetailParamBean {

    private List<RealOpenAppsBean> open_apps;

    public List<RealOpenAppsBean> getOpen_apps() {
        return open_apps;
    }
}
