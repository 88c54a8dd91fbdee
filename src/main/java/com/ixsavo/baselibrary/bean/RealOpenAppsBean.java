/*
 * Holds the data for one open_apps entry; its five private fields have no accessors in this class.
 */
package com.ixsavo.baselibrary.bean;

public class RealOpenAppsBean {
    private String app_id;
    private String type;
    private String mode;
    private Object encrypted;
    private int Yun_2nd_proc;
}
