/*
 * Flat holder for a code, a message and four String identifiers describing one subscription's
 * support details, each with a getter and setter and no validation. The identifier fields share
 * names and types with those on SubscriptionBean.SubscriptionsBean, but no value is copied between
 * the two. Strings read null and code reads 0 until their setters run.
 */
package com.aldenex.remote.multi.bean.subscription;

public class SubscriptionSupportInfoBean {
    private String clientPlanInstanceId;
    private int code;
    private String cspAccountNo;
    private String cspSupportContact;
    private String cspTransactionId;
    private String msg;

    public String getClientPlanInstanceId() {
        return this.clientPlanInstanceId;
    }

    public int getCode() {
        return this.code;
    }

    public String getCspAccountNo() {
        return this.cspAccountNo;
    }

    public String getCspSupportContact() {
        return this.cspSupportContact;
    }

    public String getCspTransactionId() {
        return this.cspTransactionId;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setClientPlanInstanceId(String clientPlanInstanceId) {
        this.clientPlanInstanceId = clientPlanInstanceId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCspAccountNo(String cspAccountNo) {
        this.cspAccountNo = cspAccountNo;
    }

    public void setCspSupportContact(String cspSupportContact) {
        this.cspSupportContact = cspSupportContact;
    }

    public void setCspTransactionId(String cspTransactionId) {
        this.cspTransactionId = cspTransactionId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
