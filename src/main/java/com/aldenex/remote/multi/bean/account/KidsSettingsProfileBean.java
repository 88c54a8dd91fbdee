/*
 * Pairs a profile id with its settings string. Both start as empty strings rather than null, so
 * callers and toString see "" until a setter runs.
 */
package com.aldenex.remote.multi.bean.account;

public class KidsSettingsProfileBean {

    /**
     * The setters do not check for null, so passing null replaces the empty default.
     */
    private String profileId = "";
    private String settings = "";

    public KidsSettingsProfileBean() {
    }

    public String getProfileId() {
        return profileId;
    }

    public String getSettings() {
        return settings;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return "KidsSettingsProfileBean{" +
                "profileId='" + profileId + '\'' +
                ", settings='" + settings + '\'' +
                '}';
    }
}
