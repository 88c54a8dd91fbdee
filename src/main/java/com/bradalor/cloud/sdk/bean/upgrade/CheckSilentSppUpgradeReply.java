package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import java.util.List;

/**
 * Reply of a silent app upgrade check: the packages to upgrade.
 */
public class CheckSilentSppUpgradeReply extends ReplyInfo {
    private List<AppPackageInfo> appPackageList;

    public List<AppPackageInfo> getAppPackageList() {
        return appPackageList;
    }

    public void setAppPackageList(List<AppPackageInfo> appPackageList) {
        this.appPackageList = appPackageList;
    }
}
