/*
 * Holds one hot-search recommendation as read-only values. Nothing in the class sets its fields,
 * so they keep their defaults (0 or null) unless something fills them by reflection, as a JSON
 * parser does.
 */
package com.aldenex.remote.multi.bean.search;

import com.ixsavo.baselibrary.bean.structure.VodInfoBean;

/**
 * One hot-search recommendation: id, title, poster, type code, CSP app id, vendor and VOD details.
 */
public class SearchRecommendBean {
    private int id;
    private String title;
    private String frontPic;
    private String typeCode;
    private String cspAppId;
    private int venderId;
    private VodInfoBean vodInfo;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getCspAppId() {
        return cspAppId;
    }

    public int getVenderId() {
        return venderId;
    }

    /**
     * Returns the nested VOD details as held, which is null when they were never filled.
     */
    public VodInfoBean getVodInfo() {
        return vodInfo;
    }
}
