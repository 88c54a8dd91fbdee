/*
 * Models a reply with three status strings at the top level and a list of record_ entries, each
 * entry keeping only five of the keys shown in the sample. The status strings start empty rather
 * than null. records has no initial value, so getRecords() returns null until setRecords runs or
 * the field is assigned directly. Callers walk the list and read each entry through its getters.
 */
package com.aldenex.remote.multi.bean.screensaver;

import java.util.List;

public class ScreenSaverUniqueId {

    /**
     * errorCode :
     * errorDesc :
     * page : 0
     * records : [{"contentType":"-2","contentUrl":"","key_duration":"","type":"0","key_header":"","resolution":"","POI":"","title":"","de_uniqueID":"","device_type_code":"","contentId":"","vendor_code":"","productCode":"","childrenCount":70007,"program_id":"CPSz35B6u38kfSQAACZ0eXBlPTYmcGF0aD0tMjVfMSZj","key_mac":"","img":"","cdn_code":"","vendor_code2":"","version":"","key_iv":"","isTrailer":"","public_key":"","productionversion":"","provider":"E+MY","key_publickey":"","size":"","pkg_name":"","cp_code":"","content_code":"","isFree":"","downloadUrl":"","UniqueId":"","de_providerId":"","de_programId":"","wxpushsrc":""}]
     * resultCode :
     */

    private String errorCode = "";
    /**
     * Like errorCode above, errorDesc and resultCode default to empty strings, so reading them on
     * a fresh object never yields null unless a setter was passed null.
     */
    private String errorDesc = "";
    private String resultCode = "";
    /**
     * Declared public, so code can read or replace the list directly as well as through getRecords
     * and setRecords; both paths share one reference, and no copy is taken.
     */
    public List<ScreenSaverUniqueId.record_> records;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public List<record_> getRecords() {
        return records;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setRecords(List<record_> records) {
        this.records = records;
    }


    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Keeps only contentType, productCode, program_id, provider and wxpushsrc; the other keys
     * listed below have no field here, so this class does not hold them.
     */
    public static class record_ {
        /**
         * contentType : -2
         * contentUrl :
         * key_duration :
         * type : 0
         * key_header :
         * resolution :
         * POI :
         * title :
         * de_uniqueID :
         * device_type_code :
         * contentId :
         * vendor_code :
         * productCode :
         * childrenCount : 70007
         * program_id : CPSz35B6u38kfSQAACZ0eXBlPTYmcGF0aD0tMjVfMSZj
         * key_mac :
         * img :
         * cdn_code :
         * vendor_code2 :
         * version :
         * key_iv :
         * isTrailer :
         * public_key :
         * productionversion :
         * provider : E+MY
         * key_publickey :
         * size :
         * pkg_name :
         * cp_code :
         * content_code :
         * isFree :
         * downloadUrl :
         * UniqueId :
         * de_providerId :
         * de_programId :
         * wxpushsrc :
         */

        private String contentType = "";
        /**
         * These fields, like contentType above, each start as an empty string, so a getter on an
         * entry whose value was never set returns "" and not null.
         */
        private String productCode = "";
        private String program_id = "";
        private String provider = "";
        private String wxpushsrc = "";

        public String getContentType() {
            return contentType;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProgram_id() {
            return program_id;
        }

        public String getProvider() {
            return provider;
        }

        public String getWxpushsrc() {
            return wxpushsrc;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        /**
         * Stores the argument unchanged; passing null replaces the empty-string default.
         */
        public void setProgram_id(String program_id) {
            this.program_id = program_id;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setWxpushsrc(String wxpushsrc) {
            this.wxpushsrc = wxpushsrc;
        }
    }
}
