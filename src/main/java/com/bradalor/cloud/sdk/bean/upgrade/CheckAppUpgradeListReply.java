/*
 * Holds the app-list check result as the inherited reply fields plus a list of AppUpgradeInfo and
 * two ints; the list is stored as given and stays null until set.
 */
package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import java.util.List;

/**
 * Reply of an app-list upgrade check.
 */
public class CheckAppUpgradeListReply extends ReplyInfo {
    private List<AppUpgradeInfo> appUpgradeList;
    private int checkFrequency;
    private int storageThreshold;

    public void setAppUpgradeList(List<AppUpgradeInfo> appUpgradeList) {
        this.appUpgradeList = appUpgradeList;
    }

    public void setCheckFrequency(int checkFrequency) {
        this.checkFrequency = checkFrequency;
    }

    public void setStorageThreshold(int storageThreshold) {
        this.storageThreshold = storageThreshold;
    }
}
