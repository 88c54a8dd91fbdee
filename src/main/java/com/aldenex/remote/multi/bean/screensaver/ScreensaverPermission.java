/*
 * Holds the reply to a check on whether a screensaver image link may be fetched: a signatureServer
 * string plus a nested data object with an object id, an error code and a URL. No field has a
 * default, so getData() and every nested getter return null until set. A caller reads
 * getData().getUrl() only after checking getData() for null.
 */
package com.aldenex.remote.multi.bean.screensaver;

/**
 * 检查是否有开屏有权限获取链接
 * {"data":{"objectId":"00000000-0000-0000-0000-000000000001","errorCode":"0","url":"https://203.0.113.10/remote/sdk/b/screensaver_mobile_app/00000000-0000-0000-0000-000000000001/00000000-0000-0000-0000-000000000001_day.png?token=TOKEN_PLACEHOLDER"},"signatureServer":"SIGNATURE_PLACEHOLDER"}
 */

public class ScreensaverPermission {

    /**
     * data : {"objectId":"00000000-0000-0000-0000-000000000001","errorCode":"0","url":"https://203.0.113.10/remote/sdk/b/screensaver_mobile_app/00000000-0000-0000-0000-000000000001/00000000-0000-0000-0000-000000000001_day.png?token=TOKEN_PLACEHOLDER"}
     * signatureServer : SIGNATURE_PLACEHOLDER
     */

    private data data;
    private String signatureServer;

    public data getData() {
        return data;
    }

    public String getSignatureServer() {
        return signatureServer;
    }

    public void setData(data data) {
        this.data = data;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }

    /**
     * Holds the fields found under the data key; being static, it can be created without an outer
     * ScreensaverPermission instance.
     */
    public static class data {
        /**
         * objectId : 00000000-0000-0000-0000-000000000001
         * errorCode : 0
         * url : https://203.0.113.10/remote/sdk/b/screensaver_mobile_app/00000000-0000-0000-0000-000000000001/00000000-0000-0000-0000-000000000001_day.png?token=TOKEN_PLACEHOLDER
         */

        private String objectId;
        private String errorCode;
        private String url;

        public String getErrorCode() {
            return errorCode;
        }

        public String getObjectId() {
            return objectId;
        }

        /**
         * Returns the link exactly as stored, query string included; nothing here parses or checks
         * it.
         */
        public String getUrl() {
            return url;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
