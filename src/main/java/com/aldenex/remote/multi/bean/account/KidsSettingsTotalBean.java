/*
 * Adds a KidsSettingsBean field to BaseBean; the field has only a getter.
 */
package com.aldenex.remote.multi.bean.account;

public class KidsSettingsTotalBean extends BaseBean {

    private KidsSettingsBean settings;

    public KidsSettingsBean getSettings() {
        return settings;
    }

}
