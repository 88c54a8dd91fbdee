/*
 * Describes a touch on a second-level page, reported under event code 201001. The single
 * constructor takes page id, column id, object id, object type, original, vendor id and position.
 * pagetype starts as "9900", and rowindex and videoid start as "-1", all from field initialisers.
 * Each of the ten fields has a getter and setter, and toString prints them all followed by the
 * base bean's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class SecondTouchBean extends LogReportBaseBean {
    /**
     * pageid : 页面id
     * pagetype : 媒体类型，每个页面对应的类型如表11－所示
     * columnid : 跳转链接：如果跳转的链接为预置的，则用具体模板代替。否则跳转的链接则为具体URL地址
     * objectid : 内容id，每个类型所代表的意义如表11－所示
     * objecttype : 内容类型，每个类型所代表的意义如表2－2所示
     * original : 预留字段
     * vendorid : 预留字段
     * rowindex : 预留字段
     * posindex : 媒体类型，每个页面对应的类型如表11－所示
     * videoid : 预留字段
     */

    private String pageid;
    /**
     * Not a constructor argument, so every new instance starts with this page type; within this
     * class only setPagetype changes it.
     */
    private String pagetype = "9900";
    private String columnid;
    private String objectid;
    private String objecttype;
    private String original;
    private String vendorid;
    private String rowindex = "-1";
    private String posindex;
    private String videoid = "-1";

    /**
     * Arguments go straight into the same-named fields, while pagetype, rowindex and videoid keep
     * their initial values. For example, new SecondTouchBean("p1", "c1", "o1", "t1", "-1", "-1",
     * "3") gives pagetype='9900', rowindex='-1', posindex='3'.
     */
    public SecondTouchBean(String pageid, String columnid, String objectid, String objecttype, String original, String vendorid, String posindex) {
        this.pageid = pageid;
        this.columnid = columnid;
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.original = original;
        this.vendorid = vendorid;
        this.posindex = posindex;
        // Event code 201001 is set in the base bean after the fields. HomeTouchBean uses 201000
        // and DetailReportBean uses 201002.
        setEventcode("201001");
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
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
        // Prints the fields in declaration order, with pagetype right after pageid, then appends
        // the base bean's text.
        return "SecondTouchBean{" +
                "pageid='" + pageid + '\'' +
                ", pagetype='" + pagetype + '\'' +
                ", columnid='" + columnid + '\'' +
                ", objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", original='" + original + '\'' +
                ", vendorid='" + vendorid + '\'' +
                ", rowindex='" + rowindex + '\'' +
                ", posindex='" + posindex + '\'' +
                ", videoid='" + videoid + '\'' +
                "}" + super.toString();
    }
}
