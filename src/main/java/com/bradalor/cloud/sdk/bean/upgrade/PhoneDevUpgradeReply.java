/*
 * Reply of a phone-side device upgrade check: the shared ReplyInfo fields plus two int codes and a
 * list of UpgradePolicyInfo entries.
 */
package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import java.util.List;

/**
 * Reply of a phone-side device upgrade check: the upgrade policies.
 */
public class PhoneDevUpgradeReply extends ReplyInfo {
    private int updateFlag;
    private int upgradeGenre;
    private List<UpgradePolicyInfo> upgradePolicyList;

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setUpgradeGenre(int upgradeGenre) {
        this.upgradeGenre = upgradeGenre;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setUpgradePolicyList(List<UpgradePolicyInfo> upgradePolicyList) {
        this.upgradePolicyList = upgradePolicyList;
    }
}
