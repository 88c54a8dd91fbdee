package com.bradalor.cloud.sdk.bean.global;

/**
 * Error part of a HiCloud reply: the error code and its description (errordesc).
 */
public class ErrorInfo {
    private String errorCode;
    private String errorName;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }
}
