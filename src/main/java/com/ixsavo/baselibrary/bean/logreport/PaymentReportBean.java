package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Log-report account page action record: the action name and its type. Its event code is not known from the tree, so none is set here.
 */
public class PaymentReportBean extends LogReportBaseBean {
    private String orderid;
    private String productid;

    public PaymentReportBean(String orderid, String productid) {
        this.orderid = orderid;
        this.productid = productid;
    }

    @Override
    public String toString() {
        return "PaymentReportBean{" +
                "orderid='" + orderid + '\'' +
                ", productid='" + productid + '\'' +
                "}" + super.toString();
    }
}
