/*
 * Drives the search screen's network loads: paged hot words, a recommendation list, and keyword
 * searches that page with a meta token. Each load sets a loading flag, calls CloudApi, clears the
 * flag in both callbacks, parses the JSON and delivers to a weakly held SearchView. The caller
 * picks either the main view or the side view. Search results build up in the shared columns list
 * until a call passes isClear. The metaInfo from each search reply is sent with the next search
 * that does not clear.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import app.util.CollectionUtil;
import app.netutil.ApiClient;
import app.common.JsonUtils;

import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.aldenex.remote.multi.bean.search.HotSearchResultsBean;
import com.aldenex.remote.multi.bean.search.HotWordBean;
import com.aldenex.remote.multi.bean.search.SearchRecommendBean;
import com.aldenex.remote.multi.bean.search.result.SearchResultBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.Logger;
import app.search.SearchView;

/**
 * Single process-wide instance, so columns, metaInfo and totalCount are shared by every screen
 * that uses it.
 */
public class SearchManager {
    private static SearchManager instance;
    private boolean isLoadingHotWord;
    private boolean isLoadingRecommend;
    private boolean isLoadingSearch;
    /**
     * Filtered search columns gathered across pages; emptied only when a search passes isClear,
     * and handed to the view as this same list.
     */
    private ArrayList<ColumnBean> columns = new ArrayList<>();
    /**
     * Meta token from the last successful search reply; sent with the next search unless isClear
     * is set, and read by handleSearchResult when no columns remain.
     */
    private String metaInfo = "";
    public WeakReference<SearchView> mainView;
    public WeakReference<SearchView> sideView;
    /**
     * Known hot word total used to stop paging; while it is 0, getHotWords loads any page. No
     * method here writes it.
     */
    public int totalCount = 0;

    public static SearchManager getInstance() {
        synchronized (SearchManager.class) {
            if (instance == null) {
                instance = new SearchManager();
            }
        }
        return instance;
    }

    /**
     * Keeps recommendations with type codes 600001, 600005 or 600004, in their original order. If
     * none match, the main view gets a recommend failure. getRecommend checks that the results and
     * the data list exist before calling.
     */
    private void handleRecommend(HotSearchResultsBean hotSearchResultsBean) {
        ArrayList<SearchRecommendBean> recommends = new ArrayList<>();
        for (int i = 0; i < hotSearchResultsBean.getResults().getData().size(); i++) {
            SearchRecommendBean recommendBean = (SearchRecommendBean) hotSearchResultsBean.getResults().getData().get(i);
            if (TextUtils.equals(recommendBean.getTypeCode(), "600001") || TextUtils.equals(recommendBean.getTypeCode(), "600005") || TextUtils.equals(recommendBean.getTypeCode(), "600004")) {
                recommends.add(recommendBean);
            }
        }
        if (isMainViewAlive()) {
            if (CollectionUtil.isEmptyList(recommends)) {
                this.mainView.get().onLoadFailed("recommend");
                return;
            }
            this.mainView.get().onRecommendLoaded(recommends, hotSearchResultsBean.getResults().getProductCode());
        }
    }

    /**
     * Filters each column of result to tiles with allowed type codes and appends columns that keep
     * any tile to columns. Only the first 20 tiles of a column are examined, or 25 for searchMore.
     * For example, a plain search on a 30-tile column inspects indexes 0 to 19, so matches beyond
     * index 19 are lost. searchMore accepts 600007 where search accepts 600004.
     */
    private void handleSearchResult(SearchResultBean result, String fname, boolean isClear, boolean isMainView, boolean isSearchMore) {
        // Must run before appending, so a clearing search shows only this reply's columns.
        if (isClear) {
            this.columns.clear();
        }
        int size = 20;
        if (isSearchMore) {
            size = 25;
        }
        if (!CollectionUtil.isEmptyList(result.getColumns())) {
            for (int i = 0; i < result.getColumns().size(); i++) {
                ColumnBean newColumnBean = (ColumnBean) result.getColumns().get(i);
                ArrayList<TileBean> ids = new ArrayList<>();
                for (int j = 0; j < newColumnBean.getTiles().size() && j < size; j++) {
                    TileBean tileBean = (TileBean) newColumnBean.getTiles().get(j);
                    if (isSearchMore) {
                        if (TextUtils.equals(tileBean.getTypeCode(), "600001") || TextUtils.equals(tileBean.getTypeCode(), "600005") || TextUtils.equals(tileBean.getTypeCode(), "600007")) {
                            ids.add(tileBean);
                        }
                    } else if (TextUtils.equals(tileBean.getTypeCode(), "600001") || TextUtils.equals(tileBean.getTypeCode(), "600005") || TextUtils.equals(tileBean.getTypeCode(), "600004")) {
                        ids.add(tileBean);
                    }
                }
                if (!CollectionUtil.isEmptyList(ids)) {
                    newColumnBean.setTiles(ids);
                    this.columns.add(newColumnBean);
                }
            }
        }
        Logger.info("search.size == " + this.columns.size() + ",columnBean.size == " + (result.getColumns() == null ? 0 : result.getColumns().size()));
        // There are three outcomes here. Accumulated columns are delivered to the view. If there
        // are none but metaInfo is non-empty, onSearchResult is called with null. Otherwise a
        // search failure is reported.
        if (isViewAlive(isMainView)) {
            if (!CollectionUtil.isEmptyList(this.columns)) {
                getView(isMainView).onSearchResult(this.columns, fname);
            } else if (!TextUtils.isEmpty(this.metaInfo)) {
                getView(isMainView).onSearchResult(null, fname);
            } else {
                getView(isMainView).onLoadFailed("search");
            }
        }
    }

    private boolean isMainViewAlive() {
        return this.mainView != null && this.mainView.get() != null;
    }

    /**
     * Returns the chosen view's referent, which may be null. The chosen reference must have been
     * set, so callers check isViewAlive first.
     */
    public SearchView getView(boolean isMainView) {
        return isMainView ? this.mainView.get() : this.sideView.get();
    }

    /**
     * Loads one page of hot words for fname. Page 1 goes to onHotWordsLoaded and later pages go to
     * onMoreHotWordsLoaded. A call made while a load is pending returns without notifying the
     * view.
     */
    public void getHotWords(final int page, Context context, final String fname) {
        boolean isNeedLoad;
        Logger.info("isLoadhotWord == " + this.isLoadingHotWord);
        if (this.isLoadingHotWord) {
            return;
        }
        // stop paging once the earlier pages already cover the known total
        if (page == 1 || this.totalCount == 0 || (page - 1) * 25 < this.totalCount) {
            isNeedLoad = true;
        } else {
            isNeedLoad = false;
        }
        if (isNeedLoad) {
            this.isLoadingHotWord = true;
            CloudApi.queryPagedContents(context, page, fname, new ApiClient.ResponseCallback() {
                @Override
                public void onError(int errorCode) {
                    SearchManager.this.isLoadingHotWord = false;
                    if (SearchManager.this.isMainViewAlive()) {
                        SearchManager.this.mainView.get().onLoadFailed("hotword");
                    }
                    Logger.info("errorCode === " + errorCode);
                }

                @Override
                public void onSuccess(String dataInter) {
                    // Parsed directly, without the key renaming applied to search replies; an
                    // empty result list counts as a failure below.
                    HotWordBean bean = JsonUtils.fromJson(dataInter, HotWordBean.class);
                    SearchManager.this.isLoadingHotWord = false;
                    if (SearchManager.this.isMainViewAlive()) {
                        if (bean == null || bean.getResultCode() != 0 || CollectionUtil.isEmptyList(bean.getResultList())) {
                            SearchManager.this.mainView.get().onLoadFailed("hotword");
                        } else if (page == 1) {
                            SearchManager.this.mainView.get().onHotWordsLoaded((ArrayList) bean.getResultList(), fname);
                        } else {
                            SearchManager.this.mainView.get().onMoreHotWordsLoaded((ArrayList) bean.getResultList());
                        }
                    }
                }
            });
        } else if (isMainViewAlive()) {
            this.mainView.get().onLoadFailed("hotword");
        }
    }

    public String getMetaInfo() {
        return this.metaInfo;
    }

    /**
     * Fetches the first page of recommendations. The reply needs a zero result code and a
     * non-empty data list before handleRecommend filters it; anything else is reported as a
     * recommend failure.
     */
    public void getRecommend(Context context) {
        if (!this.isLoadingRecommend) {
            this.isLoadingRecommend = true;
            CloudApi.queryFirstPage(context, new ApiClient.ResponseCallback() {
                @Override
                public void onError(int errorCode) {
                    SearchManager.this.isLoadingRecommend = false;
                    if (SearchManager.this.isMainViewAlive()) {
                        SearchManager.this.mainView.get().onLoadFailed("recommend");
                    }
                    Logger.info("errorCode === " + errorCode);
                }

                @Override
                public void onSuccess(String dataInter) {
                    HotSearchResultsBean bean = JsonUtils.fromJson(dataInter, HotSearchResultsBean.class);
                    SearchManager.this.isLoadingRecommend = false;
                    if (SearchManager.this.isMainViewAlive()) {
                        if (bean == null || bean.getResultCode() != 0 || bean.getResults() == null || CollectionUtil.isEmptyList(bean.getResults().getData())) {
                            SearchManager.this.mainView.get().onLoadFailed("recommend");
                        } else {
                            SearchManager.this.handleRecommend(bean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Searches fname and either replaces or extends columns depending on isClear, looking at only
     * the first 20 tiles of each column. isMainView picks which view gets the result. The call is
     * ignored while a search or searchMore is pending.
     */
    public void search(Context context, final String fname, final boolean isClear, final boolean isMainView) {
        if (!this.isLoadingSearch) {
            this.isLoadingSearch = true;
            // When isClear is set, an empty token is sent instead of the stored metaInfo.
            CloudApi.queryKeywordContents(context, isClear ? "" : this.metaInfo, fname, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String dataInter) {
                    SearchResultBean bean;
                    // Key renaming is applied only to non-empty bodies; an empty body is parsed as
                    // it is.
                    if (!TextUtils.isEmpty(dataInter)) {
                        bean = JsonUtils.fromJson(dataInter.replace("\"2nd_proc\"", "\"Yun_2nd_proc\"").replace("\"default\"", "\"defaultInt\""), SearchResultBean.class);
                    } else {
                        bean = JsonUtils.fromJson(dataInter, SearchResultBean.class);
                    }
                    SearchManager.this.isLoadingSearch = false;
                    if (bean == null || bean.getResultCode() != 0) {
                        if (SearchManager.this.isViewAlive(isMainView)) {
                            SearchManager.this.getView(isMainView).onLoadFailed("search");
                        }
                    } else {
                        // Stored before handleSearchResult runs, because it reads metaInfo to
                        // choose between a null result and a failure.
                        SearchManager.this.metaInfo = bean.getMetaInfo();
                        SearchManager.this.handleSearchResult(bean, fname, isClear, isMainView, false);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    SearchManager.this.isLoadingSearch = false;
                    if (SearchManager.this.isViewAlive(isMainView)) {
                        SearchManager.this.getView(isMainView).onLoadFailed("search");
                    }
                    Logger.info("errorCode === " + errorCode);
                }
            });
        }
    }

    /**
     * Same flow as search, but uses the searchMore filter rules: up to 25 tiles per column, with
     * type 600007 accepted instead of 600004. It shares isLoadingSearch with search.
     */
    public void searchMore(Context context, final String fname, final boolean isClear, final boolean isMainView) {
        if (!this.isLoadingSearch) {
            this.isLoadingSearch = true;
            CloudApi.queryKeywordContents(context, isClear ? "" : this.metaInfo, fname, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String dataInter) {
                    SearchResultBean bean;
                    if (!TextUtils.isEmpty(dataInter)) {
                        bean = JsonUtils.fromJson(dataInter.replace("\"2nd_proc\"", "\"Yun_2nd_proc\"").replace("\"default\"", "\"defaultInt\""), SearchResultBean.class);
                    } else {
                        bean = JsonUtils.fromJson(dataInter, SearchResultBean.class);
                    }
                    SearchManager.this.isLoadingSearch = false;
                    if (bean == null || bean.getResultCode() != 0) {
                        if (SearchManager.this.isViewAlive(isMainView)) {
                            SearchManager.this.getView(isMainView).onLoadFailed("search");
                        }
                    } else {
                        SearchManager.this.metaInfo = bean.getMetaInfo();
                        SearchManager.this.handleSearchResult(bean, fname, isClear, isMainView, true);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    SearchManager.this.isLoadingSearch = false;
                    if (SearchManager.this.isViewAlive(isMainView)) {
                        SearchManager.this.getView(isMainView).onLoadFailed("search");
                    }
                    Logger.info("errorCode === " + errorCode);
                }
            });
        }
    }

    public ArrayList<ColumnBean> getColumns() {
        return this.columns;
    }

    /**
     * False if the chosen reference was never set or its view has been collected.
     */
    public boolean isViewAlive(boolean isMainView) {
        if (isMainView) {
            return isMainViewAlive();
        }
        if (this.sideView == null || this.sideView.get() == null) {
            return false;
        }
        return true;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setMainView(SearchView mainView) {
        this.mainView = new WeakReference<>(mainView);
    }

    /**
     * Replaces the accumulated list; the next search without isClear appends to the list passed
     * here.
     */
    public void setColumns(ArrayList<ColumnBean> columns) {
        this.columns = columns;
    }

    /**
     * Wraps the view weakly, like setMainView; passing null makes isViewAlive(false) report false.
     */
    public void setSideView(SearchView sideView) {
        this.sideView = new WeakReference<>(sideView);
    }
}
