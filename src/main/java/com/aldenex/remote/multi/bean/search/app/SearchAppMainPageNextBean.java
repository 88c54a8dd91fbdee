/*
 * Holds the follow-up data for the app main page: a meta string, a list of ColumnBean rows and an
 * md5 string, plus what BaseBean supplies. Gson fills metaInfo from the JSON key meta through
 * @SerializedName, so renaming the field keeps parsing intact, but changing the annotation's value
 * breaks it. metaInfo and md5 default to empty strings, and columns to null.
 */
package com.aldenex.remote.multi.bean.search.app;

import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.aldenex.remote.multi.bean.account.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * APP主页后续数据
 * {™meta™:™20180417175508™,™columns™:[{™name™:™App收藏™,™type™:™horizontal™,™items™:[]}]}
 */


public class SearchAppMainPageNextBean extends BaseBean{
    /**
     * meta : 20180417175508
     * columns : [{"name":"App收藏","type":"horizontal","items":[]}]
     */
    @SerializedName("meta")
    private String metaInfo="";
    private List<ColumnBean> columns;
    private String md5="";


    public String getMd5() {
        return md5;
    }

    public List<ColumnBean> getColumns() {
        return columns;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public void setColumns(List<ColumnBean> columns) {
        this.columns = columns;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }


}
