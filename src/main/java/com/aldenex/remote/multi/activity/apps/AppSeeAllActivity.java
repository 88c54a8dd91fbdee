/*
 * Shows a vertical list of app tiles taken from SearchAppManager's cached tiles, and marks each
 * tile with the AppBean that LocalDataStore holds for the currently selected device. The adapter
 * gets the handler. A message with what 1 records the tile in SearchAppManager's tile map, keyed
 * by list position, and publishes an app_install request as JSON. When event code 1021 arrives,
 * install state is read again, the list is redrawn, and notifyInstalledApps shows a snackbar for
 * each recorded tile that now has an AppBean, removing it from the map. Event 1008 with no
 * connected device shows a dialog whose confirm posts code 12014, which, like 12013, finishes the
 * screen.
 */
package com.aldenex.remote.multi.activity.apps;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.structure.AppInfoBean;
import com.ixsavo.baselibrary.bean.structure.ShowInfoBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.search.result.UiEventAppInstallBean;
import com.aldenex.remote.multi.bean.search.result.UiEventBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.devicesearch.DeviceSearchManager;
import app.dialog.SingleButtonDialog;
import app.list.TileAdapter2;
import app.repository.LocalDataStore;
import app.util.Logger;
import app.util.SnackbarHelper;

import account.SearchAppManager;

import org.greenrobot.eventbus.EventBus;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppSeeAllActivity extends BaseActivity {
    private CustomTitleView titleView;
    private RecyclerView recyclerView;
    private TileAdapter2 adapter;
    private SingleButtonDialog promptDialog;

    /**
     * Positions in this list are the keys of SearchAppManager's tile map, both when an install is
     * requested in the handler and when notifyInstalledApps looks tiles up, so the list order must
     * stay stable while installs are pending.
     */
    private ArrayList<TileBean> tiles = new ArrayList<>();
    private String title = "";

    @Override
    protected void beforeInitView() {
        // Order matters: tiles must be loaded before refreshAppData, which reads this field, and
        // the tile map is replaced by an empty one so that no entry put before this screen opened
        // can match a position in this list.
        tiles = SearchAppManager.getInstance().getCachedTiles();
        SearchAppManager.getInstance().setTileMap(new HashMap<>());
        refreshAppData();

        Intent intent = getIntent();
        if (intent != null) {
            // The title may stay null if the extra is absent; initView calls setContentTitle only
            // for a non-empty value.
            title = intent.getStringExtra("title");
        }
    }


    @Override
    protected void initView() {
        // Paired with unregisterEventBus in onDestroy.
        registerEventBus();

        setContentView(R.layout.activity_app_see_all);

        titleView = findViewById(R.id.customTitleView);
        initRecyclerView();
        if (!TextUtils.isEmpty(title)) {
            titleView.setContentTitle(title);
        }
    }

    @Override
    protected void afterInitView() {
        adapter.setItems(tiles);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.multi_keyboard_activity_horizontal_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The handler field is initialized at construction, so it already exists here; the adapter
        // uses it to send message 1 with a tile position in arg1.
        adapter = new TileAdapter2(context, handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Looks each non-null tile up by the selected device's MAC and the tile's unified app name,
     * and stores the result, or null, as the tile's AppBean; a tile without AppInfo is looked up
     * with id "". With no selected device, an empty MAC, or an empty list, nothing changes and
     * earlier AppBeans stay.
     */
    private void refreshAppData() {
        DeviceBean selectDevice = DeviceSearchManager.getInstance().getCurrentDevice();
        if (selectDevice != null && !TextUtils.isEmpty(selectDevice.getMac())) {
            String mac = selectDevice.getMac();

            if (tiles != null && tiles.size() > 0) {
                int size = tiles.size();
                String id;
                for (int x = 0; x < size; x++) {
                    TileBean tileBean = tiles.get(x);
                    if (tileBean != null) {
                        id = "";
                        if (tileBean.getAppInfo() != null) {
                            id = tileBean.getAppInfo().getUnifiedAppName();
                        }

                        Logger.debug("SearchAppManager-refreshData--mac:" + mac + "id:" + id);

                        AppBean app = LocalDataStore.getInstance()
                                .findApp(mac, id);
                        if (app != null) {
                            tiles.get(x).setAppBean(app);
                        } else {
                            tiles.get(x).setAppBean(null);
                        }
                    }
                }

            }
        }
    }


    /**
     * Returns early while a dialog is already showing, so repeated 1008 events do not stack
     * dialogs. The dialog cannot be cancelled, and its confirm button posts 12014, which comes
     * back through onCodeEvent and finishes this activity.
     */
    private void showPromptDialog() {
        if (promptDialog != null && promptDialog.isShowing()) {
            return;
        }
        promptDialog = new SingleButtonDialog(context);
        promptDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.msg_single_button_confirm) {
                    EventBus.getDefault().post(new StringCodedValue(12014));
                }
            }
        });

        promptDialog.setCancelable(false);
        promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        promptDialog.show();
    }


    /**
     * Walks the pending-install map. When a key is inside the list and that tile now has an
     * AppBean set by refreshAppData, the entry is removed through the iterator, which avoids
     * ConcurrentModificationException, and an installed snackbar shows the stored tile's title and
     * id. Other entries stay for a later 1021 event. Example: map {3: tileX}, tiles size 5,
     * tiles.get(3) has an AppBean, so the entry is removed and a snackbar appears. With size 3 the
     * key is out of range and the entry is kept.
     */
    private void notifyInstalledApps() {
        Map<Integer, TileBean> tileMap = SearchAppManager.getInstance().getTileMap();
        Set<Map.Entry<Integer, TileBean>> entries = tileMap.entrySet();
        Iterator<Map.Entry<Integer, TileBean>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, TileBean> entry = iterator.next();
            Integer key = entry.getKey();

            if (tiles != null && tiles.size() > key) {
                AppBean appBean = tiles.get(key).getAppBean();

                if (appBean != null) {
                    TileBean value = entry.getValue();
                    iterator.remove();

                    if (value != null && value.getShowInfo() != null) {
                        SnackbarHelper.getInstance().showNormalActionSnackbar(this, context.getString(R.string.multi_remote_snackbar_action_app_installed, value.getShowInfo().getTitle()),
                                value.getId());
                    }

                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The key-down is consumed either way, but the activity finishes only when the prompt
        // dialog is absent or hidden; other keys and back key-ups go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (promptDialog == null || !promptDialog.isShowing()) {
                finish();
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onDestroy() {
        // A pending message 1 is removed so that no install request is published after the screen
        // is destroyed.
        if (handler != null && handler.hasMessages(1)) {
            handler.removeMessages(1);
            handler = null;
        }

        unregisterEventBus();

        super.onDestroy();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue element) {
        super.onTypeEvent(element);
        int code = element.getCode();

        switch (code) {
            case 1008: {
                DeviceBean device = SdkManager.getInstance().getConnectedDevice();
                if (device == null) {
                    showPromptDialog();
                }
                break;
            }

            case 1021: {
                if (adapter != null) {
                    // refreshAppData must run before notifyInstalledApps, because the latter
                    // decides by the AppBean that refreshAppData just set.
                    refreshAppData();
                    adapter.notifyDataSetChanged();
                    notifyInstalledApps();
                }
                break;
            }
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue element) {
        super.onCodeEvent(element);
        int code = element.code;
        switch (code) {
            case 12014:
            case 12013:
                finish();
                break;
        }
    }

    // Message 1 asks the connected device to install the tile at position arg1.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                int position = msg.arg1;
                switch (msg.what) {
                    case 1:
                        // The size check keeps arg1 within the list. The tile is recorded in the
                        // map before publishing so that a later 1021 event can match it. If the
                        // tile at that position is null, a UiEventBean carrying only the type is
                        // still published.
                        if (adapter != null && tiles != null && tiles.size() > position) {
                            SearchAppManager.getInstance().getTileMap().put(position, tiles.get(position));

                            UiEventBean uiEventBean = new UiEventBean();
                            uiEventBean.setType("app_install");
                            UiEventAppInstallBean uiEventAppInstallBean = new UiEventAppInstallBean();
                            TileBean tileBean = tiles.get(position);
                            if (tileBean != null) {
                                if (tileBean.getAppInfo() != null) {
                                    AppInfoBean appInfoBean = tileBean.getAppInfo();
                                    uiEventAppInstallBean.setId(appInfoBean.getUnifiedAppName());
                                    uiEventAppInstallBean.setUrl(appInfoBean.getUrl());
                                    uiEventAppInstallBean.setConfigUrl(appInfoBean.getConfigUrl());
                                    uiEventAppInstallBean.setConfigUrlDownload(appInfoBean.getConfigUrlDownload());
                                    uiEventAppInstallBean.setStoreType(appInfoBean.getOpenMode());
                                }

                                if (tileBean.getShowInfo() != null) {
                                    ShowInfoBean showInfoBean = tileBean.getShowInfo();
                                    uiEventAppInstallBean.setImage(showInfoBean.getFrontPic());
                                    uiEventAppInstallBean.setTitle(showInfoBean.getTitle());
                                }

                                uiEventAppInstallBean.setMediaId(tileBean.getId());

                                uiEventBean.setAppInfo(uiEventAppInstallBean);
                            }

                            SdkMqttPublishManager.getInstance().appInstall(new Gson().toJson(uiEventBean));
                        }
                        break;
                }
            }
        }
    };
}
