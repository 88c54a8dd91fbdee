/*
 * Callback pair for reporting a device bean going online or offline.
 */
package com.aldenex.remote.multicomm.sdk.comm.commsearch;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

public interface SdkDeviceListener {

    void onLine(DeviceBean deviceBean);

    void offLine(DeviceBean deviceBean);
}
