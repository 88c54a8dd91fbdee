package com.aldenex.remote.multi.bean.search.result;

import com.ixsavo.baselibrary.bean.structure.ColumnBean;

import java.util.List;

/**
 * Reply of a content or app search: result code (0 = success), meta info for paging and the
 * result columns with their tiles.
 */
public class SearchResultBean {
    private int resultCode;
    private String metaInfo;
    private List<ColumnBean> columns;

    public int getResultCode() {
        return resultCode;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public List<ColumnBean> getColumns() {
        return columns;
    }
}
