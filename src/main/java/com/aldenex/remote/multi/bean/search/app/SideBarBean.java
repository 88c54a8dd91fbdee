/*
 * Describes one side bar within a tab: its name, index, id, type, waterfall flag, URL, meta text,
 * change time and the ColumnBean rows it shows. Int and long fields start at -1 and strings at
 * empty, so unset values read back as -1 or "" rather than 0 or null; columns has no default.
 * Besides these fields, it keeps mTabId, which is set only through setTabId.
 */
package com.aldenex.remote.multi.bean.search.app;

import com.ixsavo.baselibrary.bean.structure.ColumnBean;

import java.util.List;

public class SideBarBean {

    /**
     * default : 0
     * metaInfo :
     * chanUrl :
     * columns : [{"name":"热门应用","type":"vertical","items":[{"desc":"哔儿电视剧一刻哔儿电视剧一刻哔儿电视剧一刻哔儿电视剧一…","multi_desc":"","id":"36093","picture":"https://images.example/remote/diversifiedapp/tvseries.png","mode":"tile","multi_picture":"","name":"哔儿电视剧一刻","url":""},{"desc":"爱淘票,看新片办法多多DIBA魔力特效,要颜值咋滴都行-DIBA魔力特效,要颜值咋滴都行-DIBA魔力…","multi_desc":"","id":"36090","picture":"https://images.example/remote/diversifiedapp/tvseries.png","mode":"tile","multi_picture":"","name":"爱淘票,看新片办法多多","url":""},{"desc":"tudou美丽新世界美丽新世界美丽新世界美丽新世界美丽新世界美>美丽新世界美丽新世界美丽新世界美丽新世界美丽新世界美…","multi_desc":"","id":"36092","picture":"https://images.example/remote/diversifiedapp/tvseries.png","mode":"tile","multi_picture":"","name":"tudou美丽新世界","url":""}]}]
     * name : 热门
     * index : 0
     * isWaterfall : 0
     * id : 35598
     * type : 0
     * chanModifiedTime : 20180430155532
     */

    private int defaultInt=-1;
    private String metaInfo= "";
    private String chanUrl= "";
    private List<ColumnBean> columns;

    /**
     * Returns the stored list itself, or null if it was never set, so callers that iterate it need
     * a null check.
     */
    public List<ColumnBean> getColumns() {
        return columns;
    }

    private String name= "";
    private int index=-1;
    private int isWaterfall=-1;
    private int id=-1;
    private int type=-1;
    /**
     * mTabId is not among the sample's keys; it starts at -1 and changes only through setTabId.
     */
    private int mTabId=-1;
    /**
     * A long because a 14-digit value, like the sample's change time, exceeds Integer.MAX_VALUE
     * (2147483647, 10 digits) but fits easily in a long.
     */
    private long chanModifiedTime=-1;

    public long getChanModifiedTime() {
        return chanModifiedTime;
    }

    public void setChanModifiedTime(long chanModifiedTime) {
        this.chanModifiedTime = chanModifiedTime;
    }

    public String getChanUrl() {
        return chanUrl;
    }

    /**
     * A Java field cannot be named default, a reserved word, so the value is held in defaultInt,
     * which starts at -1.
     */
    public int getDefaultInt() {
        return defaultInt;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getIsWaterfall() {
        return isWaterfall;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setChanUrl(String chanUrl) {
        this.chanUrl = chanUrl;
    }

    public void setColumns(List<ColumnBean> columns) {
        this.columns = columns;
    }

    public void setDefaultInt(int defaultInt) {
        this.defaultInt = defaultInt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsWaterfall(int isWaterfall) {
        this.isWaterfall = isWaterfall;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field, including mTabId, which comes last here though it is declared before
     * chanModifiedTime; columns prints through the list's own toString.
     */
    @Override
    public String toString() {
        return "SideBarBean{" +
                "defaultInt=" + defaultInt +
                ", metaInfo='" + metaInfo + '\'' +
                ", chanUrl='" + chanUrl + '\'' +
                ", columns=" + columns +
                ", name='" + name + '\'' +
                ", index=" + index +
                ", isWaterfall=" + isWaterfall +
                ", id=" + id +
                ", type=" + type +
                ", chanModifiedTime=" + chanModifiedTime +
                ", mTabId=" + mTabId +
                '}';
    }

    /**
     * Named getTabId rather than after the field mTabId; it reads the same value that setTabId
     * below writes.
     */
    public int getTabId() {
        return mTabId;
    }

    public void setTabId(int tabId) {
        this.mTabId = tabId;
    }
}
