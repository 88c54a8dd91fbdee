/*
 * Loads the app store main page through SearchAppManager page by page and shows its columns of
 * tiles in a single-column vertical list. The callback is registered in beforeInitView and cleared
 * in onDestroy. Each page's columns are appended to those already in the adapter, and install
 * state from LocalDataStore is bound to every tile. A non-empty metaInfo, together with tabId and
 * categoryId, is the cursor for the next page. Pages are fetched automatically until at least five
 * columns exist, after that only through pull-up load-more; event 1021 binds install state again,
 * and event 1008 with no connected device shows a dialog whose confirm posts 12014.
 */
package com.aldenex.remote.multi.activity.apps;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.search.app.SideBarBean;
import com.aldenex.remote.multi.bean.search.app.TileDetailBean;
import com.aldenex.remote.multi.view.AppSearchTitleView;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import app.devicesearch.DeviceSearchManager;
import app.dialog.SingleButtonDialog;
import app.list.ColumnAdapter;
import app.repository.LocalDataStore;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.SnackbarHelper;

import account.SearchAppManager;

import listener.SearchCallback;

import org.greenrobot.eventbus.EventBus;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

public class AppStoreActivity extends BaseActivity {
    private AppSearchTitleView searchTitleView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ColumnAdapter adapter;
    private SingleButtonDialog promptDialog;

    /**
     * Paging state copied from the last side bar result and passed back to getMainPageNext. An
     * empty metaInfo means there is no further page: automatic fetching stops and
     * updateLoadMoreState turns load-more off.
     */
    private int tabId = -1;
    private int categoryId = -1;
    private String metaInfo = "";

    private ArrayList<ColumnBean> columns = new ArrayList<>();

    /**
     * Each terminal path dismisses the progress dialog, updates load-more and sets visibility.
     * Only the paths that request another page leave the progress showing. Example: the adapter
     * holds 3 columns, a page brings 1 column with non-empty metaInfo, 4 < 5, so the next page is
     * requested. That page brings 2 more, 6 ≥ 5, so progress is dismissed, load-more is enabled
     * and the list is shown. A null bean clears metaInfo and ends paging.
     */
    private SearchCallback callback = new SearchCallback() {
        @Override
        public void onSideBarLoaded(SideBarBean bean) {
            if (bean != null) {
                tabId = bean.getTabId();
                categoryId = bean.getId();
                metaInfo = bean.getMetaInfo();
                ArrayList<ColumnBean> oldColumns = null;
                if (bean.getColumns() != null && bean.getColumns().size() > 0) {
                    if (adapter != null) {
                        oldColumns = (ArrayList<ColumnBean>) adapter.getData();
                    }
                    List<ColumnBean> currentColumns = bean.getColumns();

                    ArrayList<ColumnBean> candidates = new ArrayList<>();
                    if (oldColumns != null) {
                        candidates.addAll(oldColumns);
                    }

                    if (currentColumns != null) {
                        // Inserting at candidates.size() appends, so the existing columns keep
                        // their order and the new page follows them.
                        candidates.addAll(candidates.size(), currentColumns);
                    }

                    if (adapter != null) {
                        // columns must be reassigned before refreshColumns, which binds install
                        // state on this field.
                        columns = candidates;
                        refreshColumns();
                        adapter.setItems(columns);
                    }

                    if (!TextUtils.isEmpty(metaInfo)) {
                        // Keep loading further pages while fewer than five columns are shown.
                        if (candidates.size() < 5) {
                            SearchAppManager.getInstance().getMainPageNext(context, tabId, categoryId, metaInfo);
                        } else {
                            DialogHelper.dismissDialog();
                            updateLoadMoreState();
                            setListVisible(false);
                        }
                    } else {
                        DialogHelper.dismissDialog();
                        updateLoadMoreState();
                        if (adapter != null && adapter.getItemCount() > 0) {
                            setListVisible(false);
                        } else {
                            setListVisible(true);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(metaInfo)) {
                        // These bean values equal the fields just assigned above, so a page with
                        // no columns simply moves the cursor on.
                        SearchAppManager.getInstance().getMainPageNext(context, bean.getTabId(), bean.getId(), bean.getMetaInfo());
                    } else {
                        DialogHelper.dismissDialog();
                        updateLoadMoreState();
                        if (adapter != null && adapter.getItemCount() > 0) {
                            setListVisible(false);
                        } else {
                            setListVisible(true);
                        }
                    }
                }
            } else {
                metaInfo = "";
                DialogHelper.dismissDialog();
                updateLoadMoreState();
                if (adapter != null && adapter.getItemCount() > 0) {
                    setListVisible(false);
                } else {
                    setListVisible(true);
                }
            }
        }

        @Override
        public void onDetailLoaded(TileDetailBean bean) {

        }

        @Override
        public void onError(String error) {
            // metaInfo is cleared so that paging stops. The error snackbar appears only when
            // nothing is displayed, so when a later page fails, the columns already shown stay
            // without a message.
            metaInfo = "";
            DialogHelper.dismissDialog();
            updateLoadMoreState();
            if (adapter != null && adapter.getItemCount() > 0) {
                setListVisible(false);
            } else {
                setListVisible(true);
                SnackbarHelper.getInstance().showErrorSnackbar(AppStoreActivity.this, getString(R.string.no_network_warning_tip));
            }
        }
    };


    /**
     * finishLoadMore ends any running load-more first. Enablement then follows metaInfo, so an
     * exhausted cursor disables pull-up loading.
     */
    private void updateLoadMoreState() {
        refreshLayout.finishLoadMore();
        if (TextUtils.isEmpty(metaInfo)) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Replaces each non-null column's tiles with the list returned by bindInstallState, which
     * updates tiles in place and returns its own argument; a column whose tile list is null is
     * left as it is.
     */
    private void refreshColumns() {
        if (columns != null) {
            int size = columns.size();
            for (int x = 0; x < size; x++) {
                ColumnBean column = columns.get(x);
                if (column != null) {
                    List<TileBean> arrayList = new ArrayList<>();
                    arrayList = bindInstallState(column.getTiles());
                    List<TileBean> tiles = arrayList;
                    if (tiles != null) {
                        columns.get(x).setTiles(tiles);
                    }
                }
            }
        }
    }

    /**
     * Looks each non-null tile up by the selected device's MAC and its unified app name (or ""
     * without AppInfo). It sets the found AppBean and clears the AppBean only when one was set
     * before. With no selected device, an empty MAC, or a null or empty list, the input comes back
     * unchanged.
     */
    private List<TileBean> bindInstallState(List<TileBean> tiles) {
        DeviceBean selectDevice = DeviceSearchManager.getInstance().getCurrentDevice();
        if (selectDevice != null && !TextUtils.isEmpty(selectDevice.getMac())) {
            String mac = selectDevice.getMac();

            if (tiles != null && tiles.size() > 0) {
                int size = tiles.size();
                String id;
                for (int y = 0; y < size; y++) {
                    TileBean tile = tiles.get(y);
                    if (tile != null) {
                        id = "";

                        if (tile.getAppInfo() != null) {
                            id = tile.getAppInfo().getUnifiedAppName();
                        }

                        Logger.debug("SearchAppManager-refreshData--mac:" + mac + "id:" + id);

                        AppBean app = LocalDataStore.getInstance().findApp(mac, id);
                        if (app != null) {
                            tiles.get(y).setAppBean(app);
                        } else {
                            if (tile.getAppBean() != null) {
                                tiles.get(y).setAppBean(null);
                            }
                        }
                    }
                }
            }
        }

        return tiles;
    }


    /**
     * Returns early while a dialog is showing so repeated 1008 events do not stack dialogs. The
     * dialog cannot be cancelled, and confirm posts 12014, which onCodeEvent turns into finish.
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


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The key-down is consumed either way, but the activity finishes only when the prompt
        // dialog is absent or hidden.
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

        unregisterEventBus();
        // Clearing the listener unregisters the callback, which touches this activity's views,
        // from SearchAppManager.
        SearchAppManager.getInstance().setMainListener(null);

        super.onDestroy();
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        // Set here, before afterInitView requests the first page.
        SearchAppManager.getInstance().setMainListener(callback);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();

        // The progress dialog stays up across automatic next-page requests and is dismissed by the
        // callback once paging pauses, ends or fails.
        DialogHelper.showProgress(context);
        SearchAppManager.getInstance().getMainPage(context);
        refreshLayout.setEnableRefresh(false);
        // metaInfo holds whatever a callback has already set; with no page received yet it is
        // empty and load-more starts off.
        if (TextUtils.isEmpty(metaInfo)) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Reuses the paging state stored by the last onSideBarLoaded.
                SearchAppManager.getInstance().getMainPageNext(context, tabId, categoryId, metaInfo);
            }
        });

    }

    @Override
    protected void initView() {
        registerEventBus();

        setContentView(R.layout.activity_app_store);


        searchTitleView = findViewById(R.id.search_title_view);
        searchTitleView.setFromAppStore(true);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.multi_keyboard_activity_horizontal_list);
        // A staggered grid with span count 1 lays out one vertical column of column rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColumnAdapter(context);
        recyclerView.setAdapter(adapter);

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
                    // Nothing is rebound before the first page has produced columns.
                    if (columns != null && columns.size() > 0) {
                        refreshColumns();
                        adapter.notifyDataSetChanged();
                    }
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

    /**
     * Despite the wording, true means there is nothing to show and hides the refresh layout with
     * GONE, while false makes it visible.
     */
    private void setListVisible(boolean empty) {
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
