/*
 * Shows a device-search screen with two vertical lists: the devices handed to showDevices, shown
 * through listAdapter, and Bluetooth scan results collected by the inner DeviceAdapter.
 * showDevices first calls resetSearch to hide the search container and zero the progress bar. It
 * then decides which list, the empty layout and the offline hint are visible. Tapping a scan
 * result drops the current BLE and SDK connections, posts a stop-scan event, stores the chosen
 * device in DeviceState and opens the next screen. The context given to the constructors is cast
 * to Activity on scan and progress updates, so it must be an Activity.
 */
package com.aldenex.remote.multi.view;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;

import account.ActivityLauncher;

import base.BaseRecyclerAdapter;
import org.greenrobot.eventbus.EventBus;
import app.device.DeviceState;
import app.devicesearch.DeviceSearchManager;
import app.dialog.ProgramLinkDialog;
import util.coded.IntegerCodedValue;
import app.ui.decor.TopSpacingDecoration;
import app.util.CollectionUtil;
import app.util.RecyclerUtils;
import app.util.ViewUtils;
import app.util2.TimerUtil;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public class U6DeviceSearchView extends LinearLayout {

    /**
     * Kept for the Activity casts, the dialog and the screen launches made from the adapter and
     * its click handler.
     */
    private Context context;

    /**
     * Percent shown by progressBar: progressTask raises it by 10 per run, and resetSearch puts it
     * back to 0.
     */
    private int progress;
    private RelativeLayout searchContainer;
    private ProgressBar progressBar;
    private RecyclerView deviceListView;
    private RecyclerView bondedListView;
    public DeviceAdapter deviceAdapter;

    private TextView hintView;

    public RelativeLayout emptyLayout;

    /**
     * One-shot flag: showDialogIfNeeded clears it before showing the dialog, so each
     * setIsDialogOpen(true) allows at most one dialog.
     */
    private boolean dialogOpen;
    /**
     * Standing condition for the dialog. It and dialogOpen must both be true, together with an
     * empty device list, for showDialogIfNeeded to show anything.
     */
    private boolean needDialogOpen;

    ProgramLinkDialog dialog;

    //progress
    private ScheduledExecutorService progressTimer;
    private final int progressInterval = 200;

    /**
     * Adapter for the bondedListView rows; showDevices replaces its items with the DeviceBean
     * list.
     */
    public app.list.DeviceAdapter listAdapter;

    public U6DeviceSearchView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public U6DeviceSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public U6DeviceSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Only delegates to listAdapter.clearLastBoundKey; what that key affects is decided inside
     * that adapter.
     */
    public void refreshList() {
        listAdapter.clearLastBoundKey();
    }

    /**
     * Holds scan results in arrival order. A row's position is also the index that the click
     * handler passes back to getDevice.
     */
    public class DeviceAdapter extends BaseRecyclerAdapter<DeviceAdapter.ViewHolder, DeviceAdapter.ScannedDevice> {

        public class ScannedDevice {
            public BluetoothDevice device;
            public String alias;

            public ScannedDevice(BluetoothDevice device, String alias) {
                this.device = device;
                this.alias = alias;
            }
        }

        //添加扫描到的设备,地址相同的设备只添加一次
        public void addDevice(BluetoothDevice device, String alias) {
            // The duplicate check and the append run under one lock on dataList, so two concurrent
            // calls cannot both add the same address. Entries are matched only by address, and a
            // null device never matches, so it is always appended.
            // The check, append and refresh are posted to the UI thread so this method can be
            // called from any thread. The context must be an Activity or the cast throws.
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (dataList) {
                        for (ScannedDevice scannedDevice : dataList) {
                            BluetoothDevice compareDevice = scannedDevice.device;
                            if (compareDevice != null) {
                                if (device != null) {
                                    if (TextUtils.equals(compareDevice.getAddress(), device.getAddress())) {
                                        return;
                                    }
                                }
                            }
                        }
                        dataList.add(new ScannedDevice(device, alias));
                        notifyDataSetChanged();
                    }
                }
            });
        }

        //查询设备
        public BluetoothDevice getDevice(int position) {
            if (dataList != null && position < dataList.size()) {
                return dataList.get(position).device;
            }
            return null;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_list;
        }

        @Override
        public ViewHolder createViewHolder(View root, int viewType) {
            return new ViewHolder(root);
        }

        @Override
        public void bindItem(ViewHolder viewHolder, final int position, int itemViewType) {
            // The alias is used only when the device itself reports a non-empty name. A device
            // with a null or empty name shows its address even if an alias was given. Example:
            // name "Box" with alias "Living room" shows "Living room", while a null name with the
            // same alias shows the address.
            ScannedDevice scanDevice = dataList.get(position);
            String deviceName = scanDevice.device.getName();
            if (deviceName != null && deviceName.length() > 0) {
                if (TextUtils.isEmpty(scanDevice.alias)) {
                    viewHolder.nameView.setText(scanDevice.device.getName());
                } else {
                    viewHolder.nameView.setText(scanDevice.alias);
                }
            } else {
                viewHolder.nameView.setText(scanDevice.device.getAddress());
            }

            // The existing BLE and SDK connections are dropped and the U6 scan is told to stop
            // before the new device is stored and the next screen opens. The device is looked up
            // again by the position captured at bind time, so if the list was cleared in between,
            // getDevice returns null and null is stored.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //导致sdk中ble,disconnect(扫描添加新的sdk设备时)
                    FteBleManager.getInstance(context).disconnectBle();
                    //添加新U6方案设备时,停止查找U6设备
                    EventBus.getDefault().post(new EventSBoxBleMsg(EventSBoxBleMsg.TYPE_BLE_SCAN, EventSBoxBaseMsg.STATUS_STOP));

                    //添加新的sdk的SBox设备时,sdk停止控制已添加的SBox设备
                    SdkConnectManager.getInstance().disConnect(SdkManager.getInstance().getConnectedDevice());
                    SdkConnectManager.getInstance().disConnect();
                    DeviceState.getInstance().setDevice(deviceAdapter.getDevice(position));

                    ActivityLauncher.openFte11(context);
                }
            });
        }

        public class ViewHolder extends BaseViewHolder {

            private TextView nameView;

            public ViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.deviceName);
            }

        }
    }

    /**
     * Posted to bondedListView's queue rather than run inline, so hintView's height is read after
     * the caller's visibility change. Start and end margins are read and written back unchanged;
     * only bottomMargin changes. Example: a 48 px hint plus 16 dp at density 2 (32 px) gives a
     * bottom margin of 80 px; hiding sets it to 0.
     */
    private void updateListMargin(boolean show) {
        bondedListView.post(new Runnable() {
            @Override
            public void run() {
                MarginLayoutParams params = (MarginLayoutParams) bondedListView.getLayoutParams();
                int start = params.getMarginStart();
                int end = params.getMarginEnd();
                params.setMarginStart(start);
                params.setMarginEnd(end);
                if (show) {
                    params.bottomMargin = hintView.getHeight() + ViewUtils.dpToPx(getContext(), 16.0F);
                } else {
                    params.bottomMargin = 0;
                }
                bondedListView.setLayoutParams(params);
            }
        });
    }

    /**
     * Hides the hint and clears the margin first, then shows both as soon as one DeviceBean
     * reports offline. A null or empty list, or one where every device is online, leaves the hint
     * hidden. Example: online, offline, online stops at index 1 with the hint visible.
     */
    private void updateOfflineHint(ArrayList<DeviceBean> deviceBeanList) {
        setVisible(hintView, false);
        updateListMargin(false);
        if (CollectionUtil.isEmptyList(deviceBeanList)) {return;}
        for (int i = 0; i < deviceBeanList.size(); i++) {
            if (i < deviceBeanList.size()) {
                DeviceBean deviceBean = deviceBeanList.get(i);
                if (!deviceBean.isOnLine()) {
                    setVisible(hintView, true);
                    updateListMargin(true);
                    break;
                }
            }
        }
    }

    /**
     * Both lists get a vertical linear layout manager, and each adapter is attached once here.
     * Only the bonded list gets the 16 dp top spacing decoration.
     */
    private void initAdapters() {
        listAdapter = new app.list.DeviceAdapter();
        RecyclerUtils.createLinearLayoutManager(this.bondedListView, RecyclerView.VERTICAL);
        bondedListView.addItemDecoration(new TopSpacingDecoration(ViewUtils.dpToPx(getContext(), 16.0F)));
        bondedListView.setAdapter(listAdapter);
        deviceAdapter = new DeviceAdapter();
        RecyclerUtils.createLinearLayoutManager(deviceListView, RecyclerView.VERTICAL);
        deviceListView.setAdapter(deviceAdapter);
    }

    /**
     * Inflating with this as the parent attaches the layout directly, so root is this view. The
     * views must be found before initAdapters, which attaches adapters to them.
     */
    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_search, this);
        searchContainer = (RelativeLayout) root.findViewById(R.id.search_container);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        deviceListView = (RecyclerView) root.findViewById(R.id.deviceList);
        hintView = (TextView) root.findViewById(R.id.offline_hint);
        emptyLayout = (RelativeLayout) root.findViewById(R.id.layoutEmpty);
        bondedListView = (RecyclerView) root.findViewById(R.id.content_list);
        initAdapters();
    }

    /**
     * When pcb is true, the scan list is shown and the empty layout hidden. When it is false, the
     * scan list is hidden and its adapter emptied, so earlier results are gone when it shows
     * again. The empty layout is shown only when the list is empty and pcb is false, and the
     * offline hint is recomputed only when items exist. A change duration of 0 turns off the item
     * animator's change animation for rows rebound by setItems.
     */
    public void showDevices(ArrayList<DeviceBean> deviceBeans, boolean pcb) {
        resetSearch();
        if (pcb) {
            deviceListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            deviceListView.setVisibility(View.GONE);
            if (deviceAdapter != null && deviceAdapter.getData() != null) {
                deviceAdapter.getData().clear();
                deviceAdapter.notifyDataSetChanged();
            }
        }
        if (CollectionUtil.isEmptyList(deviceBeans)) {
            if (!pcb) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            setVisible(bondedListView, false);
            setVisible(hintView, false);
            updateListMargin(false);
        } else {
            setVisible(bondedListView, true);
            bondedListView.getItemAnimator().setChangeDuration(0L);
            listAdapter.setItems(deviceBeans);
            updateOfflineHint(deviceBeans);
            emptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Example: with an empty list and both flags true, the first call shows the dialog and clears
     * dialogOpen, so a second call shows nothing until setIsDialogOpen(true) is called again.
     * Cancel posts IntegerCodedValue(10001) on the default EventBus, starts a device search if
     * none is running, and dismisses. Confirm opens the help screen and dismisses.
     */
    public void showDialogIfNeeded(ArrayList<DeviceBean> deviceBeans) {
        if (CollectionUtil.isEmptyList(deviceBeans) && needDialogOpen) {
            if (dialogOpen) {
                dialogOpen = false;
                dialog = new ProgramLinkDialog(context);
                dialog.setConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View btn) {
                        int id = btn.getId();
                        if (id == R.id.tv_cancel) {
                            EventBus.getDefault().post(new IntegerCodedValue(10001));
                            enableBluetoothIfNeeded();
                            dialog.dismiss();
                        } else if (id == R.id.tv_confirm) {
                            ActivityLauncher.openNeedHelp(btn.getContext());
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Starts a DeviceSearchManager search only when one is not already running, so no second start
     * is issued on top of an active search.
     */
    private void enableBluetoothIfNeeded() {
        if (!DeviceSearchManager.getInstance().isSearching()) {
            DeviceSearchManager.getInstance().startSearch();
        }
    }

    /**
     * The search container becomes INVISIBLE and keeps its space, while the progress bar becomes
     * GONE. The timer is stopped before progress is zeroed, so it no longer drives the bar once
     * the bar is reset.
     */
    public void resetSearch() {
        setVisibleOrInvisible(searchContainer, false);
        if (this.progressBar != null) {
            stopProgressTimer();
            progress = 0;
            progressBar.setProgress(progress);
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Nulling the field makes repeated calls no-ops. It also lets progressTask stop the timer from
     * within its own run.
     */
    public void stopProgressTimer() {
        if (progressTimer != null) {
            TimerUtil.shutdown(progressTimer);
            progressTimer = null;
        }
    }

    /**
     * Each run adds 10. At 100 or more it stops the timer but still pushes the value, so starting
     * from 0, ten runs reach 100 and the bar is shown full.
     */
    Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            progress += 10;
            if (progress >= 100) {
                stopProgressTimer();
            }
            updateProgress();
        }
    };

    /**
     * The value is applied through runOnUiThread, so this can be called from a worker thread such
     * as a timer's. getContext() must be an Activity.
     */
    private void updateProgress() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }

    /**
     * GONE removes the view from layout, unlike setVisibleOrInvisible. Null views are ignored, so
     * callers need no check.
     */
    private void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * INVISIBLE hides the view but keeps its space in the layout; null views are ignored.
     */
    private void setVisibleOrInvisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Allows one more dialog showing; showDialogIfNeeded consumes this flag.
     */
    public void setIsDialogOpen(boolean isDialogOpen) {
        this.dialogOpen = isDialogOpen;
    }

    public void setNeedDialogOpen(boolean needDialogOpen) {
        this.needDialogOpen = needDialogOpen;
    }
}
