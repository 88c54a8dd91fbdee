/*
 * Holds one set of recommendations: a total count, a product code and a list of
 * SearchRecommendBean entries. total is an int and defaults to 0, while productCode and data start
 * null. total is stored on its own and not computed from data, so it may differ from data.size().
 */
package com.aldenex.remote.multi.bean.search;

import java.util.List;

public class SearchRecommendResultBean {

    /**
     * total : 68000
     * data : [{"name":"super w




     1","image":"https://203.0.113.20/remote/diversifiedapp/24735-logo2.png"},{"name":"S
     pider","image":"https://ddd/kkk"},{"name":"hew","image":"https://ddd/kkk"},{"name":"Bang","image":"https://ddd/kkk"},{"name":"Wo","image":"https://ddd/kkk"},{"name":"k3","image":"https://ddd/kkk"}]
     * productCode : vudu
     */

    private int total;
    private String productCode;
    private List<SearchRecommendBean> data;

    public List<SearchRecommendBean> getData() {
        return data;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<SearchRecommendBean> data) {
        this.data = data;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Prints data through the list's own toString, which in turn calls toString on each entry, and
     * prints null for a list never set.
     */
    @Override
    public String toString() {
        return "SearchRecommendResultBean{" +
                "total=" + total +
                ", data=" + data +
                ", productCode='" + productCode + '\'' +
                '}';
    }
}
