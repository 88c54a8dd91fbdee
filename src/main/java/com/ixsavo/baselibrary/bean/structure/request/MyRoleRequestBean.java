/*
 * Write-only request holder: setters store a target customer id and a list of role entries, and no
 * getters read them back.
 */
package com.ixsavo.baselibrary.bean.structure.request;

import java.util.List;

public class MyRoleRequestBean {


    private String targetCustomerId;
    private List<MyRoleRequestDataBean> list;

    public void setTargetCustomerId(String targetCustomerId) {
        this.targetCustomerId = targetCustomerId;
    }

    public void setList(List<MyRoleRequestDataBean> list) {
        this.list = list;
    }


}
