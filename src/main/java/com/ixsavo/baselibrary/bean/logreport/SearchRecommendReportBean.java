/*
 * Describes a click on a recommended search result, reported under event code 205002. The
 * constructor takes the object id, object type, original, vendor id and position. columnid,
 * rowindex and videoid start at "-1" from their field initialisers and change only through their
 * setters. toString prints all eight fields and then the base bean's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class SearchRecommendReportBean extends LogReportBaseBean {

    /**
     * 	objectid	推荐节目点击-对应的CID/视频Id
     objecttype	媒体类型参照表2
     original	媒体类型参照表2
     columnid	跳转链接：如果跳转的链接为预置的，则用具体模板代替。否则跳转的链接则为具体URL地址
     vendorid	预留字段
     rowindex	-1
     posindex	推荐的位置
     videoid	-1
     */

    private String objectid;
    private String objecttype;
    private String original;
    /**
     * Field initialisers run before the constructor body, so these "-1" values are already in
     * place when the caller-supplied fields are assigned.
     */
    private String columnid = "-1";
    private String vendorid;
    private String rowindex = "-1";
    private String posindex;
    private String videoid = "-1";

    /**
     * Arguments are stored unchecked. A null posindex, for instance, is kept and later printed as
     * posindex='null'.
     */
    public SearchRecommendReportBean(String objectid, String objecttype, String original, String vendorid, String posindex) {
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.original = original;
        this.vendorid = vendorid;
        this.posindex = posindex;
        // Sets the event code in the base bean. None of this class's setters touch it, so changing
        // fields later keeps code 205002.
        setEventcode("205002");
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getObjecttype() {
        return objecttype;
    }

    public void setObjecttype(String objecttype) {
        this.objecttype = objecttype;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public String getRowindex() {
        return rowindex;
    }

    public void setRowindex(String rowindex) {
        this.rowindex = rowindex;
    }

    public String getPosindex() {
        return posindex;
    }

    public void setPosindex(String posindex) {
        this.posindex = posindex;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    @Override
    public String toString() {
        return "SearchRecommendReportBean{" +
                "objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", original='" + original + '\'' +
                ", columnid='" + columnid + '\'' +
                ", vendorid='" + vendorid + '\'' +
                ", rowindex='" + rowindex + '\'' +
                ", posindex='" + posindex + '\'' +
                ", videoid='" + videoid + '\'' +
                "}" + super.toString();
    }
}
