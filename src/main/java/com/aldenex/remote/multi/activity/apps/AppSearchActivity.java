/*
 * Searches apps by keyword and shows the results as tiles in a four-column grid with paged
 * loading. A query from AppSearchTitleView calls SearchAppManager, and its replies arrive in
 * searchListener. Each reply's first column of tiles is appended to the tiles already shown, and
 * each tile is matched to a locally stored AppBean for the current device. The metaInfo from a
 * reply is sent back to fetch further results, and an empty metaInfo ends paging. EventBus codes
 * prompt for a connection, refresh the tiles' app data or close the screen.
 */
package com.aldenex.remote.multi.activity.apps;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.AppBean;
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

import app.list.TileAdapter;
import org.greenrobot.eventbus.EventBus;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import app.devicesearch.DeviceSearchManager;
import app.dialog.SingleButtonDialog;
import listener.SearchCallback;
import app.repository.LocalDataStore;
import account.SearchAppManager;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AppSearchActivity extends BaseActivity implements AppSearchTitleView.SearchListener {

    private SingleButtonDialog connectDialog;
    private AppSearchTitleView titleView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView tileRecyclerView;
    private ImageView emptyImage;
    private TextView emptyText;
    private TileAdapter tileAdapter;
    /**
     * Value from the last search reply that is sent back to request further results. When empty,
     * load-more is disabled and no automatic follow-up request is made.
     */
    private String metaInfo = "";
    /**
     * The last submitted query, reused for every follow-up page request.
     */
    private String keyword = "";
    /**
     * The tiles currently shown. Each reply replaces it with the combined list, and
     * onSearchTextChanged empties it.
     */
    private ArrayList<TileBean> tiles = new ArrayList<>();

    private void initGridList() {

        // Four tiles per row, each inset by 4 dp on every side, so neighbouring tiles end up 8 dp
        // apart.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        tileRecyclerView.setLayoutManager(gridLayoutManager);
        tileRecyclerView.setItemAnimator(new DefaultItemAnimator());

        tileRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(ViewUtils.dpToPx(context, 4.0F), ViewUtils.dpToPx(context, 4.0F), ViewUtils.dpToPx(context, 4.0F), ViewUtils.dpToPx(context, 4.0F));
            }
        });
        tileAdapter = new TileAdapter(context);
        tileRecyclerView.setAdapter(tileAdapter);
    }

    /**
     * Ends the load-more animation and allows another load-more only while metaInfo is non-empty.
     */
    private void finishRefresh() {
        refreshLayout.finishLoadMore();
        if (TextUtils.isEmpty(metaInfo)) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    private SearchCallback searchListener = new SearchCallback() {
        // Handles each search reply, appending the first column's tiles after those the adapter
        // already holds. If metaInfo is set and fewer than 5 tiles are listed, the next page is
        // requested at once with the progress dialog still up; otherwise loading ends. Example: 2
        // tiles shown plus 2 received with metaInfo set gives 4, so another page is fetched; 3
        // more makes 7, and the dialog closes.
        @Override
        public void onSideBarLoaded(SideBarBean bean) {
            if (bean != null) {
                metaInfo = bean.getMetaInfo();
                if (bean.getColumns() != null && bean.getColumns().size() > 0) {
                    ArrayList<TileBean> tilesFromLocal = null;
                    if (tileAdapter != null) {
                        tilesFromLocal = tileAdapter.getData();
                    }

                    List<TileBean> tilesFromInternet = bean.getColumns().get(0).getTiles();
                    ArrayList<TileBean> newTiles = new ArrayList<>();
                    if (tilesFromLocal != null) {
                        newTiles.addAll(tilesFromLocal);
                    }

                    if (tilesFromInternet != null) {
                        newTiles.addAll(newTiles.size(), tilesFromInternet);
                    }

                    if (tileAdapter != null) {
                        // tiles and the adapter are updated only if the adapter exists, and app
                        // data is attached before the adapter receives the list.
                        tiles = newTiles;
                        refreshAppBeans();
                        tileAdapter.setItems(tiles);
                    }

                    if (!TextUtils.isEmpty(metaInfo)) {
                        if (newTiles.size() < 5) {
                            SearchAppManager.getInstance().getSearchApp(context, false, metaInfo, keyword);
                        } else {
                            DialogHelper.dismissDialog();
                            finishRefresh();
                            setEmptyState(false);
                        }
                    } else {
                        DialogHelper.dismissDialog();
                        finishRefresh();
                        if (tileAdapter != null && tileAdapter.getItemCount() > 0) {
                            setEmptyState(false);
                        } else {
                            setEmptyState(true);
                        }
                    }
                } else {
                    // A reply without columns still follows metaInfo to the next page, so an empty
                    // page does not end the search by itself.
                    if (!TextUtils.isEmpty(metaInfo)) {
                        SearchAppManager.getInstance().getSearchApp(context, false, metaInfo, keyword);
                    } else {
                        DialogHelper.dismissDialog();
                        finishRefresh();
                        if (tileAdapter != null && tileAdapter.getItemCount() > 0) {
                            setEmptyState(false);
                        } else {
                            setEmptyState(true);
                        }
                    }
                }
            } else {
                // A null reply clears metaInfo, so no further pages are requested. The empty view
                // shows only if the adapter holds nothing.
                metaInfo = "";
                DialogHelper.dismissDialog();
                finishRefresh();
                if (tileAdapter != null && tileAdapter.getItemCount() > 0) {
                    setEmptyState(false);
                } else {
                    setEmptyState(true);
                }
            }
        }

        @Override
        public void onDetailLoaded(TileDetailBean bean) {

        }

        // An error ends paging the same way a null reply does, and tiles already shown stay
        // visible.
        @Override
        public void onError(String error) {
            metaInfo = "";
            DialogHelper.dismissDialog();
            finishRefresh();
            if (tileAdapter != null && tileAdapter.getItemCount() > 0) {
                setEmptyState(false);
            } else {
                setEmptyState(true);
            }
        }
    };

    /**
     * Attaches to each tile the locally stored AppBean for the current device, found by the tile's
     * unified app name. When the store has no match, any AppBean the tile already had is cleared.
     * Nothing changes when no device or no MAC is known.
     */
    private void refreshAppBeans() {
        DeviceBean deviceBean = DeviceSearchManager.getInstance().refreshCurrentDevice();
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getMac())) {
            return;
        }

        String deviceMac = deviceBean.getMac();

        if (tiles != null && tiles.size() > 0) {
            int count = tiles.size();
            for (int i = 0; i < count; i++) {
                TileBean tileBean = tiles.get(i);
                if (tileBean != null) {
                    String appId = tileBean.getAppInfo() != null ? tileBean.getAppInfo().getUnifiedAppName() : "";
                    Logger.debug("SearchAppManager-refreshData--mac:" + deviceMac + "id:" + appId);
                    AppBean appBean = LocalDataStore.getInstance().findApp(deviceMac, appId);
                    if (appBean != null) {
                        tiles.get(i).setAppBean(appBean);
                    } else {
                        if (tileBean.getAppBean() != null) {
                            tiles.get(i).setAppBean(null);
                        }

                    }

                }
            }
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * A non-empty query resets paging, shows the progress dialog and requests the first page. The
     * reply is appended to whatever the adapter still holds; onSearchTextChanged is what empties
     * it. Empty content is only logged.
     */
    @Override
    public void onSearch(String content, boolean byInput) {
        // Only a search that did not come from the keyboard writes its text into the input field.
        if (!byInput) {
            titleView.setInputEdit(content);
        }
        if (!TextUtils.isEmpty(content)) {
            metaInfo = "";
            keyword = content;
            setEmptyState(false);
            DialogHelper.showProgressMessage(context, context.getString(R.string.pls_wait));
            SearchAppManager.getInstance().getSearchApp(context, true, "", content);
        } else {
            Logger.info("content is null ");
        }
    }

    /**
     * Editing the text closes the progress dialog, ends load-more and empties the grid before a
     * new query is sent.
     */
    @Override
    public void onSearchTextChanged(String key) {
        DialogHelper.dismissDialog();
        finishRefresh();
        tiles.clear();
        if (tileAdapter != null) {
            tileAdapter.setItems(tiles);
        }
        setEmptyState(false);
    }

    /**
     * Undoes the EventBus registration made in initView.
     */
    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * The listener is set before the views are built, so SearchAppManager replies go to
     * searchListener.
     */
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        SearchAppManager.getInstance().setSearchListener(searchListener);
    }

    @Override
    protected void initView() {
        registerEventBus();
        setContentView(R.layout.activity_app_search);
        titleView = findViewById(R.id.title_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyImage = findViewById(R.id.image_empty);
        emptyText = findViewById(R.id.text_empty);
        tileRecyclerView = findViewById(R.id.rv_tile);
        initGridList();
        titleView.setListener(this);

    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Pull-to-refresh is turned off and only load-more is used.
        refreshLayout.setEnableRefresh(false);
        if (TextUtils.isEmpty(metaInfo)) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Repeats the stored keyword with the current metaInfo; the reply goes through
                // onSideBarLoaded, whose paths end in finishRefresh.
                SearchAppManager.getInstance().getSearchApp(context, false, metaInfo, keyword);
            }
        });
    }

    @Override
    public void onTypeEvent(IntegerCodedValue integerCodedValue) {
        super.onTypeEvent(integerCodedValue);
        switch (integerCodedValue.getCode()) {
            // Code 1008 prompts for a connection only when the SDK reports no connected device.
            case 1008:
                if (SdkManager.getInstance().getConnectedDevice() == null) {
                    showConnectDialog();
                }
                break;
            // Code 1021 re-matches every tile against the local app store and rebinds the grid.
            case 1021:
                if (tileAdapter != null && tiles != null && tiles.size() > 0) {
                    refreshAppBeans();
                    tileAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue codedValue) {
        super.onCodeEvent(codedValue);
        switch (codedValue.code) {
            // Either code closes the screen, and the connect dialog's confirm button posts 12014.
            case 12013:
            case 12014:
                finish();
                break;
        }
    }


    /**
     * Shows at most one connect dialog at a time. The dialog cannot be dismissed by the back key
     * or an outside touch, and its confirm button posts 12014.
     */
    private void showConnectDialog() {
        if (connectDialog != null && connectDialog.isShowing()) {
            return;
        }
        connectDialog = new SingleButtonDialog(context);

        connectDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_connect_confirm) {
                    EventBus.getDefault().post(new StringCodedValue(12014));
                }
            }
        });
        connectDialog.setCancelable(false);
        connectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        connectDialog.show();

    }

    /**
     * true hides the result list and shows the empty image and text; false does the reverse.
     */
    private void setEmptyState(boolean visibility) {
        refreshLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        emptyImage.setVisibility(visibility ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * On back-key down the screen closes unless the connect dialog is showing, and the key is
     * consumed in both cases.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (connectDialog == null || !connectDialog.isShowing()) {
                finish();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }


}
