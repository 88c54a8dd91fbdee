/*
 * Builds the main apps page, which has two three-column grids: up to six apps stored for the
 * connected device, and the network apps kept by LocalAppManager. It also uses a WebView that
 * loads a bundled page and scripts to ask an API about a tile. At startup it requests the device
 * apps, shows a progress dialog and calls LocalAppManager.loadApps with apiStateCallback. The
 * three load flags set by that callback decide when checkApi may send checkAPI(...) to the page.
 * The page replies through JsBridge.ApiHandler, which stores the network apps and redraws that
 * grid. Event codes 1021 and 1022 reload the device apps and update icons.
 */
package com.aldenex.remote.multi.activity.apps;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.bean.TvDeviceBean;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import app.common.AppInfo;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.CollectionUtil;
import app.util.ViewUtils;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.common.JsonUtils;
import com.ixsavo.baselibrary.util.RtlUtils;
import app.util.Logger;
import app.util2.ThreadPool;
import dialog.JsAlertChromeClient;
import app.ui.decor.GridSpacingDecoration;
import com.aldenex.remote.multi.R;
import app.list.AppListAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.ixsavo.baselibrary.bean.AppBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multi.bean.search.result.CallbackData;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import app.repository.ResultCallback;
import app.repository.LocalDataStore;
import com.aldenex.remote.multi.manager.LocalAppManager;
import account.ActivityLauncher;
import account.CloudApi;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import app.device.remote.DeviceCapabilityManager;
import app.devicesearch.DeviceSearchManager;
import com.aldenex.remote.multi.view.SearchTitleView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout networkEmptyLayout;
    RelativeLayout localEmptyLayout;
    private RecyclerView localRecycler;
    private RecyclerView networkRecycler;
    AppListAdapter localAdapter;
    AppListAdapter networkAdapter;
    TextView allLocalButton;
    WebView webView;
    TextView networkAllButton;
    /**
     * Holds the last tile sent to the page; checkApi skips a tile with the same id, so one tile is
     * queried only once.
     */
    private TileBean apiTileBean;
    /**
     * The three flags are set only by apiStateCallback. checkApi proceeds when localLoaded and
     * networkLoaded are both true, or when apiLoaded is true.
     */
    private boolean localLoaded = false;
    private boolean networkLoaded = false;
    private boolean apiLoaded = false;
    boolean isLoewe = false;
    private SearchTitleView searchTitleView;
    LocalAppManager.AppStateCallback apiStateCallback = new LocalAppManager.AppStateCallback() {

        @Override
        public void onStateChanged(boolean isSuccess, int errorCode, boolean isSkipMarketDialog) {
            Logger.debug("isSuccess == " + isSuccess + ",errorCode == " + errorCode);
            if (isSuccess) {
                if (!isSkipMarketDialog) {
                    DialogHelper.dismissDialog();
                    refreshNetworkList();
                } else {
                    localLoaded = true;
                    checkApi(LocalAppManager.getInstance().getApiTile());
                }
            }
            // Runs after every state change, success or not, and passes this same callback back to
            // checkAppState.
            LocalAppManager.getInstance().checkAppState(AppActivity.this, this);
        }

        @Override
        public void onApiStateChanged(boolean isSuccess, int errorCode, boolean isLocalLoadApi, boolean isNetLoadApi) {
            Logger.debug("isSuccess == " + isSuccess + ",errorCode == " + errorCode);
            if (isSuccess) {
                if (isLocalLoadApi) {
                    apiLoaded = true;
                    checkApi(LocalAppManager.getInstance().getApiTile());
                } else {
                    if (isNetLoadApi) {
                        networkLoaded = true;
                        checkApi(LocalAppManager.getInstance().getApiTile());
                    } else {
                        DialogHelper.dismissDialog();
                        refreshNetworkList();
                    }

                }

            } else {
                DialogHelper.dismissDialog();
                refreshNetworkList();
            }
        }
    };

    @Override
    protected void initView() {
        registerEventBus();
        isLoewe = ThemeManager.getInstance().isLoewe;
        if (isLoewe) {
            setContentView(R.layout.activity_app_loewe);
            searchTitleView = findViewById(R.id.search_title);
            searchTitleView.initTitle();
        } else {
            setContentView(R.layout.activity_app);
        }

        localRecycler = findViewById(R.id.recycler_local);
        networkRecycler = findViewById(R.id.recycler_network);
        networkEmptyLayout = findViewById(R.id.relative_network_app);
        localEmptyLayout = findViewById(R.id.relative_local_app);
        allLocalButton = findViewById(R.id.text_all);
        webView = findViewById(R.id.webview);
        networkAllButton = findViewById(R.id.text_network_all);
        // In right-to-left layouts each button gets the back arrow at its start edge; otherwise it
        // gets the right arrow at its end edge. Both buttons pick the same drawables, written with
        // mirrored ternaries.
        boolean isLeft = RtlUtils.isRtl();
        Drawable leftDrawableL = getResources().getDrawable(!isLoewe ? R.mipmap.app_back : R.mipmap.app_back_loewe);
        Drawable leftDrawableR = getResources().getDrawable(!isLoewe ? R.mipmap.right : R.mipmap.right_loewe);
        allLocalButton.setCompoundDrawablesWithIntrinsicBounds(isLeft ? leftDrawableL : null, null, isLeft ? null : leftDrawableR, null);
        Drawable leftDrawable = getResources().getDrawable(isLoewe ? R.mipmap.app_back_loewe : R.mipmap.app_back);
        Drawable rightDrawable = getResources().getDrawable(isLoewe ? R.mipmap.right_loewe : R.mipmap.right);
        networkAllButton.setCompoundDrawablesWithIntrinsicBounds(isLeft ? leftDrawable : null, null, isLeft ? null : rightDrawable, null);
        allLocalButton.setOnClickListener(this);
        networkAllButton.setOnClickListener(this);
        localAdapter = new AppListAdapter(this, "");
        networkAdapter = new AppListAdapter(this, "");
        setupRecycler(localRecycler, localAdapter);
        setupRecycler(networkRecycler, networkAdapter);
        // The WebView is set up before any load starts, because apiStateCallback can call
        // checkApi, which needs the page and its scripts.
        setupWebView();
        loadDeviceApps();
        // This dialog is closed by refreshNetworkList, by some apiStateCallback paths, or by event
        // 1021.
        DialogHelper.showProgressMessage(this, getString(R.string.vidaa_loading));
        LocalAppManager.getInstance().loadApps(apiStateCallback);
    }

    /**
     * Can be called from the JavaScript bridge, whose calls arrive on a WebView background thread,
     * so the list work is posted to the UI thread. The dialog is dismissed at once on the calling
     * thread.
     */
    public void refreshNetworkList() {
        DialogHelper.dismissDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppBean> showNetwork = LocalAppManager.getInstance().getNetworkApps(false);
                if (CollectionUtil.isEmptyList(showNetwork)) {
                    // An empty network list hides both the grid and its companion layout.
                    setListVisible(networkRecycler, networkEmptyLayout, false);
                } else {
                    setListVisible(networkRecycler, networkEmptyLayout, true);
                }
                networkAdapter.setItems(showNetwork);
            }
        });
    }

    /**
     * The recycler and the layout always get the same visibility, both VISIBLE or both GONE.
     */
    private void setListVisible(RecyclerView recyclerView, RelativeLayout relativeLayout, boolean isSHow) {
        recyclerView.setVisibility(isSHow ? View.VISIBLE : View.GONE);
        relativeLayout.setVisibility(isSHow ? View.VISIBLE : View.GONE);
    }

    private void setupRecycler(RecyclerView recycler, AppListAdapter adapter) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(layoutManager);
        int spacing = ViewUtils.dpToPx(this, 8.0f);
        recycler.addItemDecoration(new GridSpacingDecoration(spacing, 3));
        recycler.setAdapter(adapter);
    }


    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is released and the WebView destroyed before unregistering. Callbacks that
        // run later see a null webView and skip their script calls.
        LocalAppManager.getInstance().release();
        releaseWebView();
        unregisterEventBus();
    }

    private void loadDeviceApps() {
        DeviceBean deviceBean = SdkManager.getInstance().getConnectedDevice();
        // Without a connected device or with an empty MAC, nothing is requested and the local grid
        // keeps its layout visibility.
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getMac())) {
            LocalDataStore.getInstance().getApps(deviceBean.getMac(), localAppCallback);
        }
    }

    /**
     * Keeps at most the first six apps, for example ten stored apps give items 0 to 5, while four
     * stay as they are. Only this trimmed list is cached in LocalAppManager. With no stored apps,
     * it shows the loading dialog, asks the TV for its app list over MQTT and hides the local
     * grid; event 1021 then calls loadDeviceApps again.
     */
    ResultCallback<List<AppBean>> localAppCallback = new ResultCallback<List<AppBean>>() {
        @Override
        public void onResult(List<AppBean> data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtil.isEmptyList(data)) {
                        setListVisible(localRecycler, localEmptyLayout, true);
                        List<AppBean> showLocalApp = new ArrayList<>();
                        if (data.size() > 6) {
                            for (int i = 0; i < 6; i++) {
                                showLocalApp.add(data.get(i));
                            }
                        } else {
                            showLocalApp.addAll(data);
                        }
                        LocalAppManager.getInstance().setLocalApps(showLocalApp);
                        localAdapter.setItems((ArrayList<AppBean>) showLocalApp);

                    } else {
                        DialogHelper.showProgressMessage(AppActivity.this, getString(R.string.vidaa_loading));
                        SdkMqttPublishManager.getInstance().getAppList();
                        setListVisible(localRecycler, localEmptyLayout, false);
                    }
                }
            });
        }
    };


    /**
     * Opens the all-apps page, with false for the device list (text_all) and true for the network
     * list, matching the extra read by AllAppActivity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.text_all:
                ActivityLauncher.openAllApps(this, false);
                break;
            case R.id.text_network_all:
                ActivityLauncher.openAllApps(this, true);
                break;
            default:
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue msg) {
        super.onCodeEvent(msg);
        if (msg.getCode() == 1022) {
            AppBean appBean = JsonUtils.fromJson(msg.getValue(), AppBean.class);
            updateAppIcon(appBean);
        }
    }

    /**
     * 1021 closes any loading dialog and reloads the stored device apps.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue msg) {
        super.onTypeEvent(msg);
        if (msg.getCode() == 1021) {
            DialogHelper.dismissDialog();
            loadDeviceApps();
        }
    }

    /**
     * Only the local grid is searched. The first item matching both MAC and URL gets the new icon,
     * the adapter redraws, and the loop stops.
     */
    private void updateAppIcon(AppBean appBean) {
        ArrayList<AppBean> appBeans = localAdapter.getData();
        if (appBean == null || CollectionUtil.isEmptyList(appBeans)) {
            return;
        }
        for (int i = 0; i < appBeans.size(); i++) {
            AppBean bean = appBeans.get(i);
            if (TextUtils.equals(appBean.getMac(), bean.getMac()) && TextUtils.equals(appBean.getUrl(), bean.getUrl())) {
                bean.setIcon(appBean.getIcon());
                localAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Exposed to the page under the name "justTest". The page passes JSON to ApiHandler; the
     * network list is replaced only when the status is "OK" and the data list is non-empty. The
     * grid is redrawn either way, which also closes the loading dialog.
     */
    public class JsBridge {

        @JavascriptInterface
        public void ApiHandler(String result) {
            Logger.debug("result === " + result);
            CallbackData callbackData = JsonUtils.fromJson(result, CallbackData.class);
            if (callbackData != null && TextUtils.equals(callbackData.getStatus(), "OK") && !CollectionUtil.isEmptyList(callbackData.getData())) {

                LocalAppManager.getInstance().setNetworkApps((ArrayList) callbackData.getData());
            }
            refreshNetworkList();
        }
    }

    private void setupJsBridge() {
        // The interface is added before loadUrl so the page can call it from its first script.
        webView.addJavascriptInterface(new JsBridge(), "justTest");
        webView.loadUrl("file:///android_asset/js.html");
    }

    private void setupWebView() {
        // Sets page clients and settings, and registers the bridge last so they are all in place
        // before js.html loads. When a page finishes loading, evaluateScripts injects the scripts
        // and then runs checkApi.
        WebChromeClient webChromeClient = new JsAlertChromeClient();
        webView.setWebChromeClient(webChromeClient);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(3 * 1024 * 1024);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        // Rendering uses a software layer for this view.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the page shows no long-press menu or
                // selection.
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
                // Turns automatic image loading back on if it has been switched off, then injects
                // the scripts.
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                evaluateScripts();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setupJsBridge();
    }

    /**
     * After clearing, blanking and destroying the view, the field is set to null. evaluateScripts
     * and checkApi test for null before using it.
     */
    public void releaseWebView() {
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
     * File reads run on the thread pool. A cached apiService.js in the "apiService" cache
     * directory takes precedence; if it is empty or unreadable, the bundled asset is used. Back on
     * the UI thread it stops if the WebView is already released. It then runs the minified library
     * before the service script and calls checkApi, which can send a tile only after both scripts
     * exist.
     */
    private void evaluateScripts() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String script = readAssetFile("minifiedmin.js", AppActivity.this);
                final String apiServicePath = FileUtil2.getCacheFilePath(AppInfo.getInstance().getTopContext(), "apiService");
                String apiService = FileUtil2.readFileToString(apiServicePath + "/apiService.js");
                final String apiServiceScript = TextUtils.isEmpty(apiService) ? readAssetFile("apiService.js", AppActivity.this) : apiService;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("js === " + TextUtils.isEmpty(apiServiceScript));
                        if (webView == null) {
                            return;
                        }
                        webView.evaluateJavascript(script, null);
                        webView.evaluateJavascript(apiServiceScript, null);
                        checkApi(LocalAppManager.getInstance().getApiTile());
                    }
                });
            }
        });
    }

    /**
     * Joins the lines with CRLF, so the result ends with CRLF whenever the file has text. On an
     * IOException it logs the trace and returns whatever was read so far, which may be an empty
     * string.
     */
    public static String readAssetFile(String fileName, Context context) {
        StringBuilder textBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                textBuilder.append(line);
                textBuilder.append("\r\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }


    /**
     * Country and language come from CloudApi only when a current device exists. Brand and device
     * id come from the TV info capability, and the browser name, upper-cased, from the UI
     * capability. Any part without data stays unset.
     */
    private TvDeviceBean buildDeviceBean() {
        TvDeviceBean tvDeviceBean = new TvDeviceBean();
        if (DeviceSearchManager.getInstance().getCurrentDevice() != null) {
            tvDeviceBean.setCOUNTRY(CloudApi.locale);
            tvDeviceBean.setLANG(CloudApi.defaultLanguage);
        }
        TvInfoCapability infoCapability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
        UICapability uiCapability = DeviceCapabilityManager.getInstance().getUiCapability2();
        if (infoCapability != null) {
            tvDeviceBean.setBRAND(infoCapability.getBrand());
            tvDeviceBean.setDEVICE_ID(infoCapability.getDeviceid());
        }
        if (uiCapability != null && !TextUtils.isEmpty(uiCapability.getTvBrowser())) {
            tvDeviceBean.setTVBROWSER(uiCapability.getTvBrowser().toUpperCase());
        }
        return tvDeviceBean;
    }

    /**
     * Sends "javascript:checkAPI('<tile list JSON>','<device JSON>')" to the page. For tile T it
     * sends checkAPI('[T]','{...device...}'), where the device JSON includes a PARAMS_ADD keyword.
     * Nothing is sent when the flags are not set, the tile is null, the tile id equals the last
     * one sent, or the WebView is released.
     */
    private void checkApi(TileBean tileBean) {
        if (isLocalLoadApi() || isNetLoadApi()) {
            if (tileBean != null) {
                if (apiTileBean != null && TextUtils.equals(apiTileBean.getId(), tileBean.getId())) {
                    Logger.debug("apiTileBean == " + (apiTileBean == null) + ",id === "
                            + !TextUtils.equals(apiTileBean.getId(), tileBean.getId()));
                } else {
                    apiTileBean = tileBean;
                    List<TileBean> data = new ArrayList<>();
                    if (tileBean != null) {
                        data.add(tileBean);
                    }
                    if (!CollectionUtil.isEmptyList(data)) {
                        String status = "javascript:checkAPI('" + new Gson().toJson(data);
                        TvDeviceBean tvDeviceBean = buildDeviceBean();
                        TvDeviceBean.KeyWord keyWord = new TvDeviceBean.KeyWord();
                        keyWord.keyword = "";
                        tvDeviceBean.setPARAMS_ADD(keyWord);
                        Logger.debug("aaaaaaaaa == " + new Gson().toJson(tvDeviceBean));
                        String deviceBean = "','" + new Gson().toJson(tvDeviceBean) + "')";
                        String checkApi = status + deviceBean;
                        if (webView != null) {
                            webView.evaluateJavascript(checkApi, null);
                        }
                    } else {
                        refreshNetworkList();
                    }
                }
            }
        } else {
            Logger.debug("isLocalLoadApi === " + localLoaded + ",isNetLoadApi == " + networkLoaded);
        }

    }

    /**
     * True only after both localLoaded and networkLoaded are set, from onStateChanged and
     * onApiStateChanged respectively.
     */
    private boolean isLocalLoadApi() {
        return localLoaded && networkLoaded;
    }

    private boolean isNetLoadApi() {
        return apiLoaded;
    }

}
