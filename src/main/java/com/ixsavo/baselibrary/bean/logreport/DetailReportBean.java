/*
 * Describes a detail-page log report made of nine string fields. One constructor fills eight of
 * them and sets event code 201002. rowindex is not a constructor argument: it starts as "-1" and
 * changes only through its setter. Each field has a plain getter and setter, and toString lists
 * all nine before appending the base bean's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class DetailReportBean extends LogReportBaseBean {
    /**
     * mediaid       内容id，每个类型所代表的意义如表11－所示
     * objectid      媒体类型，每个页面对应的类型如表11－所示
     * objecttype    媒体类型,每个页面对应的类型如表11－所示
     * original      内容id，每个类型所代表的意义如表11－所示
     * columnid      跳转链接：如果跳转的链接为预置的，则用具体模板代替。否则跳转的链接则为具体URL地址
     * vendorid      预留字段
     * rowindex      预留字段
     * posindex      媒体类型，每个页面对应的类型如表11－所示
     * videoid       预留字段
     */

    private String mediaid;
    private String objectid;
    private String objecttype;
    private String original;
    private String columnid;
    private String vendorid;
    /**
     * Starts at "-1" because the constructor takes no row index; a caller that has one must call
     * setRowindex after construction.
     */
    private String rowindex = "-1";
    private String posindex;
    private String videoid;

    /**
     * Arguments map one-to-one onto the fields of the same name in declaration order, skipping
     * rowindex. Values are stored as given, so a null argument stays null and prints as 'null' in
     * toString.
     */
    public DetailReportBean(String mediaid, String objectid, String objecttype, String original, String columnid, String vendorid, String posindex, String videoid) {
        this.mediaid = mediaid;
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.original = original;
        this.columnid = columnid;
        this.vendorid = vendorid;
        this.posindex = posindex;
        this.videoid = videoid;
        // Fixes event code 201002 in the base bean; this class has no setter of its own for it, so
        // changing fields later keeps that code.
        setEventcode("201002");
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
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
        // Each field is printed as name='value'. For example, a bean built with mediaid "m1"
        // starts DetailReportBean{mediaid='m1', and its rowindex shows '-1' unless setRowindex was
        // called.
        return "DetailReportBean{" +
                "mediaid='" + mediaid + '\'' +
                ", objectid='" + objectid + '\'' +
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
