/*
 * Stores an access token and a refresh token for a device identified by mac, each with a stored
 * time and a lifetime in whole days, and it can be persisted through LitePal. No field has an
 * initializer, so the Strings start as null and the numbers as 0. Nothing here works out whether a
 * token has expired. Callers must combine each time with its day count, using a consistent time
 * unit.
 */
package com.aldenex.remote.multicomm.sdk.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 令牌数据
 **/
public class DeviceConnectBean extends LitePalSupport {
    /**
     * This is the only field tying a row to a device. Nothing in this class stops two rows from
     * sharing one mac.
     */
    private String mac;
    private String accessToken;
    private long accessToken_Time;
    /**
     * The lifetime is counted in days as an int. To compare it with the stored time, callers must
     * convert it to that time's unit first.
     */
    private int accessToken_duration_day;
    private String refreshToken;
    private long refreshToken_Time;
    /**
     * This field pairs with refreshToken_Time the same way the access-token duration pairs with
     * accessToken_Time. Its 0 default should be read as unset.
     */
    private int refreshToken_duration_day;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getAccessToken_Time() {
        return accessToken_Time;
    }

    public void setAccessToken_Time(long accessToken_Time) {
        this.accessToken_Time = accessToken_Time;
    }

    public int getAccessToken_duration_day() {
        return accessToken_duration_day;
    }

    public void setAccessToken_duration_day(int accessToken_duration_day) {
        this.accessToken_duration_day = accessToken_duration_day;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getRefreshToken_Time() {
        return refreshToken_Time;
    }

    public void setRefreshToken_Time(long refreshToken_Time) {
        this.refreshToken_Time = refreshToken_Time;
    }

    public int getRefreshToken_duration_day() {
        return refreshToken_duration_day;
    }

    public void setRefreshToken_duration_day(int refreshToken_duration_day) {
        this.refreshToken_duration_day = refreshToken_duration_day;
    }
}
