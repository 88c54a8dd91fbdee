package com.aldenex.remote.multi.bean.account;

/**
 * Reply of the header icon request: the profile (avatar) of the signed-in user.
 */
public class HeaderIconBean extends BaseBean {
    private String profile;

    public String getProfile() {
        return profile;
    }
}
