/*
 * Models a verification response: a result code plus a list of app-version entries, each holding a
 * version and three checksum strings. The nested classes mirror the JSON shape in the comment, one
 * level per object.
 */
package com.aldenex.remote.multi.bean;

import java.util.List;

public class VerifyBean {

    /**
     * pageParamsFV : {"appVersionCheck":[{"appleMd5":"app1","googleMd5":"app1","hisenseMd5":"app1","version":"app1"},{"appleMd5":"app2","googleMd5":"app2","hisenseMd5":"app2","version":"app2"}]}
     * resultCode : 0
     */

    private PageParamsFVBean pageParamsFV;
    /**
     * An int, so it defaults to 0 when it is never set. That is the same value the sample shows,
     * so an unfilled object cannot be told apart from a real code of 0.
     */
    private int resultCode;

    /**
     * Returns null if the response had no pageParamsFV object or it was never set, so callers must
     * check before going down to the list.
     */
    public PageParamsFVBean getPageParamsFV() {
        return pageParamsFV;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setPageParamsFV(PageParamsFVBean pageParamsFV) {
        this.pageParamsFV = pageParamsFV;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public static class PageParamsFVBean {
        /**
         * Null until set. Each element is one entry of appVersionCheck, kept in the order given.
         */
        private List<AppVersionCheckBean> appVersionCheck;

        public List<AppVersionCheckBean> getAppVersionCheck() {
            return appVersionCheck;
        }

        public void setAppVersionCheck(List<AppVersionCheckBean> appVersionCheck) {
            this.appVersionCheck = appVersionCheck;
        }

        public static class AppVersionCheckBean {
            /**
             * appleMd5 : app1
             * googleMd5 : app1
             * hisenseMd5 : app1
             * version : app1
             */

            private String appleMd5;
            /**
             * Each entry has three checksum strings and a version, all null by default. A caller
             * picks the checksum field that matches its own platform and compares it along with
             * version.
             */
            private String googleMd5;
            private String hisenseMd5;
            private String version;

            public String getAppleMd5() {
                return appleMd5;
            }

            public String getGoogleMd5() {
                return googleMd5;
            }

            public String getHisenseMd5() {
                return hisenseMd5;
            }

            public String getVersion() {
                return version;
            }

            public void setAppleMd5(String appleMd5) {
                this.appleMd5 = appleMd5;
            }

            public void setGoogleMd5(String googleMd5) {
                this.googleMd5 = googleMd5;
            }

            public void setHisenseMd5(String hisenseMd5) {
                this.hisenseMd5 = hisenseMd5;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }
    }
}
