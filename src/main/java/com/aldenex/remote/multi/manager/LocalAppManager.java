package com.aldenex.remote.multi.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aldenex.remote.multi.bean.search.ResultListBean;
import com.aldenex.remote.multi.bean.search.SearchRecommendBean;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.structure.AppInfoBean;
import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.ArrayList;
import java.util.List;

import account.SearchStoreManager;
import app.common.AppInfo;
import app.search.SearchView;

/**
 * The older app screens' shared lists: the TV's apps last shown and the app-store apps found for
 * it, so that the "all apps" screen shows what the apps screen loaded. The store apps come from
 * the app store's page (SearchStoreManager): its app tiles, and its API tile, whose apps the
 * screen's script fetches and hands back through setNetworkApps.
 */
public class LocalAppManager {
    /** How many store apps the apps screen shows before "all". */
    private static final int PREVIEW_COUNT = 6;
    private static LocalAppManager instance;
    private ArrayList<AppBean> localApps = new ArrayList<>();
    private ArrayList<AppBean> networkApps = new ArrayList<>();
    private static final String APP_TILE = "600001";
    private static final String API_TILE = "600005";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TileBean apiTile;
    private AppStateCallback callback;

    /** The apps screen's load steps, on the main thread. */
    public interface AppStateCallback {
        /** The store page is in; isSkipMarketDialog: its API tile's apps are still to come. */
        void onStateChanged(boolean isSuccess, int errorCode, boolean isSkipMarketDialog);

        /** The API tile: found in the page loaded now (isNetLoadApi) or kept from before (isLocalLoadApi). */
        void onApiStateChanged(boolean isSuccess, int errorCode, boolean isLocalLoadApi, boolean isNetLoadApi);
    }

    /** Kept here: the store manager holds its listener weakly. */
    private final SearchView storeListener = new SearchView() {
        @Override
        public void onSearchResult(ArrayList<ColumnBean> columns, String content) {
            ArrayList<AppBean> apps = new ArrayList<>();
            TileBean api = null;
            for (ColumnBean column : columns) {
                for (TileBean tile : column.getTiles()) {
                    if (API_TILE.equals(tile.getTypeCode())) {
                        api = api == null ? tile : api;
                    } else if (APP_TILE.equals(tile.getTypeCode()) && tile.getAppInfo() != null) {
                        apps.add(toApp(tile.getAppInfo()));
                    }
                }
            }
            networkApps = apps;
            apiTile = api;
            report(true, apiTile != null);
        }

        @Override
        public void onLoadFailed(String state) {
            report(false, false);
        }

        @Override
        public void onHotWordsLoaded(ArrayList<ResultListBean> result, String content) {
        }

        @Override
        public void onMoreHotWordsLoaded(ArrayList<ResultListBean> result) {
        }

        @Override
        public void onRecommendLoaded(List<SearchRecommendBean> data, String sourceTag) {
        }
    };

    public static synchronized LocalAppManager getInstance() {
        if (instance == null) {
            instance = new LocalAppManager();
        }
        return instance;
    }

    /** The store apps: all of them, or the first few for a preview. */
    public ArrayList<AppBean> getNetworkApps(boolean all) {
        if (all || networkApps.size() <= PREVIEW_COUNT) {
            return new ArrayList<>(networkApps);
        }
        return new ArrayList<>(networkApps.subList(0, PREVIEW_COUNT));
    }

    public void setLocalApps(List<AppBean> apps) {
        localApps = new ArrayList<>(apps);
    }

    /** Loads the store page; the callback hears of it (then of the API tile, through checkAppState). */
    public void loadApps(AppStateCallback callback) {
        this.callback = callback;
        SearchStoreManager.getInstance().setListener(storeListener);
        SearchStoreManager.getInstance().loadMainPage(AppInfo.getInstance().getAppContext());
    }

    private void report(final boolean isSuccess, final boolean hasApi) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStateChanged(isSuccess, isSuccess ? 0 : -1, hasApi);
                }
            }
        });
    }

    /** Tells the callback whether the loaded page has an API tile to ask for its apps. */
    public void checkAppState(Context context, AppStateCallback callback) {
        boolean hasApi = apiTile != null;
        callback.onApiStateChanged(hasApi, hasApi ? 0 : -1, false, hasApi);
    }

    public TileBean getApiTile() {
        return apiTile;
    }

    /** The apps the API tile's script found: its app tiles, as apps. */
    public void setNetworkApps(List<TileBean> tiles) {
        ArrayList<AppBean> apps = new ArrayList<>();
        for (TileBean tile : tiles) {
            if (tile.getAppInfo() != null) {
                apps.add(toApp(tile.getAppInfo()));
            }
        }
        networkApps = apps;
    }

    private static AppBean toApp(AppInfoBean info) {
        AppBean app = new AppBean();
        app.setName(info.getUnifiedAppName());
        app.setIcon(info.getIcon());
        app.setUrl(info.getUrl());
        app.setAppId(info.getPackageName());
        return app;
    }

    /** The screen is gone: no more callbacks. */
    public void release() {
        callback = null;
    }
}
