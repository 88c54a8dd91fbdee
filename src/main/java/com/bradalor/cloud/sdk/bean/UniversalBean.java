/*
 * Carries the outcome of one UniversalService call as four independent fields that the setters
 * fill one by one; nothing ties them together, so success stays false, and result, errorMsg and
 * response stay null, until a caller sets them.
 */
package com.bradalor.cloud.sdk.bean;

import http.Response;

/**
 * Result of a UniversalService request: success flag, reply text or error message, and the raw response.
 */
public class UniversalBean {
    private boolean success;
    private String result;
    private String errorMsg;
    /**
     * Holds the response object itself, so later reads see that same instance.
     */
    private Response response;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
