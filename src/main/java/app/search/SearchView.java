package app.search;

import com.aldenex.remote.multi.bean.search.ResultListBean;
import com.aldenex.remote.multi.bean.search.SearchRecommendBean;
import com.ixsavo.baselibrary.bean.structure.ColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen side of the content search (SearchManager, SearchStoreManager): receives hot words,
 * recommends, result columns, or which request ("hotword", "recommend", "search") failed.
 */
public interface SearchView {
    void onHotWordsLoaded(ArrayList<ResultListBean> result, String content);

    void onMoreHotWordsLoaded(ArrayList<ResultListBean> result);

    void onRecommendLoaded(List<SearchRecommendBean> data, String sourceTag);

    void onSearchResult(ArrayList<ColumnBean> columnBeans, String content);

    void onLoadFailed(String state);
}
