package com.aldenex.remote.multi.bean.account;

/**
 * Email and password handed from the register screen to the sign-in screen so it can fill them in.
 */
public class RefreshUiBean {
    private String email;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
