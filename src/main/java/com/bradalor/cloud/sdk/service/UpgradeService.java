/*
 * Declares the upgrade checks and event reports a concrete client must implement, and getService
 * returns the object from UpgradeServiceImpl.getInstance. Every method takes a host, an isSSL flag
 * and a parameter map, and returns a reply bean. The HttpApi given to the constructor is kept in
 * iHttpApi for the subclass.
 */
package com.bradalor.cloud.sdk.service;

import http.HttpApi;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.bean.upgrade.AppDiffUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.AppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckAppUpgradeListReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckSilentSppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.DevUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.PhoneDevUpgradeReply;
import com.bradalor.cloud.sdk.service.impl.UpgradeServiceImpl;

import java.util.HashMap;

public abstract class UpgradeService extends HiCloudService {

    protected static final String TAG = "UpgradeService";

    protected HttpApi iHttpApi;

    /**
     * Protected, so instances come only from subclasses, such as the one reached through
     * getService.
     */
    protected UpgradeService(HttpApi httpApi) {
        this.iHttpApi = httpApi;
    }

    public static UpgradeService getService(HttpApi httpApi) {
        return UpgradeServiceImpl.getInstance(httpApi);
    }

    public abstract AppUpgradeReply checkAppVersion(String host, boolean isSSL, HashMap<String, String> params);

    public abstract DevUpgradeReply checkVersion(String host, boolean isSSL, HashMap<String, String> params);

    public abstract AppDiffUpgradeReply checkAppDiffVersion(String host, boolean isSSL, HashMap<String, String> params);

    /**
     * Each report method returns a plain ReplyInfo rather than a dedicated reply type.
     */
    public abstract ReplyInfo reportUpgradeEvent(String host, boolean isSSL, HashMap<String, String> params);

    public abstract ReplyInfo reportSilentAppUpgradeEvent(String host, boolean isSSL, HashMap<String, String> params);

    public abstract PhoneDevUpgradeReply detectVersion(String host, boolean isSSL, HashMap<String, String> params);

    public abstract ReplyInfo reportPhoneUpgradeEvent(String host, boolean isSSL, HashMap<String, String> params);

    public abstract CheckSilentSppUpgradeReply checkSilentSppUpgrade(String host, boolean isSSL,
                                                                     HashMap<String, String> params);

    public abstract CheckAppUpgradeListReply checkAppUpgradeList(String host, boolean isSSL, HashMap<String, String> params);
}
