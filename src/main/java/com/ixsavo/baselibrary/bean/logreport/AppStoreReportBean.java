/*
 * Holds an app-store log entry with an object id and a session id, tagged with event code 206000
 * by its only constructor.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

//应用商店 起播日志
public class AppStoreReportBean extends LogReportBaseBean {
    private static final String REPORT_CODE_206000 = "206000";
    private String objectid;//　objectid = packagename + "|" + versionname + "|" + versioncode;
    private String sessionid;//	安装时，sessionid=  "启播事件下发时间|安装返回码"，其余为 ”-1“

    public AppStoreReportBean(String objectid, String sessionid) {
        this.objectid = objectid;
        this.sessionid = sessionid;
        setEventcode(REPORT_CODE_206000);
    }

    /**
     * Prints only this class's two fields; nothing from the base bean is appended.
     */
    @Override
    public String toString() {
        return "AppStoreReportBean{" +
                "objectid='" + objectid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                "}";
    }
}
