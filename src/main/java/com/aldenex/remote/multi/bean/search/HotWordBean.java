package com.aldenex.remote.multi.bean.search;

import java.util.List;

/**
 * Reply of the hot-search words request: result code (0 = success) and one page of words.
 */
public class HotWordBean {
    private int resultCode;
    private List<ResultListBean> resultList;

    public int getResultCode() {
        return resultCode;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }
}
