/*
 * Holds the reply to a screensaver delete request: a signatureServer string next to a nested data
 * object with an error code and a list of object ids. Neither outer field has a default, so a
 * caller reads the error code through getData().getErrorCode() only after checking that getData()
 * is not null.
 */
package com.aldenex.remote.multi.bean.screensaver;

import java.util.List;

public class ScreenSaverDelete {

    /**
     * data : {"objectIds":["string"],"errorCode":"0"}
     * signatureServer : SIGNATURE_PLACEHOLDER
     */

    private data data;
    private String signatureServer;

    /**
     * The return type uses the qualified name ScreenSaverDelete.data; the bare name data would
     * resolve to the same nested class.
     */
    public ScreenSaverDelete.data getData() {
        return data;
    }

    public String getSignatureServer() {
        return signatureServer;
    }

    public void setData(ScreenSaverDelete.data data) {
        this.data = data;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }

    public static class data {

        private String errorCode;
        private List<String> objectIds;

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

    }
}
