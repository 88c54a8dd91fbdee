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
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.config.EventBusRegistry;
import com.ixsavo.baselibrary.manager.ThemeManager;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DensityUtils;
import com.ixsavo.baselibrary.util.DialogFactory;
import com.ixsavo.baselibrary.util.FileUtils;
import app.common.JsonUtils;
import com.ixsavo.baselibrary.util.RtlUtils;
import app.util.Logger;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.ixsavo.baselibrary.view.DefaultWebChromeClient;
import com.ixsavo.baselibrary.widget.decoration.GridSpacingItemDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.adapter.AppListAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.ixsavo.baselibrary.bean.AppBean;
import com.aldenex.remote.multi.bean.DeviceBean;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multi.bean.search.result.CallbackData;
import com.aldenex.remote.multi.bean.search.result.TileBean;
import com.aldenex.remote.multi.request.AppListCallback;
import com.aldenex.remote.multi.request.AppRequestManager;
import com.aldenex.remote.multi.manager.LocalAppManager;
import com.aldenex.remote.multi.manager.Navigator;
import com.aldenex.remote.multi.manager.SupportInfoService;
import com.aldenex.remote.multi.manager.tv.AppScanner;
import com.aldenex.remote.multi.manager.tv.DeviceManager;
import com.aldenex.remote.multi.manager.tv.TvCapabilityManager;
import com.aldenex.remote.multi.manager.store.DeviceRepository;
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
    private TileBean apiTileBean;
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
                    DialogFactory.dismissLoading();
                    refreshNetworkList();
                } else {
                    localLoaded = true;
                    checkApi(LocalAppManager.getInstance().getApiTile());
                }
            }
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
                        DialogFactory.dismissLoading();
                        refreshNetworkList();
                    }

                }

            } else {
                DialogFactory.dismissLoading();
                refreshNetworkList();
            }
        }
    };

    @Override
    protected void initView() {
        setupStatusBar();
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
        boolean isLeft = RtlUtils.isRtl();
        Drawable leftDrawableL = getResources().getDrawable(!isLoewe ? R.mipmap.app_back : R.mipmap.app_back_loewe);
        Drawable leftDrawableR = getResources().getDrawable(!isLoewe ? R.mipmap.right : R.mipmap.right_loewe);
        allLocalButton.setCompoundDrawablesWithIntrinsicBounds(isLeft ? leftDrawableL : null, null, isLeft ? null : leftDrawableR, null);
        Drawable leftDrawable = getResources().getDrawable(isLoewe ? R.mipmap.app_back_loewe : R.mipmap.app_back);
        Drawable rightDrawable = getResources().getDrawable(isLoewe ? R.mipmap.right_loewe : R.mipmap.right);
        networkAllButton.setCompoundDrawablesWithIntrinsicBounds(isLeft ? leftDrawable : null, null, isLeft ? null : rightDrawable, null);
        allLocalButton.setOnClickListener(this);
        networkAllButton.setOnClickListener(this);
        localAdapter = new AppListAdapter();
        networkAdapter = new AppListAdapter();
        setupRecycler(localRecycler, localAdapter);
        setupRecycler(networkRecycler, networkAdapter);
        setupWebView();
        loadDeviceApps();
        DialogFactory.showLoading(this, getString(R.string.vidaa_loading));
        LocalAppManager.getInstance().loadApps(apiStateCallback);
    }

    public void refreshNetworkList() {
        DialogFactory.dismissLoading();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppBean> showNetwork = LocalAppManager.getInstance().getNetworkApps(false);
                if (CollectionUtils.isEmpty(showNetwork)) {
                    setListVisible(networkRecycler, networkEmptyLayout, false);
                } else {
                    setListVisible(networkRecycler, networkEmptyLayout, true);
                }
                networkAdapter.setData(showNetwork);
            }
        });
    }

    private void setListVisible(RecyclerView recyclerView, RelativeLayout relativeLayout, boolean isSHow) {
        recyclerView.setVisibility(isSHow ? View.VISIBLE : View.GONE);
        relativeLayout.setVisibility(isSHow ? View.VISIBLE : View.GONE);
    }

    private void setupRecycler(RecyclerView recycler, AppListAdapter adapter) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(layoutManager);
        int spacing = DensityUtils.dp2px(this, 8.0f);
        recycler.addItemDecoration(new GridSpacingItemDecoration(spacing, 3));
        recycler.setAdapter(adapter);
    }


    @Override
    public void finish() {
        super.finish();
        cleanUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalAppManager.getInstance().release();
        releaseWebView();
        cleanUp();
    }

    private void loadDeviceApps() {
        DeviceBean deviceBean = DeviceManager.getInstance().getConnectedDevice();
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getMac())) {
            AppRequestManager.getInstance().requestApps(deviceBean.getMac(), localAppCallback);
        }
    }

    AppListCallback<List<AppBean>> localAppCallback = new AppListCallback<List<AppBean>>() {
        @Override
        public void onResult(List<AppBean> data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtils.isEmpty(data)) {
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
                        localAdapter.setData((ArrayList<AppBean>) showLocalApp);

                    } else {
                        DialogFactory.showLoading(AppActivity.this, getString(R.string.vidaa_loading));
                        AppScanner.getInstance().scanApps();
                        setListVisible(localRecycler, localEmptyLayout, false);
                    }
                }
            });
        }
    };


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.text_all:
                Navigator.openAllApps(this, false);
                break;
            case R.id.text_network_all:
                Navigator.openAllApps(this, true);
                break;
            default:
        }
    }

    @Override
    public void onStringMessage(BaseStringMsg msg) {
        super.onStringMessage(msg);
        if (msg.getType() == 1022) {
            AppBean appBean = JsonUtils.fromJson(msg.getT(), AppBean.class);
            updateAppIcon(appBean);
        }
    }

    @Override
    public void onIntMessage(BaseIntMsg msg) {
        super.onIntMessage(msg);
        if (msg.getType() == 1021) {
            DialogFactory.dismissLoading();
            loadDeviceApps();
        }
    }

    private void updateAppIcon(AppBean appBean) {
        ArrayList<AppBean> appBeans = localAdapter.getData();
        if (appBean == null || CollectionUtils.isEmpty(appBeans)) {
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


    public class JsBridge {

        @JavascriptInterface
        public void ApiHandler(String result) {
            Logger.debug("result === " + result);
            CallbackData callbackData = JsonUtils.fromJson(result, CallbackData.class);
            if (callbackData != null && TextUtils.equals(callbackData.getStatus(), "OK") && !CollectionUtils.isEmpty(callbackData.getData())) {

                LocalAppManager.getInstance().setNetworkApps((ArrayList) callbackData.getData());
            }
            refreshNetworkList();
        }
    }

    private void setupJsBridge() {
        webView.addJavascriptInterface(new JsBridge(), "justTest");
        webView.loadUrl("file:///android_asset/js.html");
    }

    private void setupWebView() {
        WebChromeClient webChromeClient = new DefaultWebChromeClient();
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
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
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

    public void releaseWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            webView.destroy();
            webView = null;
        }
    }

    private void evaluateScripts() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String script = readAssetFile("minifiedmin.js", AppActivity.this);
                String portalPath = EventBusRegistry.getInstance().getPortalPath();
                final String apiServicePath = FileUtils.getDirPath(portalPath, "apiService");
                String apiService = FileUtils.readFile(apiServicePath + "/apiService.js");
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


    private TvDeviceBean buildDeviceBean() {
        TvDeviceBean tvDeviceBean = new TvDeviceBean();
        if (DeviceRepository.getInstance().getCurrentDevice() != null) {
            tvDeviceBean.setCOUNTRY(SupportInfoService.country);
            tvDeviceBean.setLANG(SupportInfoService.language);
        }
        TvInfoCapability infoCapability = TvCapabilityManager.getInstance().getTvInfoCapability();
        UICapability uiCapability = TvCapabilityManager.getInstance().getUiCapability();
        if (infoCapability != null) {
            tvDeviceBean.setBRAND(infoCapability.getBrand());
            tvDeviceBean.setDEVICE_ID(infoCapability.getDeviceid());
        }
        if (uiCapability != null && !TextUtils.isEmpty(uiCapability.getTvBrowser())) {
            tvDeviceBean.setTVBROWSER(uiCapability.getTvBrowser().toUpperCase());
        }
        return tvDeviceBean;
    }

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
                    if (!CollectionUtils.isEmpty(data)) {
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

    private boolean isLocalLoadApi() {
        return localLoaded && networkLoaded;
    }

    private boolean isNetLoadApi() {
        return apiLoaded;
    }

}
