/*
 * Shows store search results as a list of columns, filling placeholder tiles by running JavaScript
 * in a hidden WebView. A submitted search resets the shared SearchManager state and asks for a
 * page. The page callback collects tiles of type code 600005 from columns of type 19 or 22,
 * records their ids in apiIndexMap and passes them, with device details, to the page's checkAPI
 * function. Each answer comes back through JavascriptBridge and is filtered into apiTileCache.
 * Once every recorded tile has answered, refreshUI merges the cache into the columns and either
 * shows them, asks for another page, or shows the timeout hint.
 */
package com.aldenex.remote.multi.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.CloudApi;
import app.common.AppInfo;
import app.device.remote.DeviceCapabilityManager;
import app.devicesearch.DeviceSearchManager;
import app.list.ColumnListAdapter;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.Logger;
import app.util.RecyclerUtils;
import app.util.SnackbarHelper;
import app.common.JsonUtils;
import app.util2.ThreadPool;
import account.SearchManager;
import dialog.JsAlertChromeClient;
import util.coded.StringCodedValue;

import com.google.gson.Gson;
import com.aldenex.remote.multi.bean.TvDeviceBean;
import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multi.bean.search.ResultListBean;
import com.aldenex.remote.multi.bean.search.SearchRecommendBean;
import com.aldenex.remote.multi.bean.search.result.CallbackData;
import com.aldenex.remote.multi.view.SearchTitleView;

import app.search.SearchView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchStoreResultActivity extends BaseActivity implements SearchTitleView.SearchListener {
    private ColumnListAdapter resultAdapter;
    private SearchTitleView searchTitleView;
    private RecyclerView recyclerView;

    private ImageView emptyImage;
    private TextView emptyText;
    private SmartRefreshLayout refreshLayout;

    /**
     * Set by resetSearchState and by refreshUI; refreshUI uses their difference to decide when to
     * stop paging through empty results.
     */
    private long refreshStartTime;
    private long refreshEndTime;

    private WebView webView;
    private TvDeviceBean tvDevice;

    /**
     * Maps a placeholder tile id to the filtered tiles its API returned; handleApiResponse fills
     * it and buildColumnBeans reads it.
     */
    private HashMap<String, ArrayList<TileBean>> apiTileCache = new HashMap<>();
    /**
     * Holds the id of every placeholder tile already sent to the page, mapped to the column index
     * where it was first seen; only its keys and size are read, to skip duplicates and to know
     * when all answers are in.
     */
    private HashMap<String, Integer> apiIndexMap = new HashMap<>();
    /**
     * Reused output list of buildColumnBeans, cleared and refilled on every call.
     */
    private ArrayList<ColumnBean> columnBeans = new ArrayList<>();

    /**
     * Number of placeholder answers received; it matches apiIndexMap.size() once every request
     * sent so far has been answered.
     */
    private int apiResponseCount = 0;
    /**
     * The folder values only reach the adapter when the activity is opened with info
     * "FROM_FAVORITE_ACTIVITY".
     */
    private String folderId = "", folderName = "", sourceInfo;
    private WebSettings webSettings;


    @Override
    public void onCodeEvent(StringCodedValue codedValue) {
        super.onCodeEvent(codedValue);
        // Event code 1053 closes this screen.
        if (codedValue.code == 1053) {
            finish();
        }
    }

    /**
     * Registered with SearchManager in initView; only the failure and result callbacks do anything
     * here.
     */
    private SearchView dataListener = new SearchView() {
        @Override
        public void onHotWordsLoaded(ArrayList<ResultListBean> thumbBeans, String searchText) {
        }

        @Override
        public void onMoreHotWordsLoaded(ArrayList<ResultListBean> thumbBeans) {
        }

        @Override
        public void onLoadFailed(String channel) {
            // Clearing the meta info stops refreshUI from asking for more pages, so an empty
            // result ends in the timeout view when search text is present.
            Logger.info("SearchStoreResultActivity", "noData ===> ");
            SearchManager.getInstance().setMetaInfo("");
            refreshUI();
        }

        @Override
        public void onRecommendLoaded(List<SearchRecommendBean> beanRecommends, String searchText) {
        }

        @Override
        public void onSearchResult(ArrayList<ColumnBean> columns, String channel) {
            // The passed columns and channel are ignored; the full column list held by
            // SearchManager is scanned instead, and placeholders already sent are skipped there.
            Logger.info("SearchStoreResultActivity", "refreshUI_D ===> ");
            evaluateTileApis(SearchManager.getInstance().getColumns());
        }
    };


    /**
     * Called from both finish and onDestroy; nulling the field makes the second call do nothing,
     * and the null checks elsewhere make late callbacks skip the destroyed view.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.onPause();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Builds the displayed columns from SearchManager's columns. Type 19 and 22 columns have their
     * placeholder tiles swapped for cached API tiles and are dropped when nothing displayable is
     * left. Other types pass through unchanged. The chosen ColumnBean objects get their tiles
     * replaced in place.
     */
    private ArrayList<ColumnBean> buildColumnBeans() {
        TileBean tileBean;
        columnBeans.clear();
        int length = SearchManager.getInstance().getColumns().size();
        for (int i = 0; i < length; i++) {
            ColumnBean columnBean = SearchManager.getInstance().getColumns().get(i);
            // A type 19 column is resolved by its first tile alone; it stays hidden while that
            // tile is still the 600005 placeholder, meaning no answer has been cached yet.
            if (columnBean.getType() == 19) {
                if (!CollectionUtil.isEmptyList(columnBean.getTiles())) {
                    tileBean = columnBean.getTiles().get(0);
                    if (apiTileCache.containsKey(tileBean.getId())) {
                        columnBean.setTiles(apiTileCache.get(tileBean.getId()));
                    }
                    // Skip columns still holding only the unresolved third-party API tile
                    if (CollectionUtil.isEmptyList(columnBean.getTiles())
                            || TextUtils.equals(columnBean.getTiles().get(0).getTypeCode(), "600005")) {
                        continue;
                    }
                    columnBeans.add(columnBean);
                }
            } else if (columnBean.getType() == 22) {
                // A type 22 column mixes normal tiles with a placeholder and is capped at 25 tiles
                // in total.
                if (!CollectionUtil.isEmptyList(columnBean.getTiles())) {
                    ArrayList<TileBean> tiles = new ArrayList<>();
                    ArrayList<TileBean> origin = (ArrayList<TileBean>) columnBean.getTiles();
                    // Only the first 25 original tiles are looked at, so a placeholder beyond
                    // index 24 is never resolved here.
                    int size = origin.size() > 25 ? 25 : origin.size();
                    TileBean apiTile = null;
                    for (int j = 0; j < size; j++) {
                        if (!TextUtils.equals(origin.get(j).getTypeCode(), "600005")) {
                            tiles.add(origin.get(j));
                        } else {
                            // If several placeholders occur, only the last one inside the first 25
                            // is kept for filling.
                            apiTile = origin.get(j);
                        }
                    }
                    // Fill the remaining slots with the tiles returned by the third-party API
                    if (apiTile != null && apiTileCache.containsKey(apiTile.getId())) {
                        ArrayList<TileBean> apiTiles = apiTileCache.get(apiTile.getId());
                        if (!CollectionUtil.isEmptyList(apiTiles)) {
                            // Free slots are 25 minus the kept tiles; with 20 normal tiles and 10
                            // cached API tiles, 5 API tiles are added, giving 25.
                            int apiSize = apiTiles.size() > (25 - tiles.size()) ? (25 - tiles.size()) : apiTiles.size();
                            for (int k = 0; k < apiSize; k++) {
                                tiles.add(apiTiles.get(k));
                            }
                        }
                    }
                    if (!CollectionUtil.isEmptyList(tiles)) {
                        columnBean.setTiles(tiles);
                        columnBeans.add(columnBean);
                    }
                }

            } else {
                // Column types other than 19 and 22 are shown as they are, even without tiles.
                columnBeans.add(columnBean);
            }
        }
        Logger.info("SearchStoreResultActivity", "getColumnBeans = " + SearchManager.getInstance().getColumns().size() + "columnBean === " + columnBeans.size());
        // The returned list is the field itself, so the next call empties and refills the same
        // instance.
        return columnBeans;
    }


    /**
     * Reads a text asset line by line and returns the whole text, or an empty string if the asset
     * cannot be opened or read.
     */
    private String readAssetFile(String file, Context context) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                // Every line, including the last, ends with "\r\n", because readLine strips the
                // original line breaks.
                sb.append("\r\n");
            }
        } catch (IOException e) {
            Logger.error("SearchStoreResultActivity", "getFileContent IOException");
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.error("SearchStoreResultActivity", "getFileContent IOException");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Sends each placeholder tile not yet requested to the page's checkAPI together with device
     * details. With nothing new to request, it refreshes the list directly. Called after every
     * result page and once the scripts are injected.
     */
    private void evaluateTileApis(ArrayList<ColumnBean> columnBeans) {
        Logger.info("SearchStoreResultActivity", "getJsData");
        ArrayList<TileBean> apiTiles = new ArrayList<>();
        // Resetting the count to the number of earlier requests means only answers to the tiles
        // added below are awaited before handleApiResponse refreshes.
        apiResponseCount = apiIndexMap.size();
        int pageSize = columnBeans.size();
        for (int i = 0; i < pageSize; i++) {
            ColumnBean tmpColumn = columnBeans.get(i);
            if (tmpColumn.getType() == 19
                    || tmpColumn.getType() == 22) {
                int apiSize = tmpColumn.getTiles().size();
                for (int j = 0; j < apiSize; j++) {
                    if (TextUtils.equals(tmpColumn.getTiles().get(j).getTypeCode(), "600005")) {
                        // A placeholder id already in the map was sent before and is not sent
                        // again, even if it shows up on a later page.
                        if (!apiIndexMap.containsKey(tmpColumn.getTiles().get(j).getId())) {
                            apiTiles.add(tmpColumn.getTiles().get(j));
                            apiIndexMap.put(tmpColumn.getTiles().get(j).getId(), i);
                        }
                    }
                }
            }
        }
        if (!CollectionUtil.isEmptyList(apiTiles)) {
            // Encoding twice turns the JSON text into a quoted JavaScript string, so checkAPI
            // receives a string argument; the call is closed after the device argument is appended
            // below.
            final String script = "javascript:checkAPI(" + new Gson().toJson(new Gson().toJson(apiTiles));
            // Locale and language are refreshed on an existing device object; a new one gets them
            // only when initDevice finds a current device.
            if (tvDevice == null) {
                initDevice();
            } else {
                tvDevice.setCOUNTRY(CloudApi.locale);
                tvDevice.setLANG(CloudApi.defaultLanguage);
            }
            TvDeviceBean.KeyWord keyWord = new TvDeviceBean.KeyWord();
            // The current search text travels to the page inside the device object.
            keyWord.keyword = searchTitleView.getText();
            tvDevice.setPARAMS_ADD(keyWord);
            Logger.info("SearchStoreResultActivity", "getJsData == " + new Gson().toJson(tvDevice));
            final String params = script + "," + new Gson().toJson(new Gson().toJson(tvDevice)) + ")";
            // After finish the WebView is released, so the script is dropped and no answer will
            // arrive.
            if (webView != null) {
                webView.evaluateJavascript(params, null);
            }
        } else {
            Logger.info("SearchStoreResultActivity", "getJsData refreshui ===> ");
            // Nothing new to resolve, so the columns are rebuilt at once with what is already
            // cached.
            refreshUI();
        }
    }

    /**
     * Creates the device description once. Country and language are set only when a current device
     * is found, brand and id only when TV info is available, and the browser name is stored
     * upper-cased.
     */
    private void initDevice() {
        if (tvDevice == null) {
            tvDevice = new TvDeviceBean();
            if (DeviceSearchManager.getInstance().refreshCurrentDevice() != null) {
                tvDevice.setCOUNTRY(CloudApi.locale);
                tvDevice.setLANG(CloudApi.defaultLanguage);
            }
            TvInfoCapability tvInfo = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
            UICapability uiInfo = DeviceCapabilityManager.getInstance().getUiCapability2();
            if (tvInfo != null) {
                tvDevice.setBRAND(tvInfo.getBrand());
                tvDevice.setDEVICE_ID(tvInfo.getDeviceid());
            }
            if (uiInfo != null && !TextUtils.isEmpty(uiInfo.getTvBrowser())) {
                tvDevice.setTVBROWSER(uiInfo.getTvBrowser().toUpperCase());
            }
        }
    }

    /**
     * Ends any running load-more animation; further loading is allowed only while SearchManager
     * holds non-empty meta info, which the code treats as the sign that more pages exist.
     */
    private void updateLoadMoreState() {
        refreshLayout.finishLoadMore();
        if (TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * The bridge is added before the page loads, so the page's scripts can call
     * justTest.ApiHandler.
     */
    private void loadJsPage() {
        webView.addJavascriptInterface(new JavascriptBridge(), "justTest");
        webView.loadUrl("file:///android_asset/js.html");
    }

    /**
     * Asks for another page while fewer than five shown columns contain tiles, so a short first
     * page does not leave the screen almost empty.
     */
    private void fetchMoreIfNeeded(ArrayList<ColumnBean> beans) {
        Logger.info("SearchStoreResultActivity", "reGetData ===>");
        int validColumn = 0;
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            if (beans.get(i) != null && !CollectionUtil.isEmptyList(beans.get(i).getTiles())) {
                validColumn++;
            }
            // Counting stops at five since only "fewer than five" matters.
            if (validColumn >= 5) {
                break;
            }
        }
        if (validColumn < 5 && !TextUtils.isEmpty(searchTitleView.getText())) {
            SearchManager.getInstance().searchMore(this, searchTitleView.getText(), false, false);
        }
    }

    /**
     * Reads the two scripts off the UI thread, then injects them and starts the first placeholder
     * request on the UI thread.
     */
    private void loadJsScripts() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so both asset reads and the cache file read stay off the
                // UI thread.
                final String minifiedJs = readAssetFile("minifiedmin.js", SearchStoreResultActivity.this);
                // Prefer the cached apiService.js, fall back to the bundled asset
                String tmpJs = FileUtil2.readFileToString(FileUtil2.getCacheFilePath(AppInfo.getInstance().getTopContext(), "apiService") + "/apiService.js");
                final String apiService;
                if(TextUtils.isEmpty(tmpJs)){
                    apiService= readAssetFile("apiService.js", SearchStoreResultActivity.this);
                }else{
                    apiService = tmpJs;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("SearchStoreResultActivity", "readJs ===> " + TextUtils.isEmpty(apiService));
                        // The activity may have finished while the files were being read.
                        if (webView == null) {
                            return;
                        }
                        webView.evaluateJavascript(minifiedJs, null);
                        webView.evaluateJavascript(apiService, null);
                        // Scripts must be in place before checkAPI is called, so placeholder
                        // resolution starts only here after the page has loaded.
                        evaluateTileApis(SearchManager.getInstance().getColumns());
                    }
                });
            }
        });
    }

    /**
     * Any edit of the text drops the current results and shows neither the list nor the hint until
     * a new search is submitted.
     */
    @Override
    public void onSearchTextChanged(String text) {
        Logger.info("SearchStoreResultActivity", "changeText ===> ");
        DialogHelper.dismissDialog();
        resetSearchState();
        updateLoadMoreState();
        showEmptyView();
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    /**
     * The WebView is released as soon as the activity finishes, before onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        releaseWebView();
    }

    /**
     * A non-empty query resets state, shows a progress dialog and requests the first page; the
     * results arrive through dataListener. An empty query only clears the state.
     */
    @Override
    public void onSearchSubmit(String inputText, boolean isFromSearchView) {
        Logger.info("SearchStoreResultActivity", "inputText ===> ");
        // Text chosen outside the search view is copied into the input field.
        if (!isFromSearchView) {
            searchTitleView.setInputEdit(inputText);
        }
        if (!TextUtils.isEmpty(inputText)) {
            resultAdapter.setPageName(inputText);
            resetSearchState();
            updateLoadMoreState();
            showEmptyView();
            searchTitleView.clearInputFocus();
            DialogHelper.showProgressMessage(context, context.getString(R.string.m_initializing));
            SearchManager.getInstance().searchMore(this, searchTitleView.getText(), true, false);
        } else {
            Logger.info("SearchStoreResultActivity", "inputText ===> content is null ");
            // With the columns just cleared, refreshUI builds an empty list and shows the empty
            // view when the title text is also empty.
            resetSearchState();
            refreshUI();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("nanatest", "result requestCode:" + requestCode + "resultCode:" + resultCode);
        // Only request code 10000 with result 10001 shows the files-updated message.
        if (requestCode == 10000) {
            if (resultCode == 10001) {
                searchTitleView.clearInputFocus();
                SnackbarHelper.getInstance().showNormalSnackbar(this, getResources().getString(R.string.files_updated));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Second release after finish, a no-op when finish already ran.
        releaseWebView();
    }

    /**
     * Wires the views, picks the adapter by source, and prepares device data and cleared state
     * before the WebView starts loading. It then registers the search listener and the event bus.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_dashboard);
        Intent intent = getIntent();
        if (intent != null) {
            sourceInfo = intent.getStringExtra("info");
            folderId = intent.getStringExtra("folderId");
            folderName = intent.getStringExtra("folderName");
        } else {
            sourceInfo = "";
            folderId = "";
            folderName = "";
        }
        this.searchTitleView = (SearchTitleView) findViewById(R.id.searchTitleView);
        this.recyclerView = (RecyclerView) findViewById(R.id.dashboard_content);
        this.emptyImage = (ImageView) findViewById(R.id.no_result_view);
        this.emptyText = (TextView) findViewById(R.id.empty_text);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        this.webView = (WebView) findViewById(R.id.web_view);
        RecyclerUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        // Opened from favorites, the adapter receives the target folder.
        if (!TextUtils.isEmpty(sourceInfo) && "FROM_FAVORITE_ACTIVITY".equals(sourceInfo)) {
            resultAdapter = new ColumnListAdapter(folderId, folderName, false);
        } else {
            resultAdapter = new ColumnListAdapter(false);
        }
        recyclerView.setAdapter(resultAdapter);
        initDevice();
        resetSearchState();
        initWebView();
        setEmptyViewVisible(false);
        // Pull-to-refresh is off; only load-more at the bottom is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With empty meta info there is no next page, so the gesture does nothing.
                if (!TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())) {
                    SearchManager.getInstance().searchMore(SearchStoreResultActivity.this, searchTitleView.getText(), false, false);
                }
            }
        });
        // From here on, search results and failures go to dataListener.
        SearchManager.getInstance().setSideView(dataListener);
        searchTitleView.setListener(this);
        registerEventBus();
        setEmptyViewVisible(false);
    }

    /**
     * Clears the shared search state and all placeholder bookkeeping, and restarts the clock used
     * for the 20 second limit.
     */
    private void resetSearchState() {
        SearchManager.getInstance().setMetaInfo("");
        SearchManager.getInstance().setColumns(new ArrayList<>());
        apiTileCache = new HashMap<>();
        apiIndexMap = new HashMap<>();
        apiResponseCount = 0;
        refreshStartTime = System.currentTimeMillis();
        Logger.info("SearchStoreResultActivity", "refreshData ===> start time:" + refreshStartTime);
    }

    /**
     * Shows the list and hides the no-result hint.
     */
    private void showResultView() {
        DialogHelper.dismissDialog();
        refreshLayout.setVisibility(View.VISIBLE);
        setEmptyViewVisible(false);
    }

    /**
     * Hides the list and shows the no-result hint.
     */
    private void showTimeoutView() {
        DialogHelper.dismissDialog();
        refreshLayout.setVisibility(View.GONE);
        setEmptyViewVisible(true);
    }

    /**
     * Hides both the list and the hint, leaving a blank area.
     */
    private void showEmptyView() {
        DialogHelper.dismissDialog();
        refreshLayout.setVisibility(View.GONE);
        setEmptyViewVisible(false);
    }

    /**
     * Records the end time and rebuilds the list on the UI thread. Empty output leads to the empty
     * view, the timeout hint, or another page request, depending on search text, meta info and
     * elapsed time.
     */
    private void refreshUI() {
        refreshEndTime = System.currentTimeMillis();
        Logger.info("SearchStoreResultActivity", "refreshUI ===> end time:" + refreshEndTime + " index:" + apiResponseCount);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLoadMoreState();
                // Building here rather than earlier makes sure it uses the latest apiTileCache.
                ArrayList<ColumnBean> columnBeans = buildColumnBeans();
                if (CollectionUtil.isEmptyList(columnBeans)) {
                    Logger.info("SearchStoreResultActivity", "refreshUI ===> empty");
                    if (TextUtils.isEmpty(searchTitleView.getText())) {
                        Logger.info("SearchStoreResultActivity", "refreshUI ===> search text empty");
                        showEmptyView();
                    } else {
                        // No more pages and nothing to show means the search is over without
                        // results.
                        if (TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())) {
                            Logger.info("SearchStoreResultActivity", "refreshUI ===> meta empty");
                            showTimeoutView();
                        } else {
                            // Give up after 20 seconds without results
                            if (((refreshEndTime - refreshStartTime) / 1000) > 20) {
                                Logger.info("SearchStoreResultActivity", "refreshUI ===>time out");
                                // Integer division counts 20999 ms as 20 s, so this needs at least
                                // 21000 ms since resetSearchState.
                                showTimeoutView();
                            } else {
                                Logger.info("SearchStoreResultActivity", "refreshUI ===> get data next page");
                                // Pages can be entirely placeholders still unresolved or filtered
                                // out, so the next page is fetched while time remains.
                                SearchManager.getInstance().searchMore(SearchStoreResultActivity.this, searchTitleView.getText(), false, false);
                            }
                        }
                    }
                } else {
                    Logger.info("SearchStoreResultActivity", "refreshUI ===> has data");
                    resultAdapter.setItems(columnBeans);
                    showResultView();
                    if (!TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())) {
                        // More pages exist, so the list is topped up when it is short.
                        fetchMoreIfNeeded(columnBeans);
                    }
                }
            }
        });
    }

    // Receives the third-party API results from the page's scripts
    public class JavascriptBridge {
        /**
         * Called by the page on a WebView thread, so the work is moved to the UI thread, where the
         * maps and the counter are also changed by the rest of the activity.
         */
        @JavascriptInterface
        public void ApiHandler(final String response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleApiResponse(response);
                }
            });
        }

        /**
         * Caches up to 25 displayable tiles for one placeholder and refreshes the list once the
         * number of answers reaches the number of requested placeholders.
         */
        private void handleApiResponse(String response) {
            // Counted before parsing, so an unreadable or failed answer still counts towards
            // completing the round.
            ++apiResponseCount;
            Logger.info("SearchStoreResultActivity", "result === " + response);
            CallbackData callbackData = JsonUtils.fromJson(response, CallbackData.class);
            if (callbackData != null) {
                if (TextUtils.equals(callbackData.getStatus(), "OK")) {
                    // Answers for ids not in apiIndexMap, for example from before a reset, are
                    // counted but not cached.
                    if (apiIndexMap.containsKey(callbackData.getApiInfoIn().getId())) {
                        ArrayList<TileBean> tiles = new ArrayList<>();
                        int sizeTile = callbackData.getData().size();
                        for (int i = 0; i < sizeTile; i++) {
                            // The cap counts kept tiles: after 25 tiles of type 600001 or 600007,
                            // the rest of the data is skipped.
                            if (tiles.size() < 25) {
                                TileBean tile = callbackData.getData().get(i);
                                tile.setFromThirdApi(true);
                                if (TextUtils.equals(tile.getTypeCode(), "600001") || TextUtils.equals(tile.getTypeCode(), "600007")) {
                                    tiles.add(tile);
                                }
                            } else {
                                break;
                            }
                        }
                        apiTileCache.put(callbackData.getApiInfoIn().getId(), tiles);
                    }
                    Logger.info("SearchStoreResultActivity", "refreshUI_C ===> ");
                }
            }
            // After resetSearchState both sides are zero, so each round of requests ends in
            // exactly one refresh when every answer arrives.
            if (apiResponseCount == apiIndexMap.size()) {
                Logger.info("SearchStoreResultActivity", "refreshUI_A ===> ");
                refreshUI();
            }
        }
    }

    /**
     * Sets up the WebView that runs the API scripts and starts loading the bridge page; script
     * injection waits for onPageFinished.
     */
    private void initWebView() {
        webView.setWebChromeClient(new JsAlertChromeClient());
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Long presses are consumed so the WebView shows no text selection or context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                if(!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
                // Every finished page load injects the scripts again and sends any placeholder not
                // yet requested.
                loadJsScripts();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        loadJsPage();
    }

    /**
     * The parameter is true only for the timeout view; both the image and the text follow it.
     */
    private void setEmptyViewVisible(boolean timeOut) {
        emptyImage.setVisibility(timeOut ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(timeOut ? View.VISIBLE : View.GONE);
    }
}
