/*
 * Holds a login notification message in flat form. The nested tvCommonInfo and mobileCommonInfo
 * objects of the JSON in the comment become plain fields here. The m-prefixed names do not match
 * the JSON keys one-to-one, so each value has to be copied in through its setter. Strings start
 * empty and both flags start false, so a half-filled object reads as "not logged in".
 */
package com.aldenex.remote.multi.bean;

public class LoginEachOtherInfoBean {
    /*{"type":"loginNotify",
    "data":{"tvLogin":true,
    "tvCommonInfo":{"deviceId":"...","country":"ISR"},
    "mobileLogin":false,
    "mobileCommonInfo":{"deviceId":"..."}}}
     */
    private String mType = "";
    /**
     * Filled from data.tvLogin; the device id and country fields below come from
     * data.tvCommonInfo.
     */
    private boolean mTvLogin = false;
    private String mTvDeviceId = "";
    private String mTvCountry = "";
    /**
     * Filled from data.mobileLogin, and mMobileDeviceId from data.mobileCommonInfo.deviceId.
     */
    private boolean mMobileLogin = false;
    private String mMobileDeviceId = "";

    public String getMobileDeviceId() {
        return mMobileDeviceId;
    }

    public String getTvCountry() {
        return mTvCountry;
    }

    public String getTvDeviceId() {
        return mTvDeviceId;
    }

    public String getType() {
        return mType;
    }

    public boolean isMobileLogin() {
        return mMobileLogin;
    }

    public boolean isTvLogin() {
        return mTvLogin;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        mMobileDeviceId = mobileDeviceId;
    }

    public void setMobileLogin(boolean mobileLogin) {
        mMobileLogin = mobileLogin;
    }

    public void setTvCountry(String tvCountry) {
        mTvCountry = tvCountry;
    }

    public void setTvDeviceId(String tvDeviceId) {
        mTvDeviceId = tvDeviceId;
    }

    public void setTvLogin(boolean tvLogin) {
        mTvLogin = tvLogin;
    }

    public void setType(String type) {
        mType = type;
    }
}
