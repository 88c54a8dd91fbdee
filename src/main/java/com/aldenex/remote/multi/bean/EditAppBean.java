/*
 * Carries the app-editing screen's state as two AppBean lists, apps to delete and apps in sorted
 * order; both start empty, and each setter stores the caller's list itself.
 */
package com.aldenex.remote.multi.bean;

import com.ixsavo.baselibrary.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * editApps界面数据
 * */
public class EditAppBean {

    public List<AppBean> deleteList = new ArrayList<>();
    public List<AppBean> sortList = new ArrayList<>();

    public List<AppBean> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<AppBean> deleteList) {
        this.deleteList = deleteList;
    }

    public List<AppBean> getSortList() {
        return sortList;
    }

    public void setSortList(List<AppBean> sortList) {
        this.sortList = sortList;
    }
}
