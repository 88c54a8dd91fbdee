/*
 * Carries one account-related log report made of a button name, a status and an error message, all
 * stored as strings. The constructor fills them and sets event code "204001" through the inherited
 * setter. Getters and setters expose each field, and toString prints the three fields followed by
 * the base bean's own text.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class AccountReportBean extends LogReportBaseBean {
    /**
     * buttonname : 按钮名称
     * status : 状态
     * errmsg : 错误信息
     */

    private String buttonname;
    private String status;
    private String errmsg;

    public AccountReportBean(String buttonname, String status, String errmsg) {
        this.buttonname = buttonname;
        this.status = status;
        this.errmsg = errmsg;
        // The event code is set after the fields, and none of this class's setters touch it, so
        // later field changes keep code 204001.
        setEventcode("204001");
    }

    public String getButtonname() {
        return buttonname;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    @Override
    public String toString() {
        return "AccountReportBean{" +
                "buttonname='" + buttonname + '\'' +
                ", status='" + status + '\'' +
                ", errmsg='" + errmsg + '\'' +
                "}" + super.toString();
    }
}
