package com.aldenex.remote.multi.bean.account;

/**
 * Common part of the cloud account replies: result code (0 = success), error code and text, and
 * the server signature of the reply.
 */
public class BaseBean {
    private int resultCode;
    private int errorCode;
    private String errorDesc;
    private String signatureServer;

    public int getResultCode() {
        return resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getSignatureServer() {
        return signatureServer;
    }
}
