package com.bradalor.cloud.sdk.bean.account;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of the app-auth request: the app code.
 */
public class AppCodeReply extends ReplyInfo {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
