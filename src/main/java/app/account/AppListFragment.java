/*
 * Shows the connected device's apps in one of two layouts, chosen by refreshForDevice. Models for
 * which DeviceProfile.isModelAtLeast80 holds get a single draggable edit grid. Other models get
 * two read-only four-column grids (favorite apps and more apps) plus an optional edit link. Lists
 * come from LocalDataStore through three ResultCallback fields; each posts back to the UI thread
 * before touching its adapter, and a callback that accepts a non-empty list also passes it to
 * AppIconCache on a ThreadPool worker. The edit adapter talks back through mHandler messages 1 and
 * 2. Removals confirmed in the dialog collect in deletedApps until saveEdits either publishes them
 * with the new order as JSON or discards them and reloads.
 */
package app.account;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.aldenex.remote.multi.bean.EditAppBean;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import account.ActivityLauncher;
import account.AppIconCache;

import app.device.remote.DeviceCapabilityManager;
import app.dialog.AdapterMoveCallback;
import app.dialog.MessageDialog;
import app.list.AppListAdapter;
import app.repository.LocalDataStore;
import app.repository.ResultCallback;
import app.ui.decor.ColumnSpacingDecoration;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ViewUtils;
import app.util2.DeviceProfile;
import app.common.JsonUtils;
import app.util2.ThreadPool;

import base.BaseFragment;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图表页
 */
public class AppListFragment extends BaseFragment {

    private static final String TAG = "U6AppFragment";

    private boolean editMode;

    private NestedScrollView scrollView;
    private LinearLayout emptyView;
    private Button helpButton;


    private TextView systemAppsTitle;
    private RecyclerView systemAppsList;
    private TextView thirdPartyAppsTitle;
    private RecyclerView thirdPartyAppsList;

    private LinearLayout mNoticeLayout;

    private RelativeLayout editLayout;
    private TextView editLink;

    private AppListAdapter systemAppsAdapter;
    private AppListAdapter thirdPartyAppsAdapter;
    private RecyclerView editAppsList;
    private app.ui.adapter.AppListAdapter editAppAdapter;

    private AdapterMoveCallback dragCallback;
    /**
     * Stays "" until refreshForDevice finds a connected device with a non-empty mac. initViews
     * builds the edit adapter with this value before that happens, so the adapter gets the real
     * mac later through setSourceTag.
     */
    private String currentMac = "";
    /**
     * Index into editAppAdapter.getApps(), written by message 2 and read by the confirm dialog's
     * yes button.
     */
    private int selectedPosition;
    /**
     * Bound to the main looper so messages sent by the edit adapter run on the UI thread, where
     * the adapter can be notified. The position travels in the data bundle under "position" and
     * defaults to 0.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || msg.getData() == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // After posting the event, every item except the one at the given position is
                    // rebound. For example, with 5 items and position 2, items 0, 1, 3 and 4 are
                    // notified.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(12009));
                    int pos = msg.getData()
                            .getInt("position", 0);
                    int childCount = editAppAdapter.getItemCount();
                    for (int i = 0; i < childCount; i++) {
                        if (pos != i) {
                            editAppAdapter.notifyItemChanged(i);
                        }
                    }
                }

                break;
                case 2: {// ask before removing the item at the given position
                    // The dialog's yes button reads this index later. showConfirmDialog does
                    // nothing if initConfirmDialog has not run yet.
                    selectedPosition = msg.getData()
                            .getInt("position", 0);
                    showConfirmDialog();
                }

                break;
            }
        }


    };


    /**
     * Fills the first grid from the store's favorite apps. The store may answer on any thread, so
     * all view work is posted to the UI thread. A non-empty list replaces the grid's items and
     * shows the section; a null or empty list hides both the title and the grid.
     */
    private ResultCallback<List<AppBean>> systemAppsCallback = new ResultCallback<List<AppBean>>() {
        @Override
        public void onResult(List<AppBean> result) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtil.isEmptyList(result)) {
                        saveAppList(currentMac, result);
                        // The cast requires the store to deliver an ArrayList; any other List type
                        // would throw ClassCastException here.
                        systemAppsAdapter.setItems((ArrayList<AppBean>) result);
                        Logger.debug(TAG, "run:  result is not empty");
                        setSectionVisible(systemAppsList, systemAppsTitle, true);
                        systemAppsList.setAdapter(systemAppsAdapter);
                    } else {
                        setSectionVisible(systemAppsList, systemAppsTitle, false);
                        Logger.debug(TAG, "run:  result is empty");
                    }
                }
            });
        }
    };

    /**
     * Same flow as the first grid, but it fills the second grid from getMoreApps and toggles that
     * grid's own title.
     */
    private ResultCallback<List<AppBean>> thirdPartyAppsCallback = new ResultCallback<List<AppBean>>() {
        @Override
        public void onResult(List<AppBean> result) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtil.isEmptyList(result)) {
                        saveAppList(currentMac, result);
                        thirdPartyAppsAdapter.setItems((ArrayList<AppBean>) result);
                        Logger.debug(TAG, "run:  result is not empty");
                        setSectionVisible(thirdPartyAppsList, thirdPartyAppsTitle, true);
                        thirdPartyAppsList.setAdapter(thirdPartyAppsAdapter);
                    } else {
                        setSectionVisible(thirdPartyAppsList, thirdPartyAppsTitle, false);
                        Log.d(TAG, "run:  result is empty");
                    }
                }
            });
        }
    };

    /**
     * Fills the edit grid used by the newer models. While the adapter is editing, the whole result
     * is ignored, so a reload cannot overwrite unsaved moves or removals. An empty result leaves
     * the current list untouched rather than hiding anything.
     */
    private ResultCallback<List<AppBean>> editAppsCallback = new ResultCallback<List<AppBean>>() {
        @Override
        public void onResult(List<AppBean> result) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (!editAppAdapter.isEditing()) {
                        if (!CollectionUtil.isEmptyList(result)) {
                            saveAppList(currentMac, result);
                            editAppAdapter.setApps((ArrayList<AppBean>) result);
                            Log.d(TAG, "run:  result is not empty");
                            editAppsList.setAdapter(editAppAdapter);
                        } else {
                            Log.d(TAG, "run:  result is empty");
                        }
                    }
                }
            });
        }
    };

    /**
     * Icon requests run on a ThreadPool worker so the UI-thread callbacks return at once. The mac
     * is captured when the call is made, not when the worker runs.
     */
    private void saveAppList(String mac, List<AppBean> result) {
        ThreadPool.getInstance()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        AppIconCache.getInstance()
                                .requestAppIcons(mac, result);
                    }
                });
    }


    /**
     * Builds the removal dialog once; the yes button moves the chosen app into deletedApps and
     * then removes it from the adapter.
     */
    private void initConfirmDialog() {
        confirmDialog = new MessageDialog(getContext());
        confirmDialog.setContentWithIcon(getResources().getString(R.string.app_title_remove_one), getResources().getString(R.string.delete_dialog_msg_nitice), 2131493144, getResources().getString(R.string.btn_yes), getResources().getString(R.string.no));
        confirmDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must read the app before removeApp, because after removal the same index points
                // at the next app, or is out of range when the last one was removed.
                deletedApps.add((AppBean) editAppAdapter.getApps()
                        .get(selectedPosition));
                editAppAdapter.removeApp(selectedPosition);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    // Setup RecyclerView for each app section
    private void setupAppGrid(RecyclerView rv, AppListAdapter adapter) {
        // The span of 4 here must match the column count given to ColumnSpacingDecoration below,
        // or the spacing will not line up with the columns.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));

        rv.addItemDecoration(new ColumnSpacingDecoration(ViewUtils.dpToPx(getContext(), 8), 4));
        // With nested scrolling off, the outer NestedScrollView scrolls both grids as one page.
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        rv.setFocusable(false);

        rv.setAdapter(adapter);
    }


    /**
     * Sets up the edit grid with four columns, default item animations, a 4-dp inset on every side
     * of each cell, and an ItemTouchHelper that forwards drag moves to the adapter through
     * AdapterMoveCallback.
     */
    private void setupEditList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        editAppsList.setLayoutManager(layoutManager);
        editAppsList.setItemAnimator(new DefaultItemAnimator());

        // Each cell gets the same inset on all four sides, so neighbouring cells end up 8 dp
        // apart.
        editAppsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 设置边距：left, top, right, bottom
                outRect.set(ViewUtils.dpToPx(getContext(), 4), ViewUtils.dpToPx(getContext(), 4), ViewUtils.dpToPx(getContext(), 4), ViewUtils.dpToPx(getContext(), 4));
            }
        });

        editAppsList.setAdapter(editAppAdapter);

        // 增加拖拽功能
        dragCallback = new AdapterMoveCallback(editAppAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(editAppsList);
    }


    /**
     * The edit grid reads the full app list, while the two read-only grids read the favorite and
     * more lists.
     */
    private void loadEditApps(String mac) {
        LocalDataStore.getInstance()
                .getApps(mac, editAppsCallback);
    }

    /**
     * Removals confirmed in the dialog but not yet published. Both branches of saveEdits empty it.
     */
    private ArrayList<AppBean> deletedApps = new ArrayList<>();

    /**
     * Despite the field names, the first grid is filled from the store's favorite apps.
     */
    private void loadSystemApps(String mac) {
        LocalDataStore.getInstance()
                .getFavoriteApps(mac, systemAppsCallback);
    }

    private void loadThirdPartyApps(String mac) {
        LocalDataStore.getInstance()
                .getMoreApps(mac, thirdPartyAppsCallback);
    }

    /**
     * Issues two independent asynchronous requests. Each callback toggles only its own section,
     * and they may finish in either order.
     */
    private void loadAllAppLists(String mac) {
        loadSystemApps(mac);
        loadThirdPartyApps(mac);
    }

    /**
     * Updates the icon of the first entry in each list whose mac and url both match the incoming
     * app, then redraws that whole list. A null app changes nothing. Entries after the first match
     * in the same list keep their old icon.
     */
    private void updateAppIcon(AppBean appBean) {
        ArrayList<AppBean> systemAppArr = systemAppsAdapter.getData();
        if (appBean != null && !CollectionUtil.isEmptyList(systemAppArr)) {
            final int systemAppCount = systemAppArr.size();
            for (int i = 0; i < systemAppCount; i++) {

                AppBean itemBean = systemAppArr.get(i);

                if (TextUtils.equals(appBean.getMac(), itemBean.getMac()) && TextUtils.equals(appBean.getUrl(), itemBean.getUrl())) {
                    itemBean.setIcon(appBean.getIcon());
                    systemAppsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        ArrayList<AppBean> thirdAppArr = thirdPartyAppsAdapter.getData();
        if (appBean != null && !CollectionUtil.isEmptyList(thirdAppArr)) {
            final int thirdAppCount = thirdAppArr.size();
            for (int i = 0; i < thirdAppCount; i++) {

                AppBean itemBean = thirdAppArr.get(i);

                if (TextUtils.equals(appBean.getMac(), itemBean.getMac()) && TextUtils.equals(appBean.getUrl(), itemBean.getUrl())) {
                    itemBean.setIcon(appBean.getIcon());
                    thirdPartyAppsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        ArrayList<AppBean> editAppArr = editAppAdapter.getApps();
        if (appBean != null && editAppArr != null && editAppArr.size() > 0) {
            final int editAppCount = editAppArr.size();
            for (int i = 0; i < editAppCount; i++) {
                AppBean itemBean = editAppArr.get(i);
                if (TextUtils.equals(appBean.getMac(), itemBean.getMac()) && TextUtils.equals(appBean.getUrl(), itemBean.getUrl())) {
                    itemBean.setIcon(appBean.getIcon());
                    editAppAdapter.notifyDataSetChanged();
                    return;
                }
            }

        }
    }


    private void updateEditVisibility() {
        UICapability capability = DeviceCapabilityManager.getInstance()
                .getUiCapability2();
        // The link is shown only when a capability object exists and its getApp_edit() returns 1.
        // A null capability hides the link.
        boolean showEditLink = capability != null && capability.getApp_edit() == 1;
        editLayout.setVisibility(showEditLink ? View.VISIBLE : View.GONE);
        // 设置 Link 点击跳转
        editLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openAppEdit(getContext());
            }
        });
    }

    /**
     * INVISIBLE, unlike GONE, keeps the empty view's space in the layout while the lists load.
     */
    private void loadAppsForDevice(String mac) {
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
        loadAllAppLists(mac);
    }

    /**
     * Null until initConfirmDialog runs at the end of initViews.
     */
    private MessageDialog confirmDialog;

    private void showConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Besides toggling one section, this recomputes the edit link and always moves the first
     * grid's title. Its top margin becomes 56 dp when the link is visible and 12 dp when it is
     * not. The title's layout params must be LinearLayout.LayoutParams, or the cast throws.
     */
    private void setSectionVisible(RecyclerView recyclerView, TextView titleTextView, boolean isVisible) {
        recyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        titleTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        updateEditVisibility();
        if (editLayout.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) systemAppsTitle.getLayoutParams();
            layoutParams.setMargins(0, ViewUtils.dpToPx(getContext(), 56), 0, 0);

            systemAppsTitle.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) systemAppsTitle.getLayoutParams();
            layoutParams.setMargins(0, ViewUtils.dpToPx(getContext(), 12), 0, 0);

            systemAppsTitle.setLayoutParams(layoutParams);
        }
    }

    // 保存或放弃当前编辑内容
    public void saveEdits(boolean isEdit) {
        // True publishes the current order and removals; false drops the removals and reloads the
        // lists from the store.
        if (isEdit) {
            // Copying and clearing on the calling thread gives the worker exactly the removals
            // confirmed so far, while any removal made afterwards starts a new batch.
            final ArrayList<AppBean> removedApps = new ArrayList<>(deletedApps);
            deletedApps.clear();
            ThreadPool.getInstance()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<AppBean> appBeanArrayList = editAppAdapter.getApps();
                            // The sort list is set only when the adapter has apps, and the delete
                            // list only when something was removed. Fields left null are omitted
                            // from the JSON, since Gson by default does not serialize nulls.
                            EditAppBean editAppBean = new EditAppBean();
                            if (!CollectionUtil.isEmptyList(appBeanArrayList)) {
                                editAppBean.setSortList(appBeanArrayList);
                                int appSize = appBeanArrayList.size();
                                for (int i = 0; i < appSize; i++) {
                                    Logger.info("TEST_LOG", "EditAppBean" + appBeanArrayList.get(i)
                                            .getName() + "isFav:" + appBeanArrayList.get(i)
                                            .isFavoriteApp());
                                }
                            }
                            if (!CollectionUtil.isEmptyList(removedApps)) {
                                editAppBean.setDeleteList(removedApps);
                            }
                            // The UI refresh is only posted, so it may run before or after the
                            // publish below.
                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    editAppAdapter.notifyDataSetChanged();
                                }
                            });
                            SdkMqttPublishManager.getInstance()
                                    .pushAppList(new Gson().toJson(editAppBean));
                        }
                    });

        } else {
            // For the reload to restore the stored list, the adapter must already be out of edit
            // mode, because editAppsCallback ignores results while isEditing() is true.
            // HomePagerFragment.finishEdit turns editing off before calling this.
            deletedApps.clear();
            refreshForDevice();
        }
    }

    /**
     * Returns false before initViews has created the edit adapter.
     */
    public boolean isEditMode() {
        return editAppAdapter != null && editAppAdapter.isEditing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_u6_app;
    }

    /**
     * The order matters here. Views and all three adapters must exist before refreshForDevice,
     * which reads them, and the confirm dialog is built last.
     */
    @Override
    protected void initViews(View v) {
        registerEventBus();

        mNoticeLayout = v.findViewById(R.id.layout_notice);
        editAppsList = v.findViewById(R.id.rv_app_edit_list);
        editLayout = v.findViewById(R.id.layout_edit);
        editLink = v.findViewById(R.id.tv_edit);
        editLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        emptyView = v.findViewById(R.id.layout_empty);
        // A clickable view consumes the touch, so taps on the empty overlay do not reach the views
        // underneath.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //don't do anything
            }
        });
        helpButton = v.findViewById(R.id.btn_help);

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openDevice(getContext());
            }
        });
        systemAppsTitle = v.findViewById(R.id.tv_title_system);
        systemAppsList = v.findViewById(R.id.rv_system_apps);

        DeviceBean currentDevice = SdkManager.getInstance()
                .getConnectedDevice();
        String mac = "";
        if (currentDevice != null) {
            mac = currentDevice.getMac();
        }
        // The two read-only grids start with the mac known at this moment, or "" when no device is
        // connected. refreshForDevice later replaces it through setPageName.
        systemAppsAdapter = new AppListAdapter(getContext(), mac);
        setupAppGrid(systemAppsList, systemAppsAdapter);

        thirdPartyAppsTitle = v.findViewById(R.id.tv_title_third_party);
        thirdPartyAppsList = v.findViewById(R.id.rv_third_party_apps);

        thirdPartyAppsAdapter = new AppListAdapter(getContext(), mac);

        setupAppGrid(thirdPartyAppsList, thirdPartyAppsAdapter);

        scrollView = v.findViewById(R.id.nestedScrollView);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ViewUtils.dpToPx(getContext(), 8);
            }
        });
        editAppAdapter = new app.ui.adapter.AppListAdapter(getContext(), mHandler, currentMac);
        setupEditList();

        // On this first call, a connected device with a mac triggers the initial load.
        refreshForDevice();

        initConfirmDialog();

    }


    /**
     * Code 1021 closes any progress dialog and reloads the lists for the current device. Other
     * codes are passed to the base class only.
     */
    @Override
    public void onRefreshEvent(IntegerCodedValue code) {
        super.onRefreshEvent(code);
        switch (code.getCode()) {
            case 1021:
                DialogHelper.dismissDialog();
                refreshForDevice();

                break;
        }
    }

    /**
     * Ignores negative or out-of-range positions and a null list. For example, with 6 apps,
     * position 5 scrolls while position 6 is ignored.
     */
    public void scrollToPosition(int pos) {
        if (pos < 0 || editAppAdapter.getApps() == null || editAppAdapter.getApps()
                .size() <= pos) {
            return;
        }
        editAppsList.smoothScrollToPosition(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both kinds of pending adapter messages and clears the field, so no queued message
        // runs against destroyed views.
        if (mHandler != null) {
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            if (mHandler.hasMessages(2)) {
                mHandler.removeMessages(2);
            }
            mHandler = null;
        }
        AppIconCache.getInstance()
                .clearTiles();
        unregisterEventBus();
    }

    // 返回页面是否仍处于编辑状态
    public boolean refreshForDevice() {
        // emptyView is set in initViews, so any call before the view exists returns false without
        // loading anything.
        if (emptyView == null) {
            return false;
        }
        DeviceBean active = SdkManager.getInstance()
                .getConnectedDevice();
        // With no device, or a device with an empty mac, only the empty view is shown. currentMac
        // and the adapters keep their previous values.
        if (active == null || TextUtils.isEmpty(active.getMac())) {
            showEmptyView();
            return false;
        }

        // All three adapters are retagged before any load starts, so the results are tied to this
        // mac.
        currentMac = active.getMac();
        systemAppsAdapter.setPageName(currentMac);
        thirdPartyAppsAdapter.setPageName(currentMac);
        editAppAdapter.setSourceTag(currentMac);
        String protocol = active.getTransport_protocol();
        boolean show80Plus = DeviceProfile.getInstance()
                .isModelAtLeast80(protocol);


        // Newer models swap the scrolling grids for the notice layout and the edit grid and hide
        // the edit link. The return value then reflects the edit adapter's current state, which
        // HomePagerFragment.syncInputLock uses to decide whether to lock the pager.
        if (show80Plus) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.INVISIBLE);

            if (emptyView != null) {
                emptyView.setVisibility(View.INVISIBLE);
            }
            editLayout.setVisibility(View.GONE);
            loadEditApps(currentMac);
            return isEditMode();
        } else {

            // Older models always return false, so the pager stays unlocked.
            mNoticeLayout.setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            loadAppsForDevice(currentMac);
            return false;
        }


    }

    /**
     * Has no effect before initViews has created the edit adapter.
     */
    public void setEditMode(boolean edit) {
        if (editAppAdapter != null) {
            editAppAdapter.setEditing2(edit);
        }
    }

    @Override
    public void onAppEditEvent(StringCodedValue code) {
        super.onAppEditEvent(code);
        // For code 1022 the event value is parsed as an AppBean; if parsing yields null,
        // updateAppIcon changes nothing.
        switch (code.getCode()) {
            case 1022:
                //图标更新
                updateAppIcon(JsonUtils.fromJson(code.getValue(), AppBean.class));

                break;
        }
    }
}
