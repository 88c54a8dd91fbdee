/*
 * Holds a channel name and a programme name for a log report, with getters, setters and a toString
 * that appends the base bean's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class ProgramReportBean extends LogReportBaseBean {
    /**
     * channelname : 频道名称
     * programname : 节目单名称
     */

    private String channelname;
    private String programname;

    /**
     * Only stores the two names. This class sets no event code, so the report carries whatever
     * value the base bean holds.
     */
    public ProgramReportBean(String channelname, String programname) {
        this.channelname = channelname;
        this.programname = programname;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getProgramname() {
        return programname;
    }

    public void setProgramname(String programname) {
        this.programname = programname;
    }

    @Override
    public String toString() {
        return "ProgramReportBean{" +
                "channelname='" + channelname + '\'' +
                ", programname='" + programname + '\'' +
                "}" + super.toString();
    }
}
