package com.aldenex.remote.multi.bean.account;

import java.util.List;

/**
 * Reply listing the areas where sign-in by SMS is supported.
 */
public class U6SmsBean extends BaseBean {
    private List<SmsListBean> smsList;

    public List<SmsListBean> getSmsList() {
        return smsList;
    }

    /**
     * One area: its state code and phone prefix, plus the name and flag URL that the app fills in
     * from the state list.
     */
    public static class SmsListBean {
        private String stateCode;
        private String prefix;
        private String stateName;
        private String areaFlagUrl;

        public String getStateCode() {
            return stateCode;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getAreaFlagUrl() {
            return areaFlagUrl;
        }

        public void setAreaFlagUrl(String areaFlagUrl) {
            this.areaFlagUrl = areaFlagUrl;
        }
    }
}
