/*
 * Holds the recommendations shown with an app detail: a meta string and a list of ColumnBean rows,
 * each row carrying a name, a layout type and its items as in the sample. Both fields start null,
 * so getColumns() must be null-checked before iterating, and the list it returns is the stored
 * one, not a copy.
 */
package com.aldenex.remote.multi.bean.search.app;

import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.aldenex.remote.multi.bean.account.BaseBean;

import java.util.List;

/**
 * {"meta":"20180224161718 ","columns":[{"name":"相关应用","type":"horizontal","items":[{"desc":"由优网提供","multi_desc":"","id":"36327","picture":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115243STF-over-tv-2_20180222115242.png","mode":"tile","multi_picture":"","name":"Stuff On My TV","url":""},{"desc":"由优网提供","multi_desc":"","id":"36326","picture":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115254LifeCell-overtv-2_20180222115254.png","mode":"tile","multi_picture":"","name":"LifeCell","url":""}]}]}
 */


public class SearchAppDetailRecommendBean extends BaseBean{
    /**
     * meta : 20180224161718
     * columns : [{"name":"相关应用","type":"horizontal","items":[{"desc":"由优网提供","multi_desc":"","id":"36327","picture":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115243STF-over-tv-2_20180222115242.png","mode":"tile","multi_picture":"","name":"Stuff On My TV","url":""},{"desc":"由优网提供","multi_desc":"","id":"36326","picture":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115254LifeCell-overtv-2_20180222115254.png","mode":"tile","multi_picture":"","name":"LifeCell","url":""}]}]
     */

    private String meta;
    /**
     * Each ColumnBean comes from the base library package, and the same type is reused by the main
     * page and side bar classes, so a change to its shape affects all of them.
     */
    private List<ColumnBean> columns;
    /**
     * meta is returned as raw text; nothing here parses or validates it.
     */
    public String getMeta() {
        return meta;
    }

    public List<ColumnBean> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnBean> columns) {
        this.columns = columns;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

}
