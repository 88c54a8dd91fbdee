/*
 * Describes a home-screen touch log report under event code 201000. It extends TabLogReportBean,
 * so a tab id and tab name go to the parent constructor before the nine own string fields are set.
 * Four constructors cover different amounts of known data: the full one takes every own field
 * except videoid, and the shorter ones fill whatever they are not given with "-1". The shorter
 * ones also pass "-1" as the tab id, and the single-argument form passes it as the tab name too.
 * toString prints the nine own fields and then the parent's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

public class HomeTouchBean extends TabLogReportBean {


    /**
     * columnid : 跳转链接，如果跳转的链接为预置的，则用具体模板代替；否则跳转的链接则为URL
     * sliderid : object id即消息id
     * objectid : media id
     * objecttype : 内容类型参照表2
     * original :
     * vendorid : 预留字段
     * rowindex : 列号
     * posindex : 行号
     * videoid : 预留字段
     */

    private String columnid;
    private String sliderid;
    private String objectid;
    private String objecttype;
    private String original;
    private String vendorid;
    private String rowindex;
    private String posindex;
    /**
     * Initialised to "-1" for the full constructor, which takes no video id; the three shorter
     * constructors assign the same value again.
     */
    private String videoid = "-1";

    /**
     * In the full form every argument is stored as given. tabid and tabname are handed up through
     * super first, because Java requires the parent constructor call before any field assignment.
     */
    public HomeTouchBean(String tabid, String tabname, String columnid, String sliderid, String objectid, String objecttype, String original, String vendorid, String rowindex, String posindex) {
        super(tabid, tabname);
        this.columnid = columnid;
        this.sliderid = sliderid;
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.original = original;
        this.vendorid = vendorid;
        this.rowindex = rowindex;
        this.posindex = posindex;
        setEventcode("201000");
    }

    //不需要tabid 先传-1
    public HomeTouchBean(String tabname, String columnid) {
        super("-1", tabname);
        // Only the column id comes from the caller; every other own field becomes "-1". For
        // example, new HomeTouchBean("movies", "col7") yields columnid='col7', objectid='-1',
        // posindex='-1'.
        this.columnid = columnid;
        this.sliderid = "-1";
        this.objectid = "-1";
        this.objecttype = "-1";
        this.original = "-1";
        this.vendorid = "-1";
        this.rowindex = "-1";
        this.posindex = "-1";
        this.videoid = "-1";
        setEventcode("201000");
    }

    /**
     * 带cid/pid等
     *
     * @param tabname
     * @param columnid
     * @param objectid
     * @param objecttype
     * @param posindex
     */
    public HomeTouchBean(String tabname, String columnid, String objectid, String objecttype, String posindex) {
        // Like the two-argument form, but this one also keeps the caller's object id, object type
        // and position. sliderid, original, vendorid and rowindex become "-1".
        super("-1", tabname);
        this.columnid = columnid;
        this.sliderid = "-1";
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.original = "-1";
        this.vendorid = "-1";
        this.rowindex = "-1";
        this.posindex = posindex;
        this.videoid = "-1";
        setEventcode("201000");
    }

    /**
     * objecttype 固定为 9900，其余字段为 -1
     *
     * @param objectid
     */
    public HomeTouchBean(String objectid) {
        // Both the tab id and the tab name passed up are "-1", so in this form only objectid comes
        // from the caller.
        super("-1", "-1");
        this.columnid = "-1";
        this.sliderid = "-1";
        this.objectid = objectid;
        this.objecttype = "9900";
        this.original = "-1";
        this.vendorid = "-1";
        this.rowindex = "-1";
        this.posindex = "-1";
        this.videoid = "-1";
        setEventcode("201000");
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getSliderid() {
        return sliderid;
    }

    public void setSliderid(String sliderid) {
        this.sliderid = sliderid;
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
        // super.toString() is appended after the closing brace, so whatever the parent prints
        // follows the nine fields shown here.
        return "HomeTouchBean{" +
                "columnid='" + columnid + '\'' +
                ", sliderid='" + sliderid + '\'' +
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
