package com.aldenex.remote.multi.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aldenex.remote.multi.bean.search.app.SideBarBean;
import com.aldenex.remote.multi.bean.search.app.TileDetailBean;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.ArrayList;
import java.util.List;

import account.SearchAppManager;
import app.common.AppInfo;
import listener.SearchCallback;

/**
 * The older app screens' shared lists: the TV's apps last shown and the app-store apps found for
 * it, so that the "all apps" screen shows what the apps screen loaded. The store apps come from
 * the app store's page (SearchAppManager): its app tiles, and its API tile, whose apps the
 * screen's script fetches and hands back through setNetworkApps.
 */
public class LocalAppManager {
    /** How many store apps the apps screen shows before "all". */
    private static final int PREVIEW_COUNT = 6;
    private static LocalAppManager instance;
    private ArrayList<AppBean> localApps = new ArrayList<>();
    private ArrayList<AppBean> networkApps = new ArrayList<>();
    private static final String APP_TILE = "600002";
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
    private final SearchCallback storeListener = new SearchCallback() {
        @Override
        public void onSideBarLoaded(SideBarBean bean) {
            ArrayList<AppBean> apps = new ArrayList<>();
            TileBean api = null;
            if (bean != null && bean.getColumns() != null) {
                for (ColumnBean column : bean.getColumns()) {
                    for (TileBean tile : column.getTiles()) {
                        if (API_TILE.equals(tile.getTypeCode())) {
                            api = api == null ? tile : api;
                        } else if (APP_TILE.equals(tile.getTypeCode())) {
                            apps.add(toApp(tile));
                        }
                    }
                }
            }
            networkApps = apps;
            apiTile = api;
            report(true, apiTile != null);
        }

        @Override
        public void onDetailLoaded(TileDetailBean bean) {
        }

        @Override
        public void onError(String error) {
            report(false, false);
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
        SearchAppManager.getInstance().setMainListener(storeListener);
        SearchAppManager.getInstance().getMainPage(AppInfo.getInstance().getAppContext());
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

    /** The apps the API tile's script found, as apps. */
    public void setNetworkApps(List<TileBean> tiles) {
        ArrayList<AppBean> apps = new ArrayList<>();
        for (TileBean tile : tiles) {
            apps.add(toApp(tile));
        }
        networkApps = apps;
    }

    /** A store tile as an app: its shown title and picture (as the store's tiles show it), its link. */
    private static AppBean toApp(TileBean tile) {
        AppBean app = new AppBean();
        app.setAppId(tile.getId());
        if (tile.getShowInfo() != null) {
            app.setName(tile.getShowInfo().getTitle());
            app.setIcon(tile.getShowInfo().getFrontPic());
        }
        if (tile.getAppInfo() != null) {
            app.setUrl(tile.getAppInfo().getUrl());
        }
        return app;
    }

    /** The screen is gone: no more callbacks. */
    public void release() {
        callback = null;
    }
}
