/*
 * Displays search results for the intent's search key by merging SearchManager's columns with
 * tiles that a local web page fetches through JavaScript. When SearchManager reports results,
 * evaluateTiles sends each new tile of type code 600005 to the page's checkAPI function along with
 * device details. The page answers through JsApiBridge, and the filtered tiles it returns are
 * stored by tile id. Once the responses match the number of tiles sent, or when nothing needed
 * sending, refreshUI rebuilds the column list, shows it or the empty state, and may request more
 * results. evaluateTiles runs after script injection on page load and on each search result, and
 * the id map keeps any tile from being sent twice.
 */
package com.aldenex.remote.multi.activity;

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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.bean.TvDeviceBean;
import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multi.bean.search.ResultListBean;
import com.aldenex.remote.multi.bean.search.SearchRecommendBean;
import com.aldenex.remote.multi.bean.search.result.CallbackData;

import account.CloudApi;
import account.SearchManager;
import app.common.AppInfo;
import app.devicesearch.DeviceSearchManager;
import app.device.remote.DeviceCapabilityManager;
import app.list.ColumnAdapter2;
import app.search.SearchView;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.Logger;
import app.util.RecyclerUtils;
import app.util.SnackbarHelper;
import app.common.JsonUtils;
import app.util2.ThreadPool;
import dialog.JsAlertChromeClient;
import util.coded.StringCodedValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends BaseActivity {
    /**
     * Counts JsApiBridge callbacks, including non-OK ones. It is never reset, so it is compared
     * with the cumulative size of apiIndexById.
     */
    private int apiResponseCount;
    /**
     * Tiles returned by the page for each web tile id, at most 20 per id and only of type codes
     * 600001 and 600004. buildColumnList uses them in place of the web tile.
     */
    private HashMap<String, ArrayList<TileBean>> apiTilesById = new HashMap<>();
    /**
     * Web tile ids already sent to checkAPI, mapped to their column's index at that time. The keys
     * stop a tile from being sent again, and their count is the number of responses awaited.
     */
    private HashMap<String, Integer> apiIndexById = new HashMap<>();
    /**
     * Reused output of buildColumnList. It is cleared and refilled on each call, so the adapter is
     * handed the same list instance each time.
     */
    private ArrayList<ColumnBean> filteredColumns = new ArrayList<>();
    private ColumnAdapter2 resultAdapter;
    private RecyclerView recyclerView;
    private WebView webView;
    private WebSettings webSettings;
    private SmartRefreshLayout refreshLayout;
    private String searchKey;
    private String intentInfo;
    private ImageView emptyImage;
    private TextView emptyText;
    private String folderId = "";
    private String folderName = "";
    /**
     * startTime is set in initView and endTime in refreshUI. Their difference decides whether an
     * empty result gives up or searches again.
     */
    private long startTime;
    private long endTime;

    /**
     * Receives SearchManager callbacks once registered through setSideView in initView. Only
     * search results and load failures are acted on.
     */
    private SearchView dataListener = new SearchView() {
        @Override
        public void onMoreHotWordsLoaded(ArrayList<ResultListBean> result) {

        }

        @Override
        public void onHotWordsLoaded(ArrayList<ResultListBean> result, String searchKey) {

        }

        @Override
        public void onRecommendLoaded(List<SearchRecommendBean> result, String searchKey) {

        }

        @Override
        public void onSearchResult(ArrayList<ColumnBean> columns, String searchKey) {
            Logger.info("SearchResultActivity","refreshUI_D ===> ");
            // Reads the manager's full column list rather than the columns argument, so tiles from
            // every result loaded so far are checked. Ids already sent are skipped.
            evaluateTiles(SearchManager.getInstance().getColumns());

        }

        @Override
        public void onLoadFailed(String searchKey) {
            // Stops the load-more spinner and sets whether paging stays enabled, without touching
            // the list.
            updateLoadMoreState();
        }
    };

    /**
     * Called from both finish and onDestroy. The null check and the reset to null make the second
     * call do nothing, and injectScripts checks for null so a late file read does not use a
     * released view.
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
     * Type 19 columns take the page tiles stored for their first tile's id, and are dropped if
     * that first tile is still a web tile. Type 22 columns keep up to their first 20 tiles minus
     * web tiles, then fill the free slots from the page tiles of the last web tile among them. Any
     * other type passes through unchanged. setTiles changes the column objects returned by
     * getColumns.
     */
    private ArrayList<ColumnBean> buildColumnList() {
        filteredColumns.clear();
        for (int i = 0; i < SearchManager.getInstance().getColumns().size(); i++) {
            ColumnBean col =  SearchManager.getInstance().getColumns().get(i);
            if (col.getType() == 19) {

                if (!CollectionUtil.isEmptyList(col.getTiles())) {
                    TileBean t = col.getTiles().get(0);
                    if (apiTilesById.containsKey(t.getId())) {
                        col.setTiles(apiTilesById.get(t.getId()));
                    }
                    if (!CollectionUtil.isEmptyList(col.getTiles()) && !TextUtils.equals(col.getTiles().get(0).getTypeCode(), "600005")) {
                        filteredColumns.add(col);
                    }
                }

            } else if ((col.getType() == 22)) {
                if (!CollectionUtil.isEmptyList(col.getTiles())) {
                    ArrayList<TileBean> tiles = new ArrayList<TileBean>();
                    ArrayList<TileBean> tempTileList = (ArrayList<TileBean>) col.getTiles();
                    TileBean d = null;
                    // Only the first 20 tiles are considered. If several of them are web tiles, d
                    // ends up as the last one.
                    int size = tempTileList.size() > 20 ? 20 : tempTileList.size();
                    for (int m = 0; m < size; m++) {
                        if (!TextUtils.equals(tempTileList.get(m).getTypeCode(), "600005")) {
                            tiles.add(tempTileList.get(m));
                        } else {
                            d = tempTileList.get(m);
                        }
                    }

                    // Fill the remaining slots with tiles returned by the JS API for the web tile
                    if (d != null && apiTilesById.containsKey(d.getId())) {
                        ArrayList<TileBean> w = apiTilesById.get(d.getId());
                        if (!CollectionUtil.isEmptyList(w)) {
                            // Caps the column at 20 tiles. Example: 18 regular tiles and 7 page
                            // tiles give len = min(7, 20 - 18) = 2, so the column ends with 20
                            // tiles.
                            int len = w.size() > (20 - tiles.size()) ? (20 - tiles.size()) : w.size();
                            for (int j = 0; j < len; j++) {
                                tiles.add(w.get(j));
                            }
                        }
                    }

                    // A column whose tiles were all web tiles without page results ends up empty
                    // and is left out.
                    if (!CollectionUtil.isEmptyList(tiles)) {
                        col.setTiles(tiles);
                        filteredColumns.add(col);
                    }
                }
            } else {
                filteredColumns.add(col);
            }
        }


        Logger.info("aaaaaaaaaa = " + SearchManager.getInstance().getColumns().size() + "columnBean === " + filteredColumns.size());
        return filteredColumns;
    }

    /**
     * Reads an asset as text, joining lines with CRLF. Any IOException while opening or reading
     * yields an empty string, and the reader is closed in finally either way.
     */
    private String readAssetFile(String fromPath, Context context) {

        StringBuilder Result = new StringBuilder();

        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fromPath)));
            String line = "";

            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
                Result.append("\r\n");
            }

        } catch (IOException e) {
            Logger.error("getFileContent IOException");
            return "";
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
                Logger.error("getFileContent IOException");
            }
        }

        return Result.toString();
    }

    /**
     * Collects web tiles (type code 600005) in type 19 and 22 columns whose ids are not yet in
     * apiIndexById, records them, and passes them to the page. If none are new, it refreshes the
     * list at once, since no callback will come.
     */
    private void evaluateTiles(ArrayList<ColumnBean> columnBean) {
        Logger.info("aaaaaa");
        ArrayList<TileBean> tileToEvaluate = new ArrayList<>();
        // Responses are counted against the total number of API tiles sent so far
        for (int i = 0; i < columnBean.size(); i++) {
            ColumnBean col = columnBean.get(i);

            if (col.getType() == 22 || col.getType() == 19) {

                for (int j = 0; j < col.getTiles().size(); j++) {
                    if (TextUtils.equals(col.getTiles().get(j).getTypeCode(), "600005")
                            && !apiIndexById.containsKey(col.getTiles().get(j).getId())) {
                        tileToEvaluate.add(col.getTiles().get(j));
                        apiIndexById.put(col.getTiles().get(j).getId(), i);
                    }
                }

            }
        }


        if (!CollectionUtil.isEmptyList(tileToEvaluate)) {


            // Serialising twice turns the JSON array into a quoted, escaped JSON string, which is
            // also a valid JavaScript string literal. checkAPI therefore receives the array as
            // text, and the device bean is passed the same way.
            String result = "javascript:checkAPI(" + new Gson().toJson(new Gson().toJson(tileToEvaluate));


            // deviceBean is normally built in initView. Here its country and language are
            // refreshed from CloudApi on each call, and the keyword is set to the current search
            // key.
            if (deviceBean == null) {
                initDeviceBean();
            } else {
                deviceBean.setCOUNTRY(CloudApi.locale);
                deviceBean.setLANG(CloudApi.defaultLanguage);
            }
            TvDeviceBean.KeyWord keyWord = new TvDeviceBean.KeyWord();
            keyWord.keyword = searchKey;
            deviceBean.setPARAMS_ADD(keyWord);

            Logger.info("aaaaaaaaa == " + new Gson().toJson(deviceBean));
            result += "," + new Gson().toJson(new Gson().toJson(deviceBean)) + ")";
            // If the web view was already released, nothing is sent and no callback will arrive
            // for these tiles.
            if (webView != null) {
                webView.evaluateJavascript(result, null);
            }

        } else {
            Logger.info("SearchResultActivity","refreshUI_B ===> ");
            refreshUI();
        }

    }


    private TvDeviceBean deviceBean;

    /**
     * Builds the device details only once. Country and language are set only when a current device
     * is found. Brand, device id and the upper-cased TV browser are set only when the capabilities
     * are available.
     */
    private void initDeviceBean() {
        if (deviceBean == null) {
            deviceBean = new TvDeviceBean();
            if (DeviceSearchManager.getInstance().refreshCurrentDevice() != null) {
                deviceBean.setCOUNTRY(CloudApi.locale);
                deviceBean.setLANG(CloudApi.defaultLanguage);
            }
            TvInfoCapability tvInfoCapability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
            UICapability uiCapability = DeviceCapabilityManager.getInstance().getUiCapability2();
            if (tvInfoCapability != null) {
                deviceBean.setBRAND(tvInfoCapability.getBrand());
                deviceBean.setDEVICE_ID(tvInfoCapability.getDeviceid());
            }
            if (uiCapability != null && !TextUtils.isEmpty(uiCapability.getTvBrowser())) {
                deviceBean.setTVBROWSER(uiCapability.getTvBrowser().toUpperCase());
            }
        }
    }

    /**
     * Paging stays enabled only while SearchManager holds non-empty metaInfo.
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
     * The interface is added before the page loads, so the page's scripts can reach JsApiBridge
     * under the name justTest.
     */
    private void loadJsPage() {
        webView.addJavascriptInterface(new JsApiBridge(), "justTest");
        webView.loadUrl("file:///android_asset/js.html");
    }

    /**
     * Object exposed to the page. ApiHandler is its only JavaScript-callable method.
     */
    public class JsApiBridge {

        public JsApiBridge() {

        }

        @JavascriptInterface
        public void ApiHandler(final String result) {
            // JavaScript-interface calls arrive on a WebView background thread. The work is posted
            // to the UI thread, where the maps and counter are otherwise used.
            runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // The counter goes up before parsing, so a failed or non-OK response still counts
            // toward completion.
            apiResponseCount++;
            Logger.info("result === " + result);
            CallbackData d = JsonUtils.fromJson(result, CallbackData.class);
            if (d != null && TextUtils.equals(d.getStatus(), "OK")) {

                // Responses for ids never sent are ignored. From an OK response, only tiles of
                // type codes 600001 and 600004 are kept, each marked with setFromThirdApi(true),
                // stopping at 20 kept tiles.
                if (apiIndexById.containsKey(d.getApiInfoIn().getId())) {
                    ArrayList<TileBean> list = new ArrayList<>();
                    for (int i = 0; i < d.getData().size() && list.size() < 20; i++) {
                        TileBean tile = d.getData().get(i);
                        tile.setFromThirdApi(true);
                        if (TextUtils.equals(tile.getTypeCode(), "600001")
                                || TextUtils.equals(tile.getTypeCode(), "600004")) {
                            list.add(tile);
                        }
                    }

                    // Replaces any earlier entry for this id.
                    apiTilesById.put(d.getApiInfoIn().getId(), list);
                }
                Logger.info("SearchResultActivity","refreshUI_C ===> ");
            }

            // Refreshes only when the number of responses equals the number of distinct ids sent.
            // Example: 3 ids sent over two searches need 3 callbacks.
            if (apiResponseCount == apiIndexById.size()) {
                Logger.info("SearchResultActivity","refreshUI_A ===> ");
                refreshUI();
            }
            }
            });

        }
    }

    /**
     * Counts tiles across columns, stopping at 5. With fewer than 5, it asks SearchManager for
     * more results; for example, columns of 2 and 2 tiles give 4, which triggers a search.
     */
    private void loadMoreIfNeeded(ArrayList<ColumnBean> columns) {
        int count = 0;
        for (int i = 0; i < columns.size(); i++) {
            ColumnBean col = columns.get(i);
            if (col != null && !CollectionUtil.isEmptyList(col.getTiles())) {
                count += col.getTiles().size();
            }
            if (count >= 5) {
                break;
            }
        }

        if (count < 5 && !TextUtils.isEmpty(searchKey)) {
            SearchManager.getInstance().search(SearchResultActivity.this,
                    searchKey, false, false);
        }

    }

    private WebViewClient sysWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {

            // Turns image loading back on if it was switched off, then injects the scripts.
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
            injectScripts();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }


    };

    /**
     * On a pool thread, reads minifiedmin.js from assets and apiService.js from the cache folder.
     * It falls back to the bundled apiService.js asset when the cached copy is missing or empty.
     * Evaluation then happens on the UI thread.
     */
    private void injectScripts() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String js = readAssetFile("minifiedmin.js", SearchResultActivity.this);
                final String apiJs = FileUtil2.readFileToString(FileUtil2.getCacheFilePath(AppInfo.getInstance().getTopContext(),
                        "apiService") + "/" + "apiService.js");
                final String js2 = TextUtils.isEmpty(apiJs) ? SearchResultActivity.this.readAssetFile("apiService.js", SearchResultActivity.this) : apiJs;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("SearchResultActivity","js ===> " + TextUtils.isEmpty(js2));
                        Logger.info("js === " + TextUtils.isEmpty(js2));
                        // The web view is released when the activity finishes
                        if (webView == null) {
                            return;
                        }
                        webView.evaluateJavascript(js, null);
                        webView.evaluateJavascript(js2, null);
                        Logger.info("SearchResultActivity","refreshUI_E ===> ");
                        // Sends any web tiles in the current columns that are not yet in
                        // apiIndexById, now that both scripts have been evaluated.
                        evaluateTiles(SearchManager.getInstance().getColumns());
                    }
                });

            }
        });
    }

    /**
     * endTime is taken on the calling thread, and the rest runs on the UI thread.
     */
    private void refreshUI() {
        endTime = System.currentTimeMillis();
        Logger.info("SearchResultActivity","refreshUI ===> " + endTime);
        Logger.info("refreshUI " + apiResponseCount);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLoadMoreState();

                ArrayList<ColumnBean> columns = buildColumnList();
                if (CollectionUtil.isEmptyList(columns)) {
                    Logger.info("SearchResultActivity","refreshUI_F ===> ");
                    // Gives up only after more than 20 whole seconds. Elapsed 20999 ms gives 20,
                    // so it still searches again; 21000 ms gives 21.
                    if ((endTime - startTime) / 1000 > 20) {
                        Logger.info("SearchResultActivity","refreshUI_K ===> ");
                        DialogHelper.dismissDialog();
                        refreshLayout.setVisibility(View.GONE);
                        showEmptyState(true);
                    } else if (!TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo()) && !TextUtils.isEmpty(searchKey)) {
                        Logger.info("SearchResultActivity","refreshUI_H ===> ");
                        SearchManager.getInstance().search(SearchResultActivity.this,
                                searchKey, false, false);

                    } else {
                        Logger.info("SearchResultActivity","refreshUI_G ===> ");
                        DialogHelper.dismissDialog();
                        refreshLayout.setVisibility(View.GONE);
                        showEmptyState(true);
                    }
                } else {
                    Logger.info("SearchResultActivity","refreshUI_I ===> ");
                    DialogHelper.dismissDialog();
                    resultAdapter.setItems(columns);
                    refreshLayout.setVisibility(View.VISIBLE);
                    showEmptyState(false);
                    // Only when more results can be fetched does it check whether the shown list
                    // is too short.
                    if (!TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())) {
                        loadMoreIfNeeded(columns);

                    }
                }
            }
        });

    }

    /**
     * Sets up the web view for the scripts: JavaScript and DOM storage are on, file access is
     * allowed, and long presses are consumed. The page load starts last, after sysWebViewClient is
     * set, so onPageFinished triggers injectScripts.
     */
    private void setupWebView() {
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

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setWebViewClient(sysWebViewClient);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        loadJsPage();
    }

    private void showEmptyState(boolean show) {
        emptyImage.setVisibility(show ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Releases the web view as soon as the activity finishes, rather than waiting for onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        releaseWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("debugtest", "result requestCode:" + requestCode + "resultCode:" + resultCode);
        // Shows the snackbar only for this exact pair of request and result codes.
        if (requestCode == 10000 && resultCode == 10001) {
            SnackbarHelper.getInstance().showNormalSnackbar(SearchResultActivity.this, getResources().getString(2131624377));
        }
    }

    @Override
    protected void onDestroy() {
        releaseWebView();
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Reads the intent extras, which are all empty strings when there is no intent. It then sets
     * up the list and web view, shows a progress dialog, and registers the search listener.
     */
    @Override
    protected void initView() {
        setContentView(2131427385);
        Intent intent = getIntent();
        if (intent != null) {
            searchKey = intent.getStringExtra("search_key");
            intentInfo = intent.getStringExtra("info");
            folderId = intent.getStringExtra("folderId");
            folderName = intent.getStringExtra("folderName");
        } else {
            searchKey = "";
            intentInfo = "";
            folderId = "";
            folderName = "";
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyImage = (ImageView) findViewById(R.id.no_list_img);
        emptyText = (TextView) findViewById(R.id.no_list_txt);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        webView = (WebView) findViewById(R.id.webView);

        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);

        // When opened from the favourites screen, the adapter is given the folder id and name.
        if (!TextUtils.isEmpty(intentInfo) && "FROM_FAVORITE_ACTIVITY".equals(intentInfo))
            resultAdapter = new ColumnAdapter2(folderId, folderName);
        else
            resultAdapter = new ColumnAdapter2();
        resultAdapter.setTabKey(searchKey);
        recyclerView.setAdapter(resultAdapter);
        // Device details are built before the page starts loading.
        initDeviceBean();
        setupWebView();
        showEmptyState(false);
        DialogHelper.showProgressMessage(this, getString(2131624734));
        refreshLayout.setEnableRefresh(false);
        if (!TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(searchKey)) {
                    SearchManager.getInstance().search(SearchResultActivity.this,
                            searchKey, false, false);
                }
            }
        });

        // Starts the 20-second window checked in refreshUI.
        startTime = System.currentTimeMillis();
        Logger.info("SearchResultActivity","initView ===> " + startTime);

        // From here on, search results reach dataListener.
        SearchManager.getInstance().setSideView(dataListener);
        registerEventBus();
    }

    @Override
    public void onCodeEvent(StringCodedValue message) {
        super.onCodeEvent(message);
        // Event code 1053 closes this screen.
        if (message.code == 1053) {
            finish();
        }
    }
}
