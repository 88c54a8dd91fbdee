/*
 * Holds the reply that lists screensaver media: a signatureServer string and a nested data object
 * whose media list holds one Media entry per image, each with an object id, a media type and a
 * URL. In the sample, two entries share one object id and differ only in the image file named in
 * the URL. Every field starts null, so callers go getData(), then getMedia(), then loop over the
 * entries, checking for null at each step.
 */
package com.aldenex.remote.multi.bean.screensaver;

import java.util.List;

/**
 * 检查是否有开屏连接
 * {"data":{"media":[{"objectId":"00000000-0000-0000-0000-000000000001","mediaType":162,"url":"https://203.0.113.10/remote/sdk/b/screensaver_mobile_app/00000000-0000-0000-0000-000000000001/00000000-0000-0000-0000-000000000001_day.png?token=TOKEN_PLACEHOLDER"},{"objectId":"00000000-0000-0000-0000-000000000001","mediaType":162,"url":"https://203.0.113.10/remote/sdk/b/screensaver_mobile_app/00000000-0000-0000-0000-000000000001/00000000-0000-0000-0000-000000000001_nigth.png?token=TOKEN_PLACEHOLDER"}],"errorCode":"0"},"signatureServer":"SIGNATURE_PLACEHOLDER"}
 */

public class ScreensaverUrl {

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
     * Nested holder for the error code and the media list; it is static, so it can be built
     * without an outer instance.
     */
    public static class data {
        /**
         * media : [{"objectId":"00000000-0000-0000-0000-000000000001","mediaType":162,"url":"https://203.0.113.10/remote/sdk/b/screensaver_mobile_app/00000000-0000-0000-0000-000000000001/00000000-0000-0000-0000-000000000001_day.png?token=TOKEN_PLACEHOLDER"},{"objectId":"00000000-0000-0000-0000-000000000001","mediaType":162,"url":"https://203.0.113.10/remote/sdk/b/screensaver_mobile_app/00000000-0000-0000-0000-000000000001/00000000-0000-0000-0000-000000000001_nigth.png?token=TOKEN_PLACEHOLDER"}]
         * errorCode : 0
         */

        private String errorCode;
        /**
         * Keeps entries in the order they were set; nothing here sorts, filters or merges entries,
         * even two that share one objectId.
         */
        private List<Media> media;

        public String getErrorCode() {
            return errorCode;
        }

        public List<Media> getMedia() {
            return media;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setMedia(List<Media> media) {
            this.media = media;
        }

        /**
         * One media item, nested two levels deep, so outside code names it
         * ScreensaverUrl.data.Media.
         */
        public static class Media {
            /**
             * objectId : 00000000-0000-0000-0000-000000000001
             * mediaType : 162
             * url : https://203.0.113.10/remote/sdk/b/screensaver_mobile_app/00000000-0000-0000-0000-000000000001/00000000-0000-0000-0000-000000000001_day.png?token=TOKEN_PLACEHOLDER
             */

            private String objectId;
            /**
             * Typed as String even though the sample sends mediaType as a bare number, so
             * getMediaType returns text such as "162", and a numeric comparison needs
             * Integer.parseInt first.
             */
            private String mediaType;
            private String url;

            public String getMediaType() {
                return mediaType;
            }

            public String getObjectId() {
                return objectId;
            }

            /**
             * Returns the full link, including its query string, unchanged.
             */
            public String getUrl() {
                return url;
            }

            public void setMediaType(String mediaType) {
                this.mediaType = mediaType;
            }

            public void setObjectId(String objectId) {
                this.objectId = objectId;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
