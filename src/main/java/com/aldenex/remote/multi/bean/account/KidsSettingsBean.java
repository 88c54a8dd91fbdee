/*
 * Holds an integer view-restriction value and a list of per-profile settings, each a
 * KidsSettingsProfileBean. toString nests each profile's own toString.
 */
package com.aldenex.remote.multi.bean.account;

import java.util.List;

public class KidsSettingsBean {
    private int viewRestrictions;
    /**
     * Stays null until setProfileSettings is called. The getter returns this same list, so callers
     * share it and can change it.
     */
    private List<KidsSettingsProfileBean> profileSettings;

    /**
     * Sets the restriction to 0 explicitly, which is also the int default.
     */
    public KidsSettingsBean() {
        viewRestrictions = 0;
    }

    public List<KidsSettingsProfileBean> getProfileSettings() {
        return profileSettings;
    }

    public int getViewRestrictions() {
        return viewRestrictions;
    }

    public void setProfileSettings(List<KidsSettingsProfileBean> profileSettings) {
        this.profileSettings = profileSettings;
    }

    public void setViewRestrictions(int viewRestrictions) {
        this.viewRestrictions = viewRestrictions;
    }

    @Override
    public String toString() {
        return "KidsSettingsBean{" +
                "viewRestrictions=" + viewRestrictions +
                ", profileSettings=" + profileSettings +
                '}';
    }
}
