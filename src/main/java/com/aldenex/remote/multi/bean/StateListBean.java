package com.aldenex.remote.multi.bean;

import java.util.List;

/**
 * Reply of the state (area) list request: status ("SUCCESS" when it worked) and the areas.
 */
public class StateListBean {
    private String status;
    private List<PayloadBean> payload;

    public String getStatus() {
        return status;
    }

    public List<PayloadBean> getPayload() {
        return payload;
    }

    /**
     * One area: its code, English name and flag image URL.
     */
    public static class PayloadBean {
        private String areaCode;
        private String areaNameEn;
        private String areaFlagUrl;

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaNameEn() {
            return areaNameEn;
        }

        public String getAreaFlagUrl() {
            return areaFlagUrl;
        }
    }
}
