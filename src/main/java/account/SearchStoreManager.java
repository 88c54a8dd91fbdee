/*
 * Holds shared state for the search page in a lazily created singleton and loads its recommended
 * content. loadMainPage fetches from CloudApi, renames JSON keys, parses a SearchResultBean and
 * passes it to handleSearchResult, which keeps only columns containing tiles of three type codes
 * and reports to the registered SearchView. The view is held only weakly, so setListener must be
 * called before loading or no result is delivered; the other fields are plain values set and read
 * by callers.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import app.netutil.ApiClient;
import app.util.CollectionUtil;
import app.util.Logger;
import app.common.JsonUtils;
import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.aldenex.remote.multi.bean.search.result.SearchResultBean;
import app.search.SearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchStoreManager {
    private static SearchStoreManager instance;
    /**
     * Filtered result columns; the same list object is cleared and refilled on each successful
     * load and handed to the listener, so callers holding it see later changes.
     */
    private ArrayList<ColumnBean> columns;
    private boolean hasResult;
    private String keyword;
    private String pageId;
    private String pageName;
    private String searchHint;
    private String searchTag;
    private ArrayList<TileBean> mainTiles;
    private String sessionId;
    private WeakReference<SearchView> listener;

    public SearchStoreManager() {
        columns = new ArrayList<>();
        searchTag = "";
        searchHint = "";
        hasResult = false;
    }

    public static SearchStoreManager getInstance() {
        // Creation and the return both happen under the class lock, so concurrent first calls get
        // one instance.
        synchronized (SearchStoreManager.class) {
            if (instance == null) {
                instance = new SearchStoreManager();
            }
            return instance;
        }
    }

    /**
     * Rebuilds columns from scratch: each column's tiles are filtered, the column bean's own tile
     * list is replaced with the filtered one, and columns left with no matching tiles are dropped.
     */
    private void handleSearchResult(SearchResultBean bean) {
        columns.clear();
        if (!CollectionUtil.isEmptyList(bean.getColumns())) {
            Logger.info("SearchStoreManager--", "handleSearch 1");
            int size = bean.getColumns().size();
            for (int i = 0; i < size; i++) {
                ColumnBean columnBean = bean.getColumns().get(i);
                ArrayList<TileBean> subTiles = new ArrayList<>();
                List<TileBean> tiles = columnBean.getTiles();
                if (tiles != null) {
                    int tSize = tiles.size();
                    int count = 0;
                    // only the first 25 tiles of a column are considered
                    for (int i1 = 0; i1 < tSize && count < 25; i1++) {
                        TileBean tileBean = tiles.get(i1);
                        if (TextUtils.equals(tileBean.getTypeCode(), "600001") || TextUtils.equals(tileBean.getTypeCode(), "600005") || TextUtils.equals(tileBean.getTypeCode(), "600007")) {
                            subTiles.add(tileBean);
                        }
                        // The counter advances for every tile examined, matching or not, so a
                        // column of 30 tiles whose only matches sit at positions 26 to 30 ends up
                        // empty and is dropped.
                        count++;
                    }
                    if (!CollectionUtil.isEmptyList(subTiles)) {
                        columnBean.setTiles(subTiles);
                        columns.add(columnBean);
                    }
                }
            }
        } else {
            Logger.info("SearchStoreManager--", "handleSearch 2");
        }
        Logger.info("SearchStoreManager--", "search.size == " + columns.size() + ",columnBean.size == " + bean.getColumns().size());
        ArrayList<ColumnBean> list = columns;
        // An empty result is reported to the view as a load failure rather than as an empty
        // success.
        if (list == null || list.size() <= 0) {
            notifyListener("SEARCH_APP_MAIN", listener);
        } else {
            getListener("SEARCH_APP_MAIN").onSearchResult(columns, "");
        }
    }

    /**
     * True only when a listener was registered and its SearchView has not been garbage collected.
     */
    private boolean isListenerAlive(WeakReference<SearchView> weakReference) {
        return (weakReference == null || weakReference.get() == null) ? false : true;
    }

    private void notifyListener(String type, WeakReference<SearchView> weakReference) {
        weakReference.get().onLoadFailed(type);
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Any type other than "SEARCH_APP_MAIN" yields null, since that is the only listener slot.
     */
    public SearchView getListener(String type) {
        if (!type.equals("SEARCH_APP_MAIN")) {
            return null;
        }
        return listener.get();
    }

    public String getPageName() {
        return pageName;
    }

    public ArrayList<TileBean> getMainTiles() {
        return this.mainTiles;
    }

    public String getSearchTag() {
        return this.searchTag;
    }

    public String getSearchHint() {
        return this.searchHint;
    }

    public void loadMainPage(Context context) {
        // Both callbacks check isListenerAlive first, so a response arriving after the view is
        // gone is dropped silently.
        CloudApi.querySearchRecommend(context, new ApiClient.ResponseCallback(){
            @Override
            public void onError(int errorCode) {
                Logger.info("SearchStoreManager--errorCode === " + errorCode);
                if (isListenerAlive(listener)){
                    notifyListener("SEARCH_APP_MAIN",listener);
                }
            }

            @Override
            public void onSuccess(String response) {
                // String.replace renames every quoted occurrence, so a value equal to "default" is
                // rewritten as well as the key; {"default":1} becomes {"defaultInt":1}.
                if (!TextUtils.isEmpty(response)) {
                    // rename keys that cannot be mapped to Java field names
                    response = response.replace("\"2nd_proc\"", "\"Yun_2nd_proc\"").replace("\"default\"", "\"defaultInt\"");
                }
                Logger.info("SearchStoreManager--getMainPage response === " + response);
                if (isListenerAlive(listener)) {
                    Logger.info("SearchStoreManager--isNeedCallBack");
                    SearchResultBean searchResultBean = JsonUtils.fromJson(response, SearchResultBean.class);
                    // A parse failure or any non-zero result code is reported the same way as a
                    // network error.
                    if (searchResultBean == null || searchResultBean.getResultCode() != 0) {
                        notifyListener("SEARCH_APP_MAIN", listener);
                    } else {
                        handleSearchResult(searchResultBean);
                    }
                }
            }

        });
    }

    public ArrayList<ColumnBean> getColumns() {
        return columns;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPageId() {
        return pageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean hasResult() {
        return this.hasResult;
    }

    public void setListener(SearchView searchView) {
        // A weak reference lets the view be collected while a request is still pending.
        this.listener = new WeakReference<>(searchView);
    }

    public void setPageName(String str) {
        this.pageName = str;
    }

    public void setMainTiles(ArrayList<TileBean> arrayList) {
        this.mainTiles = arrayList;
    }

    public void setSearchTag(String str) {
        this.searchTag = str;
    }

    public void setSearchHint(String str) {
        this.searchHint = str;
    }

    public void setHasResult(boolean z) {
        this.hasResult = z;
    }

    public void setKeyword(String str) {
        this.keyword = str;
    }
}
