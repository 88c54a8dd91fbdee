/*
 * Holds a video log report under event code 203001, built from object id, object type, video id,
 * button name and vendor id. Those five fields have getters and setters. They are the ones
 * toString prints before the base bean's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class VideoReportBean extends LogReportBaseBean {


    /**
     * objectid
     * 对象id：可能是栏目id(专辑节目)，也可能是频道id（频道）
     * objecttype
     * 21-PP体育专辑 22-PP久久剧场 23-PP卫视  24-PP热点追踪  25-PP生活类  26-PP微电影  27-PP儿童专辑  28-PP时尚  29-PP音乐 1-AppStore_应用大厅  2-AppStore_游戏大厅  3-AppStore_应用更新  4-AppStore_游戏更新
     * 5-AppStore_搜索结果  6-人生赢家  7-央广天下   8-英语通  9-酷我K歌  10-酷我新歌  11-酷我主播选歌  12-酷我网络歌手  13-酷我娱乐频道  80-体育频道  81优游视
     * videoid
     * 广播对应的内容id
     * buttonname
     * vendorid
     * 预留字段
     */

    private String objectid;
    private String objecttype;
    private String videoid;
    private String buttonname;
    private String vendorid;
    private String duration;
    private String mediaid;
    private String playtype;
    private String actiontype;
    private String original;

    /**
     * Stores the five arguments as given and sets the event code. No field is defaulted, so any
     * null argument stays null.
     */
    public VideoReportBean(String objectid, String objecttype, String videoid, String buttonname, String vendorid) {
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.videoid = videoid;
        this.buttonname = buttonname;
        this.vendorid = vendorid;
        // Code 203001 sits beside FavoriteReportBean's 203000. The general constructors of both
        // beans take the same five arguments in the same order.
        setEventcode("203001");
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

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    @Override
    public String toString() {
        // Prints vendorid before buttonname, the reverse of the declaration order, then appends
        // the base bean's text.
        return "VideoReportBean{" +
                "objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", videoid='" + videoid + '\'' +
                ", vendorid='" + vendorid + '\'' +
                ", buttonname='" + buttonname + '\'' +
                "}" + super.toString();
    }
}
