/*
 * Declares the same nine upgrade methods as UpgradeService, with identical signatures, but its
 * getService returns the object from UpgradeServiceSignMd5Impl.getInstance. It does not extend
 * UpgradeService, so the two cannot be swapped through a shared type. The HttpApi given to the
 * constructor is kept in iHttpApi for the subclass.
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
import com.bradalor.cloud.sdk.service.impl.UpgradeServiceSignMd5Impl;

import java.util.HashMap;

public abstract class UpgradeServiceSignMd5 extends HiCloudService {

    /**
     * The tag text matches UpgradeService's, so log lines from the two services carry the same
     * tag.
     */
    protected static final String TAG = "UpgradeService";

    protected HttpApi iHttpApi;

    protected UpgradeServiceSignMd5(HttpApi httpApi) {
        this.iHttpApi = httpApi;
    }

    /**
     * Callers reach this variant only through here, since the constructor is protected.
     */
    public static UpgradeServiceSignMd5 getService(HttpApi httpApi) {
        return UpgradeServiceSignMd5Impl.getInstance(httpApi);
    }

    public abstract AppUpgradeReply checkAppVersion(String host, boolean isSSL, HashMap<String, String> params);

    public abstract DevUpgradeReply checkVersion(String host, boolean isSSL, HashMap<String, String> params);

    public abstract AppDiffUpgradeReply checkAppDiffVersion(String host, boolean isSSL, HashMap<String, String> params);

    public abstract ReplyInfo reportUpgradeEvent(String host, boolean isSSL, HashMap<String, String> params);

    public abstract ReplyInfo reportSilentAppUpgradeEvent(String host, boolean isSSL, HashMap<String, String> params);

    public abstract PhoneDevUpgradeReply detectVersion(String host, boolean isSSL, HashMap<String, String> params);

    public abstract ReplyInfo reportPhoneUpgradeEvent(String host, boolean isSSL, HashMap<String, String> params);

    public abstract CheckSilentSppUpgradeReply checkSilentSppUpgrade(String host, boolean isSSL,
                                                                     HashMap<String, String> params);

    public abstract CheckAppUpgradeListReply checkAppUpgradeList(String host, boolean isSSL, HashMap<String, String> params);
}
