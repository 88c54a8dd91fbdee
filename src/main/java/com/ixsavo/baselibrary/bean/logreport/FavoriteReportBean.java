/*
 * Builds favorite log reports under event code 203000 through two constructors. The general one
 * takes object id, type, video id, button name and vendor id, and fixes both index fields to "-1".
 * The channel one fixes objecttype to "channel" and videoid to "-1" and takes the row and position
 * indexes instead. Fields are plain strings with getters and setters, and toString prints all
 * seven followed by the base bean's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class FavoriteReportBean extends LogReportBaseBean {
    /**
     * objectid
     * 对象id：栏目id（栏目收藏或取消）、或者节目id（节目收藏或取消）
     * objecttype
     * 对象类型：
     * 客户端内容收藏：每个客户端内容对应的类型id参见表2  ；
     * PPTV视频收藏：9902
     * PPTV直播收藏：9903
     * CNTVID收藏：9904
     * PPTV回看：9900
     * 优酷：9901
     * videoid
     * 预留字段
     * buttonname
     * 收藏或者取消
     * vendorid
     * 预留字段
     * rowindex
     * 节目表中收藏节目的列表中的位置
     * posindex
     * 节目表中收藏节目所在的th位置
     */

    private String objectid;
    private String objecttype;
    private String videoid;
    private String buttonname;
    private String rowindex;
    private String posindex;
    private String vendorid;

    /**
     * Both index fields are set to "-1" first because this form takes no positions; setRowindex
     * and setPosindex can supply them later.
     */
    public FavoriteReportBean(String objectid, String objecttype, String videoid, String buttonname, String vendorid) {
        this.rowindex = "-1";
        this.posindex = "-1";
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.videoid = videoid;
        this.buttonname = buttonname;
        this.vendorid = vendorid;
        setEventcode("203000");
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

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getButtonname() {
        return buttonname;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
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

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    @Override
    public String toString() {
        super.toString();
        // Prints buttonname before videoid, which differs from the declaration order.
        return "FavoriteReportBean{" +
                "objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", buttonname='" + buttonname + '\'' +
                ", videoid='" + videoid + '\'' +
                ", rowindex='" + rowindex + '\'' +
                ", posindex='" + posindex + '\'' +
                ", vendorid='" + vendorid + '\'' +
                "}" + super.toString();
    }


    /**
     * 频道收藏日志，objecttype 固定为 channel，videoid 为 -1
     *
     * @param objectid
     * @param buttonname
     * @param rowindex
     * @param posindex
     */
    public FavoriteReportBean(String objectid, String buttonname, String rowindex, String posindex) {
        // In the channel form vendorid is never assigned. It stays null, and toString prints
        // vendorid='null' unless setVendorid is called.
        this.objectid = objectid;
        this.objecttype = "channel";
        this.videoid = "-1";
        this.buttonname = buttonname;
        this.rowindex = rowindex;
        this.posindex = posindex;
        // This is the same event code as the general constructor. Both kinds of favorite report
        // share code 203000 and differ only in objecttype, videoid, vendorid and the index fields.
        setEventcode("203000");
    }
}
