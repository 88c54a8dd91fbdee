package com.aldenex.remote.multi.bean;

import java.util.List;

/**
 * Reply of a cloud page-parameter request: result code (0 = success) and the page parameters,
 * which carry the support contact details and the profile icons (for adults and for kids).
 */
public class SupportInfoBean {
    private int resultCode;
    private PageParamsFVBean pageParamsFV;

    public int getResultCode() {
        return resultCode;
    }

    public PageParamsFVBean getPageParamsFV() {
        return pageParamsFV;
    }

    public static class PageParamsFVBean {
        private String name;
        private String url;
        private String phone;
        private String email;
        private String fax;
        private String address;
        private List<RoleIconBean> roleIcon;
        private List<RoleIconBean> roleIconForKids;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getFax() {
            return fax;
        }

        public String getAddress() {
            return address;
        }

        public List<RoleIconBean> getRoleIcon() {
            return roleIcon;
        }

        public List<RoleIconBean> getRoleIconForKids() {
            return roleIconForKids;
        }
    }
}
