/*
 * Describes one column of a result layout: many int display settings, a title, two Object-typed
 * title slots and the ordered list of TileBean items it contains. Like the other beans it only
 * stores and returns values, with no validation and no defaults beyond Java's 0 and null. Its
 * toString prints every field, and printing the tiles list calls each TileBean's toString, which
 * prints that tile's VodInfoBean in turn, so one call can emit the whole nested tree. The two
 * static nested types each hold a pair of title strings, but nothing in this class builds or reads
 * them.
 */
package com.aldenex.remote.multi.bean.search.result;

import java.util.List;

public class ColumnBean {

    /**
     * index and id are separate ints; nothing here ties them to each other or to any tile's own
     * index.
     */
    private int index;
    private int id;
    private String title;
    private int type;
    /**
     * These flag-like fields are ints, not booleans, and no range is checked; an unset one reads
     * as 0.
     */
    private int visible;
    private int titleVisible;
    private int mediaTitleVisible;
    private int mediaSubTitleVisible;
    /**
     * No check keeps minColumnRecCount at or below maxColumnRecCount, nor compares either one with
     * the size of tiles.
     */
    private int minColumnRecCount;
    private int maxColumnRecCount;
    private int isShowPubdate;
    private int isShowScore;
    private int isLineWrap;
    private int isVodVip;
    private int templateId;
    private int colHeight;
    private int recWidth;
    private int templateType;
    private int shapeStyle;
    private int isColumnCdn;
    /**
     * Typed Object, so its runtime type depends on whoever sets it; a caller has to test it with
     * instanceof before casting, since nothing here converts it to MultiTitleBean or
     * MultiFloorsTitleBean.
     */
    private Object multiTitle;
    private Object multiFloorsTitle;
    /**
     * Tiles keep the order the setter received; the list is stored and returned by reference and
     * is null until set, so check it before iterating.
     */
    private List<TileBean> tiles;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(int titleVisible) {
        this.titleVisible = titleVisible;
    }

    public int getMediaTitleVisible() {
        return mediaTitleVisible;
    }

    public void setMediaTitleVisible(int mediaTitleVisible) {
        this.mediaTitleVisible = mediaTitleVisible;
    }

    public int getMediaSubTitleVisible() {
        return mediaSubTitleVisible;
    }

    public void setMediaSubTitleVisible(int mediaSubTitleVisible) {
        this.mediaSubTitleVisible = mediaSubTitleVisible;
    }

    public int getMinColumnRecCount() {
        return minColumnRecCount;
    }

    public void setMinColumnRecCount(int minColumnRecCount) {
        this.minColumnRecCount = minColumnRecCount;
    }

    public int getMaxColumnRecCount() {
        return maxColumnRecCount;
    }

    public void setMaxColumnRecCount(int maxColumnRecCount) {
        this.maxColumnRecCount = maxColumnRecCount;
    }

    public int getIsShowPubdate() {
        return isShowPubdate;
    }

    public void setIsShowPubdate(int isShowPubdate) {
        this.isShowPubdate = isShowPubdate;
    }

    public int getIsShowScore() {
        return isShowScore;
    }

    public void setIsShowScore(int isShowScore) {
        this.isShowScore = isShowScore;
    }

    public int getIsLineWrap() {
        return isLineWrap;
    }

    public void setIsLineWrap(int isLineWrap) {
        this.isLineWrap = isLineWrap;
    }

    public int getIsVodVip() {
        return isVodVip;
    }

    public void setIsVodVip(int isVodVip) {
        this.isVodVip = isVodVip;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getColHeight() {
        return colHeight;
    }

    public void setColHeight(int colHeight) {
        this.colHeight = colHeight;
    }

    public int getRecWidth() {
        return recWidth;
    }

    public void setRecWidth(int recWidth) {
        this.recWidth = recWidth;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getShapeStyle() {
        return shapeStyle;
    }

    public void setShapeStyle(int shapeStyle) {
        this.shapeStyle = shapeStyle;
    }

    public int getIsColumnCdn() {
        return isColumnCdn;
    }

    public void setIsColumnCdn(int isColumnCdn) {
        this.isColumnCdn = isColumnCdn;
    }

    public Object getMultiTitle() {
        return multiTitle;
    }

    public void setMultiTitle(Object multiTitle) {
        this.multiTitle = multiTitle;
    }

    public Object getMultiFloorsTitle() {
        return multiFloorsTitle;
    }

    public void setMultiFloorsTitle(Object multiFloorsTitle) {
        this.multiFloorsTitle = multiFloorsTitle;
    }

    public List<TileBean> getTiles() {
        return tiles;
    }

    public void setTiles(List<TileBean> tiles) {
        this.tiles = tiles;
    }

    /**
     * Covers all fields. The two Object titles print through their runtime type's toString, and
     * tiles prints as a bracketed list, so a column with two tiles nests two full TileBean
     * strings, each with its VodInfoBean; a null list prints as tiles=null.
     */
    @Override
    public String toString() {
        return "ColumnBean{" +
                "index=" + index +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", visible=" + visible +
                ", titleVisible=" + titleVisible +
                ", mediaTitleVisible=" + mediaTitleVisible +
                ", mediaSubTitleVisible=" + mediaSubTitleVisible +
                ", minColumnRecCount=" + minColumnRecCount +
                ", maxColumnRecCount=" + maxColumnRecCount +
                ", isShowPubdate=" + isShowPubdate +
                ", isShowScore=" + isShowScore +
                ", isLineWrap=" + isLineWrap +
                ", isVodVip=" + isVodVip +
                ", templateId=" + templateId +
                ", colHeight=" + colHeight +
                ", recWidth=" + recWidth +
                ", templateType=" + templateType +
                ", shapeStyle=" + shapeStyle +
                ", isColumnCdn=" + isColumnCdn +
                ", multiTitle=" + multiTitle +
                ", multiFloorsTitle=" + multiFloorsTitle +
                ", tiles=" + tiles +
                '}';
    }

    /**
     * Static nested holder of two strings; nothing in ColumnBean creates or fills it.
     */
    public static class MultiFloorsTitleBean {

        private String eng;
        private String alb;

        public String getEng() {
            return eng;
        }

        public void setEng(String eng) {
            this.eng = eng;
        }

        public String getAlb() {
            return alb;
        }

        public void setAlb(String alb) {
            this.alb = alb;
        }
    }

    /**
     * Same shape as MultiFloorsTitleBean but with a different second string.
     */
    public static class MultiTitleBean {

        private String eng;
        private String fre;

        public String getEng() {
            return eng;
        }

        public void setEng(String eng) {
            this.eng = eng;
        }

        public String getFre() {
            return fre;
        }

        public void setFre(String fre) {
            this.fre = fre;
        }
    }
}
