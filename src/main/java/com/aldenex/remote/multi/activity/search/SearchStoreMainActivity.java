/*
 * Builds the search store main page by merging the store's columns with tiles fetched through
 * JavaScript running in a hidden WebView. afterInitView starts SearchStoreManager.loadMainPage,
 * and the page load injects scripts via readJs. Both the load result (through the listener) and
 * the injection end in getJsData, which sends every not-yet-sent tile with type code 600005 to
 * checkAPI. Each JS answer comes back through SearchStoreJsBridge and is stored per tile id. Once
 * the answers equal the sent ids, refreshUI merges them in getColumnBeans and fills the adapter; a
 * one-time 5 second timer covers the case where nothing is sent.
 */
package com.aldenex.remote.multi.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multi.bean.search.ResultListBean;
import com.aldenex.remote.multi.bean.search.SearchRecommendBean;
import com.aldenex.remote.multi.bean.search.result.CallbackData;
import com.aldenex.remote.multi.view.U6SearchTitleView;

import app.common.AppInfo;
import app.device.remote.DeviceCapabilityManager;
import app.devicesearch.DeviceSearchManager;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.Logger;
import app.util.RecyclerUtils;
import app.util.SnackbarHelper;
import app.common.JsonUtils;
import app.util2.ThreadPool;
import app.list.ColumnListAdapter;
import account.CloudApi;
import account.SearchStoreManager;
import dialog.JsAlertChromeClient;
import app.search.SearchView;
import util.coded.StringCodedValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchStoreMainActivity extends BaseActivity {
	private U6SearchTitleView searchTitleView;
	private RecyclerView recyclerView;
	private ColumnListAdapter adapter;
	private SmartRefreshLayout refreshLayout;
	private WebView webView;
	private WebSettings webSettings;
	private ImageView loadingImage;
	private TextView emptyText;
	/**
	 * Maps a 600005 tile id to the filtered tiles its API call returned, at most 25, read back by
	 * getColumnBeans.
	 */
	private HashMap<String, ArrayList<TileBean>> apiTilesByKey = new HashMap<>();
	/**
	 * Holds the id of every 600005 tile already sent to checkAPI, mapped to its column index. Its
	 * size is the number of JS answers expected, and containsKey stops an id being sent twice.
	 */
	private HashMap<String, Integer> apiIndexMap = new HashMap<>();
	private TvDeviceBean deviceBean;
	/**
	 * Counts JS answers against apiIndexMap.size(); getJsData resets it to the map size before
	 * adding new ids, so only the new ids' answers are awaited.
	 */
	private int callbackCount = 0;
	private ArrayList<ColumnBean> columns = new ArrayList<>();
	private String info;
	private long startTime, endTime;

	private String folderId = "";
	private String folderName = "";

	private boolean firstLoad = true;

	/**
	 * Set on the UI thread once both scripts are evaluated. Until then getJsData sends nothing,
	 * because checkAPI does not exist yet.
	 */
	private volatile boolean jsInjected = false;

	private SearchView listener = new SearchView() {
		@Override
		public void onSearchResult(ArrayList<ColumnBean> refreshUI, String error) {
			// The arguments are ignored; columns are re-read from the store, so this only prompts
			// another getJsData pass.
			Logger.info("SearchStoreMainActivity", "refreshUI_D ===> ");
			getJsData(SearchStoreManager.getInstance().getColumns());
		}

		@Override
		public void onRecommendLoaded(List<SearchRecommendBean> value, String error) {

		}

		@Override
		public void onMoreHotWordsLoaded(ArrayList<ResultListBean> value) {

		}

		@Override
		public void onHotWordsLoaded(ArrayList<ResultListBean> value, String error) {

		}

		@Override
		public void onLoadFailed(String error) {
			Logger.info("SearchStoreMainActivity", "noData ===> ");
			refreshUI();
		}
	};

	/**
	 * Bound to the main looper, so the delayed fallback from getJsData calls refreshUI on the UI
	 * thread whatever the message holds.
	 */
	private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshUI();
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_custom_search);
		Intent intent = getIntent();
		if (intent != null) {
			info = intent.getStringExtra("info");
			folderId = intent.getStringExtra("folderId");
			folderName = intent.getStringExtra("folderName");
		}else {
			info = "";
			folderId = "";
			folderName = "";
		}

		searchTitleView = findViewById(R.id.layout_title);
		searchTitleView.setSearchParams(info, folderId, folderName);
		recyclerView = findViewById(R.id.rv_results);
		loadingImage = findViewById(R.id.iv_loading_find_store);
		emptyText = findViewById(R.id.tv_empty_find_store);
		refreshLayout = findViewById(R.id.refresh_layout);
		webView = findViewById(R.id.wb_js);
		RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
		// A "FROM_FAVORITE_ACTIVITY" origin gives the adapter the folder id and name from the
		// intent; other origins use the plain constructor.
		if (!TextUtils.isEmpty(info) && "FROM_FAVORITE_ACTIVITY".equals(info)) {
			adapter = new ColumnListAdapter(folderId, folderName,true);
		}else {
			adapter = new ColumnListAdapter(true);
		}
		recyclerView.setAdapter(adapter);
		initDeviceBean();
		setupWebView();
		setLoadingVisible(false);
		refreshLayout.setEnableRefresh(false);
		SearchStoreManager.getInstance().setListener(listener);
		registerEventBus();
		setLoadingVisible(false);
		searchTitleView.setFromSearchStoreMain(true);
	}

	/**
	 * The WebView only runs script; onPageFinished is what triggers readJs, so scripts are never
	 * evaluated into a page that has not finished loading.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		webView.setWebChromeClient(new JsAlertChromeClient());
		webSettings = this.webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);

		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启 database storage API 功能
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		webSettings.setGeolocationEnabled(true);

		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);

		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press so the WebView's default long-press
				// handling never runs.
				return true;
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!webSettings.getLoadsImagesAutomatically()) {
					webSettings.setLoadsImagesAutomatically(true);
				}
				//读取js和callback数据
				readJs();
			}
		});

		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		loadJsPage();

	}

	private void loadJsPage() {
		// Registered before loadUrl so that the page loaded next has the "justTest" object through
		// which its script calls ApiHandler.
		webView.addJavascriptInterface(new SearchStoreJsBridge(), "justTest");
		webView.loadUrl("file:///android_asset/js.html");
	}

	public class SearchStoreJsBridge {
		/**
		 * Called by page script on a WebView thread; the work is posted to the UI thread so
		 * callbackCount and the maps are only touched there.
		 */
		@JavascriptInterface
		public void ApiHandler(final String result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
			callbackCount++;
			Logger.info("SearchStoreMainActivity", "result === " + result);
			CallbackData data = JsonUtils.fromJson(result, CallbackData.class);
			// A null or non-"OK" result still counts as an answer below, so one failed API cannot
			// stop the refresh.
			if (data != null && TextUtils.equals(data.getStatus(), "OK")) {
				// Answers for ids this activity never sent are counted but not stored.
				if (apiIndexMap.containsKey(data.getApiInfoIn().getId())) {
					ArrayList<TileBean> list = new ArrayList<>();
					int length = data.getData().size();
					for (int i = 0; i < length; i++) {
						//最多25个
						if (list.size() >= 25) {
							break;
						}
						TileBean bean = data.getData().get(i);
						bean.setFromThirdApi(true);
						// Only type codes 600001 and 600007 are kept, each marked as coming from a
						// third-party API; other types are skipped without using up any of the 25
						// slots.
						if (TextUtils.equals(bean.getTypeCode(), "600001") || TextUtils.equals(bean.getTypeCode(), "600007")) {
							list.add(bean);
						}
					}
					apiTilesByKey.put(data.getApiInfoIn().getId(), list);
				}
				Logger.info("SearchStoreMainActivity", "refreshUI_C ===> ");
			}
			// Example: with an empty map, two new ids make getJsData set callbackCount to 0 and
			// the map size to 2. The second answer brings the count to 2 and triggers the refresh.
			if (callbackCount == apiIndexMap.size()) {
				Logger.info("SearchStoreMainActivity", "refreshUI_A ===> ");
				refreshUI();
			}
				}
			});
		}
	}

	private void readJs() {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// File reads run on ThreadPool so the UI thread does not block; the evaluation
				// further down is posted back to the UI thread.
				final String jsStr = readAssetFile("minifiedmin.js", SearchStoreMainActivity.this);
				//从本地文件夹读取apiservice，获取最新
				String path = FileUtil2.getCacheFilePath(AppInfo.getInstance().getTopContext(), "apiService");
				String servicejsStr = FileUtil2.readFileToString(path + "/apiService.js");
				// A cached apiService.js in the app cache folder takes priority; the bundled asset
				// is used only when that file is missing or empty.
				if (TextUtils.isEmpty(servicejsStr)) {
					servicejsStr = readAssetFile("apiService.js", SearchStoreMainActivity.this);
				}
				String finalServicejsStr = servicejsStr;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.info("SearchStoreMainActivity", "readJs ===> " + TextUtils.isEmpty(finalServicejsStr));
						// finish may have destroyed the WebView while the files were being read.
						if (webView == null) {
							return;
						}
						// 网页加载完成后,执行js
						webView.evaluateJavascript(jsStr, null);
						// minifiedmin.js is evaluated first, then the service script, so the
						// service code runs after the library has loaded.
						webView.evaluateJavascript(finalServicejsStr, null);
						jsInjected = true;
						getJsData(SearchStoreManager.getInstance().getColumns());
					}
				});
			}
		});
	}

	//读js文件
	private String readAssetFile(String fileName, Context context) {
		// Lines are joined with "\r\n" line endings. Any IOException yields "", so an empty script
		// is evaluated rather than a partial one. The reader is closed again in finally in case
		// reading failed.
		StringBuilder returnString = new StringBuilder();
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
			String line = "";
			while ((line = reader.readLine()) != null) {
				returnString.append(line);
				returnString.append("\r\n");
			}
			reader.close();
		} catch (IOException e) {
			Logger.error("SearchStoreMainActivity", "getFileContent IOException");
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.error("SearchStoreMainActivity", "getFileContent IOException");
				}
			}
		}

		return returnString.toString();
	}

	/**
	 * Rebuilds the shared columns list from the store on every call and merges in the JS results.
	 * Type 19 and type 22 columns get special handling, and all other types pass through
	 * unchanged.
	 */
	private ArrayList<ColumnBean> getColumnBeans() {
		columns.clear();
		int length = SearchStoreManager.getInstance().getColumns() != null ? SearchStoreManager.getInstance().getColumns().size() : 0;
		for (int i = 0; i < length; i++) {
			ColumnBean columnBean = SearchStoreManager.getInstance().getColumns().get(i);
			if (columnBean.getType() == 19) {
				if (!CollectionUtil.isEmptyList(columnBean.getTiles())) {
					TileBean tile = columnBean.getTiles().get(0);
					// A type 19 column is keyed by its first tile's id, and any JS result replaces
					// its tiles wholesale. An empty result, or a first tile still of type 600005,
					// drops the column.
					if (apiTilesByKey.containsKey(tile.getId())) {
						columnBean.setTiles(apiTilesByKey.get(tile.getId()));
					}
					if (!CollectionUtil.isEmptyList(columnBean.getTiles())) {
						//外层不展示rankingtile
						if (!TextUtils.equals(columnBean.getTiles().get(0).getTypeCode(), "600005")) {
							columns.add(columnBean);
						}
					}
				}
			} else if (columnBean.getType() == 22) {
				//最多25个tile
				if (!CollectionUtil.isEmptyList(columnBean.getTiles())) {
					ArrayList<TileBean> tempBeans = new ArrayList<>();
					List<TileBean> beans = columnBean.getTiles();
					// If several 600005 tiles fall within the first 25, only the last one is kept
					// here and merged.
					TileBean currentBean = null;
					int count = beans.size() > 25 ? 25 : beans.size();
					for (int j = 0; j < count; j++) {
						if (!TextUtils.equals(beans.get(j).getTypeCode(), "600005")) {
							tempBeans.add(beans.get(j));
						} else {
							currentBean = beans.get(j);
						}
					}
					if (currentBean != null && apiTilesByKey.containsKey(currentBean.getId())) {
						ArrayList<TileBean> tileBeans = apiTilesByKey.get(currentBean.getId());
						if (!CollectionUtil.isEmptyList(tileBeans)) {
							// API tiles fill only the slots left under 25. Example: 20 regular
							// tiles and 10 API tiles give min(10, 25-20) = 5 API tiles, for 25 in
							// all.
							int tileSize = tileBeans.size() > 25 - tempBeans.size() ? 25 - tempBeans.size() : tileBeans.size();
							for (int k = 0; k < tileSize; k++) {
								tempBeans.add(tileBeans.get(k));
							}
						}
					}
					if (!CollectionUtil.isEmptyList(tempBeans)) {
						columnBean.setTiles(tempBeans);
						columns.add(columnBean);
					}
				}
			} else {
				columns.add(columnBean);
			}
		}
		Logger.info("SearchStoreMainActivity", "getColumnBeans = " + length + "columnBean === " + columns.size());
		return columns;
	}

	private void getJsData(ArrayList<ColumnBean> columnBeans) {
		Logger.info("SearchStoreMainActivity", "getJsData");
		List<TileBean> jsBeans = new ArrayList<>();
		callbackCount = apiIndexMap.size();
		int length = columnBeans != null ? columnBeans.size() : 0;
		for (int i = 0; i < length; i++) {
			ColumnBean columnBean = columnBeans.get(i);
			// Only type 19 and type 22 columns are scanned for 600005 tiles to send to the JS.
			boolean canInsertRankTile = columnBean.getType() == 19 || columnBean.getType() == 22;
			if (canInsertRankTile) {
				int tileSize = columnBean.getTiles().size();
				for (int j = 0; j < tileSize; j++) {
					if (jsInjected && TextUtils.equals(columnBean.getTiles().get(j).getTypeCode(), "600005")
							&& !apiIndexMap.containsKey(columnBean.getTiles().get(j).getId())) {
						jsBeans.add(columnBean.getTiles().get(j));
						apiIndexMap.put(columnBean.getTiles().get(j).getId(), i);
					}
				}
			}
		}
		if (!CollectionUtil.isEmptyList(jsBeans)) {
			// The call sent is javascript:checkAPI('<tiles JSON>','<device JSON>'), with both
			// arguments as single-quoted string literals.
			String startStr = "javascript:checkAPI('";
			StringBuilder sb = new StringBuilder();
			sb.append(startStr).append(new Gson().toJson(jsBeans));
			// A freshly built bean sets country and language only when a current device exists; an
			// existing bean always gets the latest CloudApi locale and language.
			if (deviceBean == null) {
				initDeviceBean();
			} else {
				deviceBean.setCOUNTRY(CloudApi.locale);
				deviceBean.setLANG(CloudApi.defaultLanguage);
			}
			TvDeviceBean.KeyWord keyWord = new TvDeviceBean.KeyWord();
			keyWord.keyword = "";
			deviceBean.setPARAMS_ADD(keyWord);
			Logger.info("SearchStoreMainActivity", "getJsData == " + new Gson().toJson(deviceBean));
			sb.append("','").append(new Gson().toJson(deviceBean)).append("')");
			if (webView != null) {
				webView.evaluateJavascript(sb.toString(), null);
			}
		} else {
			Logger.info("SearchStoreMainActivity", "getJsData refreshui ===> ");
			// When nothing needs sending, the first call (often made before the scripts are
			// injected) waits up to 5 seconds for a later call to send tiles; later calls refresh
			// straight away.
			if (firstLoad) {
				firstLoad = false;
				//5秒后兜底刷新UI
				if (timeoutHandler != null) {
					Message message = new Message();
					message.what = 1;
					timeoutHandler.sendMessageDelayed(message, 5000L);
				}
			} else {
				refreshUI();
			}
		}
	}

	/**
	 * Reached from the timeout, the listener's failure callback, the final JS answer, or an empty
	 * getJsData call after the first one. It cancels the pending fallback message before
	 * rebuilding.
	 */
	private void refreshUI() {
		if (timeoutHandler != null) {
			if (timeoutHandler.hasMessages(1)) {
				timeoutHandler.removeMessages(1);
				timeoutHandler = null;
			}
		}
		endTime = System.currentTimeMillis();
		Logger.info("SearchStoreMainActivity", "refreshUI ===> end time:" + endTime + " index:" + callbackCount);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread; load-more is finished and turned off, so the list only
				// shows the merged columns.
				finishLoadMore();
				ArrayList<ColumnBean> columns = getColumnBeans();
				if (CollectionUtil.isEmptyList(columns)) {
					Logger.info("SearchStoreMainActivity", "refreshUI ===> empty");
					showEmpty();
				} else {
					Logger.info("SearchStoreMainActivity", "refreshUI ===> has data");
					adapter.setItems(columns);
					showContent();
				}
			}
		});
	}

	private void showContent() {
		DialogHelper.dismissDialog();
		refreshLayout.setVisibility(View.VISIBLE);
		setLoadingVisible(false);
	}

	/**
	 * The loading image and empty text are the same pair of views, so showing them is the empty
	 * state.
	 */
	private void showEmpty() {
		DialogHelper.dismissDialog();
		refreshLayout.setVisibility(View.GONE);
		setLoadingVisible(true);
	}

	private void finishLoadMore() {
		refreshLayout.finishLoadMore();
		refreshLayout.setEnableLoadMore(false);
	}

	private void setLoadingVisible(boolean visible) {
		loadingImage.setVisibility(visible ? View.VISIBLE : View.GONE);
		emptyText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Builds the device description sent to checkAPI only once; brand, device id and upper-cased
	 * TV browser are filled from whichever capabilities are available.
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
	 * 重写finish方法，销毁webview
	 **/
	@Override
	public void finish() {
		// The WebView is destroyed here rather than in onDestroy; later readJs and getJsData calls
		// then see a null webView and skip evaluation.
		super.finish();
		releaseWebView();
		if (timeoutHandler != null) {
			if (timeoutHandler.hasMessages(1)) {
				timeoutHandler.removeMessages(1);
				timeoutHandler = null;
			}
		}
	}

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.error("debugtest", "result requestCode:" + requestCode + "resultCode:" + resultCode);
		if (requestCode == 10000 && resultCode == 10001) {
			SnackbarHelper.getInstance().showNormalSnackbar(this, getResources().getString(R.string.success_add_the_code));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
		if (timeoutHandler != null) {
			if (timeoutHandler.hasMessages(1)) {
				timeoutHandler.removeMessages(1);
				timeoutHandler = null;
			}
		}
	}

	@Override
	protected void afterInitView() {
		super.afterInitView();
		DialogHelper.showProgress(context);
		// Clears the store's main tile list before loadMainPage, so no earlier list is left in the
		// store while this page loads.
		SearchStoreManager.getInstance().setMainTiles(new ArrayList<>());
		SearchStoreManager.getInstance().loadMainPage(context);
		// The maps and counter are reset so a new load starts with no ids sent and no answers
		// counted.
		apiTilesByKey = new HashMap<>();
		apiIndexMap = new HashMap<>();
		callbackCount = 0;
		startTime = System.currentTimeMillis();
		Logger.info("SearchStoreMainActivity", "refreshData ===> start time:" + startTime);

	}

	@Override
	public void onCodeEvent(StringCodedValue event) {
		super.onCodeEvent(event);
		if (event.code == 1053) {
			finish();
		}
	}
}
