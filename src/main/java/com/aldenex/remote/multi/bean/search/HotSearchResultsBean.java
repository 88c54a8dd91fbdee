/*
 * Wraps one SearchRecommendResultBean, under the results key, on top of the fields BaseBean
 * supplies; toString prints only results, so its output leaves out BaseBean's fields.
 */
package com.aldenex.remote.multi.bean.search;

import com.aldenex.remote.multi.bean.account.BaseBean;

/**
 * 热搜和推荐
 */
public class HotSearchResultsBean extends BaseBean {

   SearchRecommendResultBean results;

    public SearchRecommendResultBean getResults() {
        return results;
    }

    public void setResults(SearchRecommendResultBean results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "HotSearchResultsBean{" +
                "results=" + results +
                '}';
    }
}
