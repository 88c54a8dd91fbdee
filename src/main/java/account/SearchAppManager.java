/*
 * Fetches search-related app content through CloudApi and parses each JSON reply into beans. Side
 * bar results are filtered to tiles with type code 600002 before they reach a listener. There are
 * four weakly held SearchCallback listeners, and a string key picks which one gets a result or an
 * error. Each fetch callback first checks that its listener is still referenced, then renames the
 * "2nd_proc" and "default" JSON keys before parsing. The next-page, detail and recommend fetches
 * each use a loading flag to drop overlapping calls, and both callback paths reset that flag.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import app.common.JsonUtils;
import app.netutil.ApiClient;
import app.util.Logger;

import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.aldenex.remote.multi.bean.search.app.SearchAppDetailBean;
import com.aldenex.remote.multi.bean.search.app.SearchAppDetailRecommendBean;
import com.aldenex.remote.multi.bean.search.app.SearchAppMainPageBean;
import com.aldenex.remote.multi.bean.search.app.SearchAppMainPageNextBean;
import com.aldenex.remote.multi.bean.search.app.SideBarBean;
import com.aldenex.remote.multi.bean.search.app.TabList;
import com.aldenex.remote.multi.bean.search.result.SearchResultBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.SearchCallback;

/**
 * Process-wide singleton whose listener fields are public, so callers may set them through the
 * setters or assign them directly; getListener and notifyError dereference them, so the matching
 * listener must be registered before its fetch runs.
 */
public class SearchAppManager {
    /**
     * Keys passed to getListener and to the listener's onError so a caller can tell which request
     * a result or failure belongs to; MAIN and MAIN_NEXT both resolve to mainListener.
     */
    private static final String KEY_SEARCH_APP_DETAIL = "SEARCH_APP_DETAIL";
    private static final String KEY_SEARCH_APP_MAIN = "SEARCH_APP_MAIN";
    private static final String KEY_SEARCH_APP_MAIN_NEXT = "SEARCH_APP_MAIN_NEXT";
    private static final String KEY_SEARCH_APP_RECOMMEND = "SEARCH_APP_RECOMMEND";
    private static final String KEY_SEARCH_APP_SEARCH = "SEARCH_APP_SEARCH";
    private static SearchAppManager instance;
    /**
     * Held only for callers through getCachedTiles and setCachedTiles; no method here reads or
     * fills it.
     */
    private ArrayList<TileBean> cachedTiles;
    /**
     * Weak references let the long-lived singleton hold a callback without keeping it reachable;
     * each response path checks isListenerAlive before delivering.
     */
    public WeakReference<SearchCallback> detailListener;
    /**
     * Meta token from the last successful keyword search, written in getSearchApp and copied onto
     * the side bar handed to handleDataSearch.
     */
    private String metaInfo = "";
    /**
     * Set before a request and cleared in both onSuccess and onError, so a call made while one is
     * pending is dropped, not queued.
     */
    private boolean isLoadingNext = false;
    private boolean isLoadingDetail = false;
    private boolean isLoadingRecommend = false;
    /**
     * Exposed through getTileMap and setTileMap only; the setter replaces the whole map rather
     * than merging entries.
     */
    private HashMap<Integer, TileBean> tileMap = new HashMap<>();
    public WeakReference<SearchCallback> mainListener;
    public WeakReference<SearchCallback> recommendListener;
    public WeakReference<SearchCallback> searchListener;

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls still end up
     * sharing one object.
     */
    public static SearchAppManager getInstance() {
        synchronized (SearchAppManager.class) {
            if (instance == null) {
                instance = new SearchAppManager();
            }
        }
        return instance;
    }

    /**
     * Filters a side bar in place and then hands it to the listener for key. Each column keeps
     * only non-null tiles with type code 600002, up to 25 of them, and columns left with no such
     * tile are dropped. For example, a column with 30 matching tiles is cut to its first 25. A
     * column holding only other type codes disappears from the result.
     */
    private void handleData(SideBarBean resultList, String key, WeakReference<SearchCallback> listener) {
        Logger.debug("SearchAppManager--=======================handleData:" + resultList.toString());
        List<ColumnBean> newColumnList = new ArrayList<>();
        List<ColumnBean> columnList = resultList.getColumns();
        if (columnList != null && columnList.size() > 0) {
            int columSize = columnList.size();
            for (int i = 0; i < columSize; i++) {
                ColumnBean bean = columnList.get(i);
                if (bean != null) {
                    Logger.debug("SearchAppManager--=======================columnTitle:" + bean.getTitle());
                    List<TileBean> newTileList = new ArrayList<>();
                    List<TileBean> tileList = bean.getTiles();
                    if (tileList != null && tileList.size() > 0) {
                        int tileSize = tileList.size();
                        for (int j = 0; j < tileSize; j++) {
                            TileBean tileBean = tileList.get(j);
                            if (tileBean != null && !TextUtils.isEmpty(tileBean.getTypeCode())) {
                                String code = tileBean.getTypeCode();
                                if (TextUtils.equals(code, "600002")) {
                                    newTileList.add(tileBean);
                                    Logger.debug("SearchAppManager--" + newTileList.size() + "  name:" + tileBean.getShowInfo().getTitle() + "  url:" + tileBean.getShowInfo().getFrontPic());
                                }
                            }
                            // Checked after every tile, matching or not, so the scan stops right
                            // after the 25th match is added and later tiles are never inspected.
                            if (newTileList.size() == 25) {
                                break;
                            }
                        }
                        if (newTileList.size() > 0) {
                            // The incoming column bean is reused with its tile list replaced, so
                            // the caller's bean is changed rather than copied.
                            bean.setTiles(newTileList);
                            newColumnList.add(bean);
                        }
                    }
                }
            }
        }
        // Columns are always overwritten, with an empty list when nothing matched, so the listener
        // never receives the unfiltered columns.
        if (newColumnList.size() > 0) {
            Logger.debug("SearchAppManager--newColumns" + newColumnList.size());
            resultList.setColumns(newColumnList);
        } else {
            Logger.debug("SearchAppManager--newColumns = null");
            resultList.setColumns(new ArrayList<>());
        }
        // Re-reads the weak reference, since the listener may have been collected after the
        // caller's isListenerAlive check.
        if (getListener(key) != null) {
            getListener(key).onSideBarLoaded(resultList);
        }
    }

    /**
     * Unlike handleData, this merges every 600002 tile from all columns into one new ColumnBean,
     * keeping the original order and applying no count limit. For example, columns holding 3 and 4
     * matching tiles yield a single column of 7 tiles. Column titles and other column fields are
     * not carried over.
     */
    private void handleDataSearch(SideBarBean resultList, String key, WeakReference<SearchCallback> listener) {
        Logger.debug("SearchAppManager--=======================handleDataSearch:" + resultList.toString());
        List<ColumnBean> newColumnList = new ArrayList<>();
        ColumnBean newColumnBean = new ColumnBean();
        List<TileBean> newTileList = new ArrayList<>();
        List<ColumnBean> columnList = resultList.getColumns();
        if (columnList != null && columnList.size() > 0) {
            int columSize = columnList.size();
            for (int i = 0; i < columSize; i++) {
                ColumnBean bean = columnList.get(i);
                if (bean != null) {
                    Logger.debug("SearchAppManager--=======================columnTitle:" + bean.getTitle());
                    List<TileBean> tileList = bean.getTiles();
                    if (tileList != null && tileList.size() > 0) {
                        int tileSize = tileList.size();
                        for (int j = 0; j < tileSize; j++) {
                            TileBean tileBean = tileList.get(j);
                            if (tileBean != null && !TextUtils.isEmpty(tileBean.getTypeCode())) {
                                String code = tileBean.getTypeCode();
                                if (TextUtils.equals(code, "600002")) {
                                    newTileList.add(tileBean);
                                    Logger.debug("SearchAppManager--" + newTileList.size() + "  name:" + tileBean.getShowInfo().getTitle() + "  url:" + tileBean.getShowInfo().getFrontPic());
                                }
                            }
                        }
                    }
                }
            }
        }
        // The merged column is added unconditionally, so a search with no matching tiles still
        // reaches onSideBarLoaded as one empty column instead of as an error.
        newColumnBean.setTiles(newTileList);
        newColumnList.add(newColumnBean);
        resultList.setColumns(newColumnList);
        if (getListener(key) != null) {
            getListener(key).onSideBarLoaded(resultList);
        }
    }

    // Only the default tab and its default side bar are shown on the main page.
    private void parseMainPage(String dataInter) {
        // A reply that fails to parse or carries a nonzero result code is reported to the main
        // listener as a SEARCH_APP_MAIN error.
        SearchAppMainPageBean bean = JsonUtils.fromJson(dataInter, SearchAppMainPageBean.class);
        if (bean == null || bean.getResultCode() != 0) {
            notifyError("SEARCH_APP_MAIN", this.mainListener);
            return;
        }
        Logger.info("SearchAppManager--result code == 0");
        List<TabList> tabLists = bean.getTabLists();
        if (tabLists == null || tabLists.size() <= 0) {
            notifyError("SEARCH_APP_MAIN", this.mainListener);
            return;
        }
        int size = tabLists.size();
        Logger.info("SearchAppManager--tabLists.size():" + size);
        // Looks for the first tab whose defaultInt is 1. A null or non-default tab only reports an
        // error when it is the last one, which means no tab qualified. For example, with three
        // tabs where only the second is default, the scan reaches index 1 and finishes inside that
        // branch.
        for (int i = 0; i < size; i++) {
            TabList list = tabLists.get(i);
            if (list == null || list.getDefaultInt() != 1) {
                if (i == size - 1) {
                    notifyError("SEARCH_APP_MAIN", this.mainListener);
                }
            } else {
                List<SideBarBean> sideBarBeans = list.getSideBars();
                if (sideBarBeans == null || sideBarBeans.size() <= 0) {
                    notifyError("SEARCH_APP_MAIN", this.mainListener);
                    return;
                }
                int sideBarSize = sideBarBeans.size();
                Logger.info("SearchAppManager--sideBars.size():" + sideBarSize);
                // Same scan over the default tab's side bars. The first one with defaultInt 1 is
                // filtered by handleData and delivered, which ends the method. If none qualifies,
                // the error is reported on the last iteration.
                for (int j = 0; j < sideBarSize; j++) {
                    SideBarBean sideBean = sideBarBeans.get(j);
                    if (sideBean == null || sideBean.getDefaultInt() != 1) {
                        if (j == sideBarSize - 1) {
                            notifyError("SEARCH_APP_MAIN", this.mainListener);
                        }
                    } else {
                        // Stamps the enclosing tab's id onto the side bar so that id travels with
                        // the delivered result.
                        sideBean.setTabId(list.getId());
                        handleData(sideBean, "SEARCH_APP_MAIN", this.mainListener);
                        return;
                    }
                }
                // Ends the tab scan after the first default tab whatever its side bars held; any
                // error was already reported inside the inner loop.
                return;
            }
        }
    }

    /**
     * True only when a listener reference was set and its referent has not been collected.
     */
    private boolean isListenerAlive(WeakReference<SearchCallback> listener) {
        return (listener == null || listener.get() == null) ? false : true;
    }

    /**
     * Precondition: listener is set and still referenced. The fetch callbacks check
     * isListenerAlive before any path that reaches this call.
     */
    private void notifyError(String key, WeakReference<SearchCallback> listener) {
        listener.get().onError(key);
    }

    public void setRecommendListener(SearchCallback callback) {
        this.recommendListener = new WeakReference<>(callback);
    }

    public void setSearchListener(SearchCallback callback) {
        this.searchListener = new WeakReference<>(callback);
    }

    public void setCachedTiles(ArrayList<TileBean> cachedTiles) {
        this.cachedTiles = cachedTiles;
    }

    public void setTileMap(HashMap<Integer, TileBean> tileMap) {
        this.tileMap = tileMap;
    }

    /**
     * Maps a request key to the current referent of its listener, which may be null once
     * collected. An unknown key returns null. The field for the key must have been set, since it
     * is dereferenced.
     */
    public SearchCallback getListener(String key) {
        switch (key) {
            case KEY_SEARCH_APP_DETAIL:
                return this.detailListener.get();
            case KEY_SEARCH_APP_SEARCH:
                return this.searchListener.get();
            case KEY_SEARCH_APP_MAIN_NEXT:
            case KEY_SEARCH_APP_MAIN:
                return this.mainListener.get();
            case KEY_SEARCH_APP_RECOMMEND:
                return this.recommendListener.get();
            default:
                return null;
        }
    }

    public ArrayList<TileBean> getCachedTiles() {
        return this.cachedTiles;
    }

    public HashMap<Integer, TileBean> getTileMap() {
        return this.tileMap;
    }

    /**
     * Loads the app configuration and delivers only the default tab's default side bar, through
     * parseMainPage. An empty body or a transport error is reported as SEARCH_APP_MAIN. Replies
     * that arrive after the main listener is gone are dropped.
     */
    public void getMainPage(Context context) {
        CloudApi.queryAppConfig(context, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String dataInter) {
                Logger.info("SearchAppManager--getMainPage response === " + dataInter);
                if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.mainListener)) {
                    Logger.info("SearchAppManager--isNeedCallBack");
                    if (!TextUtils.isEmpty(dataInter)) {
                        // rename JSON keys that cannot be mapped to Java field names
                        SearchAppManager.this.parseMainPage(dataInter.replace("\"2nd_proc\"", "\"Yun_2nd_proc\"").replace("\"default\"", "\"defaultInt\""));
                        return;
                    }
                    SearchAppManager.this.notifyError("SEARCH_APP_MAIN", SearchAppManager.this.mainListener);
                }
            }

            @Override
            public void onError(int arg0) {
                Logger.info("SearchAppManager--errorCode === " + arg0);
                if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.mainListener)) {
                    SearchAppManager.this.notifyError("SEARCH_APP_MAIN", SearchAppManager.this.mainListener);
                }
            }
        });
    }

    /**
     * Loads more content for the side bar given by tabId and sideId, with name forwarded to the
     * request. Calls made while a previous one is pending are ignored through isLoadingNext.
     */
    public void getMainPageNext(Context context, final int tabId, final int sideId, final String name) {
        if (!this.isLoadingNext) {
            this.isLoadingNext = true;
            CloudApi.queryTabSidebarContent(context, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String dataInter) {
                    Logger.info("SearchAppManager--getMainPageNext response === " + dataInter);
                    // Cleared before the listener check so the flag resets even when the reply is
                    // discarded.
                    SearchAppManager.this.isLoadingNext = false;
                    if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.mainListener)) {
                        Logger.info("SearchAppManager--isNeedCallBack");
                        if (!TextUtils.isEmpty(dataInter)) {
                            // Same JSON key renaming as in getMainPage, so the parsed beans
                            // receive the default flag and the other renamed field.
                            String str = dataInter.replace("\"2nd_proc\"", "\"Yun_2nd_proc\"").replace("\"default\"", "\"defaultInt\"");
                            SearchAppMainPageNextBean bean = JsonUtils.fromJson(str, SearchAppMainPageNextBean.class);
                            if (bean == null || bean.getResultCode() != 0) {
                                SearchAppManager.this.notifyError("SEARCH_APP_MAIN_NEXT", SearchAppManager.this.mainListener);
                                return;
                            }
                            Logger.info("SearchAppManager--result code == 0");
                            // The reply carries columns and a meta token but no ids, so a fresh
                            // side bar is built and tagged with the requested tabId and sideId
                            // before filtering.
                            SideBarBean nextSideBarBean = new SideBarBean();
                            nextSideBarBean.setTabId(tabId);
                            nextSideBarBean.setId(sideId);
                            nextSideBarBean.setMetaInfo(bean.getMetaInfo());
                            // Columns stay unset when the reply has none; handleData then treats
                            // the side bar as empty and sets an empty list.
                            if (bean.getColumns() != null) {
                                nextSideBarBean.setColumns(bean.getColumns());
                            }
                            SearchAppManager.this.handleData(nextSideBarBean, "SEARCH_APP_MAIN_NEXT", SearchAppManager.this.mainListener);
                            return;
                        }
                        SearchAppManager.this.notifyError("SEARCH_APP_MAIN_NEXT", SearchAppManager.this.mainListener);
                    }
                }

                @Override
                public void onError(int arg0) {
                    Logger.info("SearchAppManager--errorCode === " + arg0);
                    SearchAppManager.this.isLoadingNext = false;
                    if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.mainListener)) {
                        SearchAppManager.this.notifyError("SEARCH_APP_MAIN_NEXT", SearchAppManager.this.mainListener);
                    }
                }
            }, tabId, sideId, name);
        }
    }

    /**
     * Runs a keyword search for productCode; with isClear the keyword sent is an empty string
     * instead of name. This method has no loading flag, so overlapping calls each deliver their
     * own reply to searchListener.
     */
    public void getSearchApp(Context context, final boolean isClear, String name, final String productCode) {
        CloudApi.searchKeyword(context, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String dataInter) {
                Logger.info("SearchAppManager--getSearchApp response:" + dataInter);
                if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.searchListener)) {
                    Logger.info("SearchAppManager--isNeedCallBack");
                    if (!TextUtils.isEmpty(dataInter)) {
                        String str = dataInter.replace("\"2nd_proc\"", "\"Yun_2nd_proc\"").replace("\"default\"", "\"defaultInt\"");
                        SearchResultBean searchResultBean = JsonUtils.fromJson(str, SearchResultBean.class);
                        if (searchResultBean == null || searchResultBean.getResultCode() != 0) {
                            SearchAppManager.this.notifyError("SEARCH_APP_SEARCH", SearchAppManager.this.searchListener);
                            return;
                        }
                        // The reply's meta token is stored in metaInfo and copied onto the new
                        // side bar, whose columns are then merged by handleDataSearch.
                        SearchAppManager.this.metaInfo = searchResultBean.getMetaInfo();
                        SideBarBean resultSideBarBean = new SideBarBean();
                        resultSideBarBean.setMetaInfo(SearchAppManager.this.metaInfo);
                        resultSideBarBean.setColumns(searchResultBean.getColumns());
                        SearchAppManager.this.handleDataSearch(resultSideBarBean, "SEARCH_APP_SEARCH", SearchAppManager.this.searchListener);
                        return;
                    }
                    SearchAppManager.this.notifyError("SEARCH_APP_SEARCH", SearchAppManager.this.searchListener);
                }
            }

            @Override
            public void onError(int arg0) {
                if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.searchListener)) {
                    SearchAppManager.this.notifyError("SEARCH_APP_SEARCH", SearchAppManager.this.searchListener);
                }
            }
        }, isClear ? "" : name, productCode);
    }

    /**
     * Fetches detail for name and passes the reply's tile detail straight to onDetailLoaded,
     * without any tile filtering; isLoadingDetail drops calls made while one is pending.
     */
    public void getSearchAppDetail(Context context, String name) {
        if (!this.isLoadingDetail) {
            this.isLoadingDetail = true;
            CloudApi.queryCategoryDetail(context, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String dataInter) {
                    Logger.info("SearchAppManager--getSearchAppDetail response:" + dataInter);
                    // Reset first so that a discarded reply still allows the next detail request.
                    SearchAppManager.this.isLoadingDetail = false;
                    if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.detailListener)) {
                        Logger.info("SearchAppManager--isNeedDetailCallBack");
                        if (!TextUtils.isEmpty(dataInter)) {
                            String str = dataInter.replace("\"2nd_proc\"", "\"Yun_2nd_proc\"").replace("\"default\"", "\"defaultInt\"");
                            SearchAppDetailBean bean = JsonUtils.fromJson(str, SearchAppDetailBean.class);
                            if (bean == null || bean.getResultCode() != 0) {
                                SearchAppManager.this.notifyError("SEARCH_APP_DETAIL", SearchAppManager.this.detailListener);
                            } else if (SearchAppManager.this.getListener("SEARCH_APP_DETAIL") != null) {
                                SearchAppManager.this.getListener("SEARCH_APP_DETAIL").onDetailLoaded(bean.getTileDetail());
                            }
                        } else {
                            SearchAppManager.this.notifyError("SEARCH_APP_DETAIL", SearchAppManager.this.detailListener);
                        }
                    }
                }

                @Override
                public void onError(int arg0) {
                    SearchAppManager.this.isLoadingDetail = false;
                    if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.detailListener)) {
                        SearchAppManager.this.notifyError("SEARCH_APP_DETAIL", SearchAppManager.this.detailListener);
                    }
                }
            }, name);
        }
    }

    /**
     * Requests recommendations for productCode, passing offset, size and extraCode through.
     * Replies are filtered by handleData under the RECOMMEND key, so each column keeps at most 25
     * tiles of type 600002. Calls made while one is pending are ignored.
     */
    public void getSearchAppDetailRecommend(Context context, String offset, String productCode, String size, String extraCode) {
        if (!this.isLoadingRecommend) {
            this.isLoadingRecommend = true;
            CloudApi.queryProductDetail(context, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String dataInter) {
                    Logger.info("SearchAppManager--getSearchAppDetailRecommend response:" + dataInter);
                    SearchAppManager.this.isLoadingRecommend = false;
                    if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.recommendListener)) {
                        Logger.info("SearchAppManager--isNeedRecommendCallBack");
                        if (!TextUtils.isEmpty(dataInter)) {
                            String str = dataInter.replace("\"2nd_proc\"", "\"Yun_2nd_proc\"").replace("\"default\"", "\"defaultInt\"");
                            SearchAppDetailRecommendBean bean = JsonUtils.fromJson(str, SearchAppDetailRecommendBean.class);
                            if (bean == null || bean.getResultCode() != 0) {
                                SearchAppManager.this.notifyError("SEARCH_APP_RECOMMEND", SearchAppManager.this.recommendListener);
                                return;
                            }
                            // The reply's meta and columns are wrapped in a side bar with no tab
                            // or side id so that handleData can filter them like any other side
                            // bar.
                            SideBarBean nextSideBarBean = new SideBarBean();
                            nextSideBarBean.setMetaInfo(bean.getMeta());
                            nextSideBarBean.setColumns(bean.getColumns());
                            SearchAppManager.this.handleData(nextSideBarBean, "SEARCH_APP_RECOMMEND", SearchAppManager.this.recommendListener);
                        } else {
                            SearchAppManager.this.notifyError("SEARCH_APP_RECOMMEND", SearchAppManager.this.recommendListener);
                        }
                    }
                }

                @Override
                public void onError(int arg0) {
                    SearchAppManager.this.isLoadingRecommend = false;
                    if (SearchAppManager.this.isListenerAlive(SearchAppManager.this.recommendListener)) {
                        SearchAppManager.this.notifyError("SEARCH_APP_RECOMMEND", SearchAppManager.this.recommendListener);
                    }
                }
            }, "" + offset, productCode, size, extraCode);
        }
    }

    /**
     * Replaces the previous detail listener. Passing null wraps a null referent, so
     * isListenerAlive later reports false and detail replies are dropped.
     */
    public void setDetailListener(SearchCallback callback) {
        this.detailListener = new WeakReference<>(callback);
    }

    public void setMainListener(SearchCallback callback) {
        this.mainListener = new WeakReference<>(callback);
    }
}
