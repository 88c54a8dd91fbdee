package com.aldenex.remote.multi.bean.account;

/**
 * Reply of a sign-in or account-info request: the session tokens with their creation time and
 * lifetimes (seconds), the customer and subscriber ids and the account details (name, email and
 * whether it is verified, mobile number with prefix and state, registration type and state,
 * avatar URL).
 */
public class SignInBean extends BaseBean {
    private String token;
    private int customerId;
    private int subscriberId;
    private String loginName;
    private String firstName;
    private String lastName;
    private String email;
    private int emailChecked;
    private String mobile;
    private String mobilePrefix;
    private String mobileStateCode;
    private String stateCode;
    private int registType;
    private String userProfileUrl;
    private String refreshToken;
    private long tokenCreateTime;
    private long tokenExpiredTime;
    private String refreshTokenExpiredTime;

    public String getToken() {
        return token;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public int getEmailChecked() {
        return emailChecked;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public String getMobileStateCode() {
        return mobileStateCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public int getRegistType() {
        return registType;
    }

    public String getUserProfileUrl() {
        return userProfileUrl;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getTokenCreateTime() {
        return tokenCreateTime;
    }

    public long getTokenExpiredTime() {
        return tokenExpiredTime;
    }

    public String getRefreshTokenExpiredTime() {
        return refreshTokenExpiredTime;
    }
}
