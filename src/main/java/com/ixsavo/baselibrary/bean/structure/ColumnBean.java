/*
 * Describes one column of tiles: many layout and visibility values plus the list of TileBean
 * entries it contains. Only id, multiTitle, tiles, title and type can be read, and only the tile
 * list can be replaced. Every other field is reached only through toString. title defaults to "",
 * type and id to -1, and the rest to Java's zero or null defaults.
 */
package com.ixsavo.baselibrary.bean.structure;

import java.util.List;

public class ColumnBean {

    private int mediaSubTitleVisible;
    private int templateType;
    /**
     * Declared as Object, so callers of getMultiTitle must check its runtime type before using it.
     * multiFloorsTitle has the same Object type.
     */
    private Object multiTitle;
    private int countVisible;
    private String supportMixTypeCode;
    private int sloganVisible;
    private String colFlag;
    private String title = "";
    private int type = -1;
    private int templateId;
    private int totalCount;
    private int isDisplayMore;
    private String templateJson;
    private int isVodVip;
    private int colHeight;
    private int recWidth;
    /**
     * Null until setTiles is called. The setter keeps the caller's list reference rather than a
     * copy, so edits to that list change what getTiles returns.
     */
    private List<TileBean> tiles;
    private int isShowScore;
    private String subTitle;
    private String columnIcon;
    /**
     * Starts at -1 rather than Java's default 0, so getId returns -1 on a fresh instance, as
     * getType does.
     */
    private int id = -1;
    private String algId;
    private int visible;
    private int targetId;
    private int refreshInterval;
    private int maxColumnRecCount;
    private int isShowPubdate;
    private int shapeStyle;
    private int index;
    private int titleVisible;
    private Object multiFloorsTitle;
    private int mediaTitleVisible;
    private int maxMoreRecCount;
    private String metaInfo;
    private int isShowRecNum;
    private int subType;
    private int isLineWrap;
    private int isColumnCdn;
    private int minColumnRecCount;

    public int getId() {
        return id;
    }

    public Object getMultiTitle() {
        return multiTitle;
    }

    public List<TileBean> getTiles() {
        return tiles;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setTiles(List<TileBean> tiles) {
        this.tiles = tiles;
    }

    /**
     * Appends tiles through the list's own toString, which for a standard list calls
     * TileBean.toString on each entry. One call therefore prints the whole nested structure down
     * to each tile's show and app info. Unset quoted fields print as, for example, colFlag='null'.
     */
    @Override
    public String toString() {
        return "ColumnBean{" +
                "mediaSubTitleVisible=" + mediaSubTitleVisible +
                ", templateType=" + templateType +
                ", multiTitle=" + multiTitle +
                ", countVisible=" + countVisible +
                ", supportMixTypeCode='" + supportMixTypeCode + '\'' +
                ", sloganVisible=" + sloganVisible +
                ", colFlag='" + colFlag + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", templateId=" + templateId +
                ", totalCount=" + totalCount +
                ", isDisplayMore=" + isDisplayMore +
                ", templateJson='" + templateJson + '\'' +
                ", isVodVip=" + isVodVip +
                ", colHeight=" + colHeight +
                ", recWidth=" + recWidth +
                ", tiles=" + tiles +
                ", isShowScore=" + isShowScore +
                ", subTitle='" + subTitle + '\'' +
                ", columnIcon='" + columnIcon + '\'' +
                ", id=" + id +
                ", algId='" + algId + '\'' +
                ", visible=" + visible +
                ", targetId=" + targetId +
                ", refreshInterval=" + refreshInterval +
                ", maxColumnRecCount=" + maxColumnRecCount +
                ", isShowPubdate=" + isShowPubdate +
                ", shapeStyle=" + shapeStyle +
                ", index=" + index +
                ", titleVisible=" + titleVisible +
                ", multiFloorsTitle=" + multiFloorsTitle +
                ", mediaTitleVisible=" + mediaTitleVisible +
                ", maxMoreRecCount=" + maxMoreRecCount +
                ", metaInfo='" + metaInfo + '\'' +
                ", isShowRecNum=" + isShowRecNum +
                ", subType=" + subType +
                ", isLineWrap=" + isLineWrap +
                ", isColumnCdn=" + isColumnCdn +
                ", minColumnRecCount=" + minColumnRecCount +
                '}';
    }
}
