/*
 * Plain holder with two public string fields and no behavior.
 */
package com.aldenex.remote.multi.msg;

public class ActivityNotificationItem {
    public String _ALIYUN_NOTIFICATION_ID_;
    public String juId;
}
