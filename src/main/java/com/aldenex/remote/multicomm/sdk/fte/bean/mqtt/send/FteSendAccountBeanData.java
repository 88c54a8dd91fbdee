/*
 * Payload for the Account step, holding an int result code and a signature string.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendAccountBeanData {
    /**
     * Reads 0 until setResultCode is called.
     */
    private int resultCode;
    /**
     * Starts empty rather than null, so getSignatureServer returns a string until a caller sets
     * null.
     */
    private String signatureServer = "";

    public int getResultCode() {
        return resultCode;
    }

    public String getSignatureServer() {
        return signatureServer;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }
}
