package com.aldenex.remote.multi.bean.account;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

/**
 * One user profile (role) of the account: its role id and type code, and the passback object of
 * its cloud record, which holds the profile's own data such as name and avatar. The older profile
 * screen reads it by profile id and avatar URL.
 */
public class ProfileBean {
    private String roleId;
    private String typeCode;
    private JSONObject passback;
    private String profileId;
    private String profileUrl;

    public ProfileBean() {
    }

    /**
     * A profile known only by its avatar, kept as passback {"avatar": avatar} like a cloud record.
     */
    public ProfileBean(String avatar) {
        passback = new JSONObject();
        try {
            passback.put("avatar", avatar);
        } catch (JSONException e) {
            Logger.error("JSONException");
        }
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public JSONObject getPassback() {
        return passback;
    }

    public void setPassback(JSONObject passback) {
        this.passback = passback;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
