/*
 * Main screen that finds TVs on the local network and shows either the saved devices or the live
 * discovery results. initView builds the views, starts DLNA and discovery, and asks the local
 * store for saved devices. The answer arrives in deviceCallback, which picks the empty or the
 * populated layout and then calls refreshDeviceList. After that, integer and string events from
 * the event bus drive the screen: Wi-Fi changes, search progress, connection results and TV state.
 * The devices list, isFirstLoad, notifyDismissed and connectStartTime are shared across these
 * handlers, and releaseResources in onDestroy undoes what initView started. For non-OEM flavors
 * the screen also hashes its own package file against reference values fetched from the cloud and
 * closes itself when neither value matches.
 */
package com.aldenex.remote.multi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalor.cloud.sdk.utils.DeviceConfig;
import com.ixsavo.baselibrary.AppFlavor;
import com.ixsavo.baselibrary.AppFlavor.Flavor;
import com.aldenex.remote.multi.bean.LogReportParam;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import app.common.DomainManager;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.logreport.ReportHelper;
import app.util.CollectionUtil;
import app.util2.TimerUtil;
import app.util.DialogHelper;
import app.netutil.ApiClient;
import app.netutil.ApiClient.ResponseCallback;
import app.common.JsonUtils;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.PrefsUtils;
import app.util2.ThreadPool;
import app.util.ToastHelper;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multi.bean.VerifyBean;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import app.repository.ResultCallback;
import app.repository.LocalDataStore;
import account.AccountApi;
import account.ActivityLauncher;
import account.CloudApi;
import account.NetReceiverManager;
import account.TvStateManager;
import app.util2.NetworkInfoHelper;
import app.device.remote.DeviceCapabilityManager;
import app.device.remote.MqttCallbackHandler;
import app.devicesearch.DeviceSearchManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multi.service.NetService;
import dlna.control.DlnaManager;
import com.aldenex.remote.multi.view.DeviceSearchView;
import com.aldenex.remote.multi.view.SearchTitleView;
import com.aldenex.remote.multi.widget.LogReportDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout noWifiLayout, notifyLayout, bgLayout;
    DeviceSearchView searchView;
    ImageView noWifiImage;
    TextView noWifiText1, noWifiText2;
    Button settingButton, helpButton, cancelButton, goSettingButton;
    SearchTitleView searchTitleView;
    /**
     * Saved devices from the local store. When it is empty the search layout is used; when it is
     * not, refreshDeviceList replaces it with the discovery manager's list.
     */
    ArrayList<DeviceBean> devices = new ArrayList<>();
    /**
     * Stays true until deviceCallback first receives a non-empty list. While it is true, an empty
     * list starts a new search instead of showing what discovery already found.
     */
    boolean isFirstLoad = true;
    /**
     * Set by the cancel and setting buttons. From then on setNotifyVisible keeps the banner hidden
     * for the life of this activity.
     */
    boolean notifyDismissed = false;
    AlertDialog rateDialog;
    LogReportDialog logReportDialog;
    /**
     * Delay handed to TimerUtil.schedule before updateLogTask runs after a successful connection.
     */
    private final int refreshDelay = 200;
    /**
     * Receives the saved device list. It is requested from initView and from events 1007 and 1010,
     * and it hops to the UI thread because it touches views.
     */
    ResultCallback<List<DeviceBean>> deviceCallback = new ResultCallback<List<DeviceBean>>() {

        @Override
        public void onResult(final List<DeviceBean> list) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The theme is applied first so that the isLoewe check below picks the icon
                    // for the current brand.
                    applyBrandTheme();
                    // The raw cast requires the store to hand back an ArrayList; any other List
                    // type would throw ClassCastException here.
                    devices = (ArrayList) list;
                    DeviceSearchManager.getInstance().setConnectedList(devices);
                    // With no saved devices, the view switches to function id 1 with the refresh
                    // icon, the title is dimmed and disabled, and DLNA is stopped.
                    if (CollectionUtil.isEmptyList(devices)) {
                        searchView.setFunctionId(1);
                        searchView.setResource(!ThemeManager.getInstance().isLoewe ?
                                R.mipmap.refresh : R.mipmap.refresh_loewe);
                        searchTitleView.setAlpha(0.3f);
                        searchTitleView.setEnable(false);
                        DlnaManager.getInstance().sendStop();
                        // On first load an empty list starts a search, but only on Wi-Fi. Later
                        // empty results show the devices discovery already holds instead.
                        if (isFirstLoad) {
                            startSearchIfWifi();
                        } else {
                            searchView.updateDeviceList(DeviceSearchManager.getInstance().getAllDevices());
                        }
                    } else {
                        // With saved devices the title is re-enabled, isFirstLoad is cleared for
                        // good, and the view switches to function id 0 with the add icon.
                        searchTitleView.setAlpha(1f);
                        searchTitleView.setEnable(true);
                        isFirstLoad = false;
                        searchView.setTitle(getResources().getString(R.string.vidaa_device));
                        searchView.setFunctionId(0);
                        searchView.setResource(!ThemeManager.getInstance().isLoewe ?
                                R.mipmap.add_device : R.mipmap.add_device_loewe);
                    }
                    // This runs in both branches so that the help button and the banner match the
                    // list that was just set.
                    refreshDeviceList();
                }
            });
        }
    };

    /**
     * Guards every search started from this screen, so no search runs while Wi-Fi is off.
     */
    private void startSearchIfWifi() {
        if (NetworkInfoHelper.getInstance().isWifiConnected(this)) {
            searchView.startSearch();
        }
    }

    @Override
    protected void initView() {
        // A second instance launched on top of an existing task closes before any view or manager
        // is set up, which leaves searchView null.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        unregisterEventBus();
        registerEventBus();
        setContentView(R.layout.activity_main);

        noWifiLayout = (LinearLayout) findViewById(R.id.linear_no_wifi);
        searchTitleView = (SearchTitleView) findViewById(R.id.search_title);
        bgLayout = (LinearLayout) findViewById(R.id.ll_bg);
        goSettingButton = (Button) findViewById(R.id.btn_go_setting);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        notifyLayout = (LinearLayout) findViewById(R.id.linear_notify);
        settingButton = (Button) findViewById(R.id.btn_setting);
        helpButton = (Button) findViewById(R.id.btn_help);
        // Only the NORMAL flavor replaces the help label set by the layout.
        if (AppFlavor.current == Flavor.NORMAL) {
            helpButton.setText(R.string.vidaa_need_help_vidaa);
        }

        searchView = (DeviceSearchView) findViewById(R.id.linear_searching);

        noWifiImage = (ImageView) findViewById(R.id.iv_nowifi);
        noWifiText1 = (TextView) findViewById(R.id.tv_nowifi_1);
        noWifiText2 = (TextView) findViewById(R.id.tv_nowifi_2);

        goSettingButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // Must run after all findViewById calls, because applyBrandTheme recolors these views
        // directly.
        applyBrandTheme();

        NetReceiverManager.getInstance().registerReceiver4(this);
        // The first layout comes from the current Wi-Fi state; later changes arrive as events 1001
        // and 1002 in onTypeEvent.
        if (!NetworkInfoHelper.getInstance().isWifiConnected(this)) {
            showNoWifi();
        } else {
            DeviceSearchManager.getInstance().startSearch(getApplicationContext());
            setViewVisible(noWifiLayout, false);
        }

        // The CloudApi fields filled in here are set on a pool thread, so the log parameters
        // copied a few lines below may still hold their earlier values.
        initBackgroundTasks();
        LocalDataStore.getInstance().getDevices(deviceCallback);

        CloudApi.retrieveDomainDetail(this);

        requestApiService();

        // init sets the identifiers read from preferences, and update copies the TV capability and
        // CloudApi locale and remark. updateLogTask repeats the update after each connection.
        initLogReportParams();
        updateLogReportParams();

        ReportHelper.sendEventSwitchReport(this, true);
        showFirstLogReport();
        checkAppCompletion();

        initExtras();
    }

    /**
     * Hides the banner, the search view and the help button, and shows the no-Wi-Fi layout. Event
     * 1001 reverses this.
     */
    private void showNoWifi() {
        setNotifyVisible(false);
        setViewVisible(searchView, false);
        setViewVisible(helpButton, false);
        setViewVisible(noWifiLayout, true);
    }

    /**
     * On a pool thread, refreshes the account session only when a token is saved, and copies each
     * non-empty field of the last connected device into a CloudApi static. For example, a device
     * with a country but an empty language changes locale and leaves defaultLanguage as it was.
     */
    private void initBackgroundTasks() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DeviceBean bean = LocalDataStore.getInstance().getLastConnectedDevice();
                String token = PrefsUtils.getString2(MainActivity.this, "account_token", "");
                if (!TextUtils.isEmpty(token)) {
                    AccountApi.refreshSession(MainActivity.this, 0, null, false, "", "", "");
                }
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getCountry())) {
                        CloudApi.locale = bean.getCountry();
                    }
                    if (!TextUtils.isEmpty(bean.getModel_name())) {
                        CloudApi.model = bean.getModel_name();
                    }
                    if (!TextUtils.isEmpty(bean.getLanguage())) {
                        CloudApi.defaultLanguage = bean.getLanguage();
                    }
                    if (!TextUtils.isEmpty(bean.getTv_version())) {
                        CloudApi.remark = bean.getTv_version();
                    }
                }
            }
        });

        // DLNA starts on the calling thread without waiting for the pool task above.
        DlnaManager.getInstance().sendStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service is started on every onStart and stopped only in releaseResources.
        startNetService();
    }

    @Override
    public void onResume() {
        super.onResume();
        searchTitleView.refresh();
    }

    @Override
    public void finish() {
        // Every close path reports the connection time first, including the early isTaskRoot exit
        // and compareAppSha. reportDuration does nothing unless a connection is being timed.
        reportDuration();
        super.finish();
    }

    /**
     * Events are unregistered first so that no bus event reaches the handlers while the managers
     * below shut down. The current device is disconnected before discovery is released.
     */
    public void releaseResources() {
        unregisterEventBus();
        NetReceiverManager.getInstance().unregisterReceiver4(this);
        DlnaManager.getInstance().sendStop();
        DlnaManager.getInstance().release();
        stopNetService();
        SdkConnectManager.getInstance().disConnect(DeviceSearchManager.getInstance().getCurrentDevice());
        DeviceSearchManager.getInstance().stopDlnaSearch();
        DeviceSearchManager.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the monitors, discovery and service, and disconnects the current device. An
        // instance that closed early in initView never set these up and leaves them running.
        if (searchView != null) {
            releaseResources();
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue msg) {
        super.onCodeEvent(msg);
        switch (msg.code) {
            // String messages carry the TV's reports, kept where the current launcher keeps them:
            // 1011 its state, 1015 its text-field state and 1020 its source signal.
            case 1011:
                TvStateManager.getInstance().handleStateChange(msg.getValue());
                break;
            case 1015:
                TvStateManager.getInstance().handleBwsInput(msg.getValue());
                break;
            case 1020:
                TvStateManager.getInstance().handleSourceSignal(msg.getValue());
                break;
            // A TV came online (the search posts it with the TV as JSON).
            case 1003:
                autoConnectDevice();
                refreshDeviceList();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1002 matches the phone-state request made for event 1032, and code 1004 matches the
        // location check.
        switch (requestCode) {
            case 1002:
                checkPhonePermission(permissions, grantResults);
                break;
            case 1004:
                checkLocationPermission(permissions, grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * Checks through PermissionUtils rather than the result arrays, and needs both location
     * permissions. If location is switched off, it opens the location settings with code 1004, so
     * onActivityResult reads the SSID when the user returns.
     */
    private void checkLocationPermission(String[] permissions, int[] grantResults) {
        if (PermissionUtils.hasAllPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"})) {
            if (isLocationEnabled(this)) {
                NetworkInfoHelper.getInstance().updateSsid(this);
                if (searchView != null)
                    searchView.setWifiName(NetworkInfoHelper.getInstance().getSsid());
            } else {
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 1004);
            }
        } else {
            Logger.debug("PERMISSION_GRANTED NOT OPENED");
        }
    }

    private void checkPhonePermission(String[] permissions, int[] grantResults) {
        // Unlike the location check, this looks up the permission in the result arrays of this
        // request.
        if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.READ_PHONE_STATE)) {
            LogReportParam.getInstance().setMdeviceid(DeviceConfig.getPhoneDeviceId(this));
        } else {
            // Permission was denied or request was cancelled
            Logger.debug("you should get permission");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            NetworkInfoHelper.getInstance().updateSsid(this);
            if (searchView != null)
                searchView.setWifiName(NetworkInfoHelper.getInstance().getSsid());
        }
    }

    /**
     * Returns false for a null context. If LOCATION_MODE cannot be read, locationMode stays 0,
     * which equals LOCATION_MODE_OFF, so the result is false as well.
     */
    public boolean isLocationEnabled(Context context) {
        if (context == null) return false;
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            // do nothing
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    private void startNetService() {
        Intent service = new Intent(this, NetService.class);
        startService(service);
    }

    private void stopNetService() {
        Intent service = new Intent(this, NetService.class);
        stopService(service);
    }

    /**
     * Sends a new search if DLNA is already running, and starts it otherwise.
     */
    private void toggleNetworkMonitoring() {
        if (DlnaManager.getInstance().isStarted()) {
            DlnaManager.getInstance().sendSearch();
        } else {
            DlnaManager.getInstance().sendStart();
        }
    }

    @Override
    public void onTypeEvent(IntegerCodedValue msg) {
        Logger.debug("type == " + msg.getCode());
        switch (msg.getCode()) {
            // Wi-Fi up: restarts DLNA and discovery, shows the search view with the SSID, and
            // either searches (no saved devices) or refreshes the list.
            case 1001:
                checkAppCompletion();
                DlnaManager.getInstance().sendStart();
                DeviceSearchManager.getInstance().startSearch(getApplicationContext());
                setViewVisible(noWifiLayout, false);
                setViewVisible(searchView, true);
                searchView.setWifiName(NetworkInfoHelper.getInstance().getSsid());
                if (CollectionUtil.isEmptyList(devices)) {
                    startSearchIfWifi();
                } else {
                    refreshDeviceList();
                }
                Logger.debug("wifi is connect ");
                break;
            // Wi-Fi down: clears the current device and resets the screen-on flag to true, so a
            // later autoConnectDevice is not blocked by a stale screen-off state.
            case 1002:
                DlnaManager.getInstance().sendStop();
                TvStateManager.getInstance().setScreenOn(true);
                DeviceSearchManager.getInstance().setCurrentDevice(null);
                DeviceSearchManager.getInstance().stopDlnaSearch();
                showNoWifi();
                Logger.debug("wifi is not connect");
                break;
            // Handled the same way as string event 1003.
            case 1005:
                autoConnectDevice();
                refreshDeviceList();
                break;
            case 1004:

                // Help is shown only when discovery has found something but nothing is saved. An
                // empty saved list shows the raw discovery results.
                if (!CollectionUtil.isEmptyList(DeviceSearchManager.getInstance().getAllDevices()) && CollectionUtil.isEmptyList(devices)) {
                    setViewVisible(helpButton, true);
                } else {
                    setViewVisible(helpButton, false);
                }
                if (CollectionUtil.isEmptyList(devices)) {
                    searchView.updateDeviceList(DeviceSearchManager.getInstance().getAllDevices());
                } else {
                    refreshDeviceList();
                }
                break;
            case 1006:
                // A net report with -1 and 0 marks the start, and connectStartTime records that
                // start in seconds for reportDuration.
                ReportHelper.sendNetReport(this, -1L, 0);
                connectStartTime = System.currentTimeMillis() / 1000;
                applyBrandTheme();
                toggleNetworkMonitoring();
                DeviceSearchManager.getInstance().setCurrentDevice(SdkManager.getInstance().getConnectedDevice());
                SdkMqttPublishManager.getInstance().getAppList();
                TimerUtil.schedule(updateLogTask, refreshDelay);
                // Rating prompt, for the NORMAL flavor and only until the user has rated. Each
                // connection adds one to the counter, and the prompt appears at 3, 10 and 30. At
                // 30 the rated flag is set, so counts 31 and beyond are never reached. Accepting
                // the dialog earlier sets the same flag.
                if (AppFlavor.current == Flavor.NORMAL && !PrefsUtils.getBoolean2(this, "connect_device_rate", false)) {
                    int total = PrefsUtils.getInt2(this, "connect_device_num", 0);
                    total++;
                    PrefsUtils.putInt(this, "connect_device_num", total);
                    if (total == 3 || total == 10 || total == 30) {
                        if (total == 30) {
                            PrefsUtils.putBoolean(this, "connect_device_rate", true);
                        }
                        showRateDialog();
                    }
                }
                break;
            case 1007:
                LocalDataStore.getInstance().getDevices(deviceCallback);
                break;
            case 1008:
                // The connection just ended is reported first. If a connection to another device
                // is pending, it is started now; otherwise the list is refreshed.
                reportDuration();
                toggleNetworkMonitoring();
                if (MqttCallbackHandler.getInstance().isWantConnectDevicePending()) {
                    SdkConnectManager.getInstance().connectTv(SdkManager.getInstance().getWantConnectDevice());
                } else {
                    refreshDeviceList();
                }
                break;
            case 1009:
                Logger.debug("connect fail");
                // Clears the wanted device so that autoConnectDevice may pick the saved device
                // again.
                SdkManager.getInstance().clearWantDevice();
                refreshDeviceList();
                break;
            case 1010:
                // Ends timing, restarts DLNA and reloads the saved devices through deviceCallback.
                reportDuration();
                DlnaManager.getInstance().sendStart();
                LocalDataStore.getInstance().getDevices(deviceCallback);
                break;
            case 1024:
                setViewVisible(helpButton, false);
                break;
            case 1031:
                applyBrandTheme();
                toggleNetworkMonitoring();
                break;
            case 1032:
                // Requests the phone-state permission with code 1002, which is answered in
                // checkPhonePermission. If it is already granted, the device id is set at once.
                if (!PermissionUtils.hasAllPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"})) {
                    PermissionUtils.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1002);
                } else {
                    LogReportParam.getInstance().setMdeviceid(DeviceConfig.getPhoneDeviceId(this));
                }
                break;
            case 1025:
                ActivityLauncher.openSecurity(this);
                break;
            case 1029:
                ToastHelper.getInstance().showToastRes(this, R.string.vidaa_authen_toast);
                break;
        }
    }

    /**
     * connectStartTime holds the start time in seconds and is turned into elapsed seconds in
     * place. For example, start 1000 and now 1090 report 90. It is then reset to 0, so a second
     * call reports nothing.
     */
    private void reportDuration() {
        if (connectStartTime > 1) {
            connectStartTime = System.currentTimeMillis() / 1000 - connectStartTime;
            ReportHelper.sendNetReport(this, connectStartTime, 1);
            connectStartTime = 0;
        }
    }

    /**
     * Applies only to the OEM flavor. The brand is stored as 1 for isLoewe and 0 otherwise, and
     * the old and new stored values decide what happens. 0 to 0 does nothing, 0 to 1 and 1 to 0
     * post event 1030 and repaint, and 1 to 1 repaints without posting.
     */
    private void applyBrandTheme() {
        if (AppFlavor.current == Flavor.OEM) {
            int lastTvBrand = PrefsUtils.getInt2(this, "tv_brand", 0);
            Logger.debug("WHICH_BRAND", "lastTvBrand:" + lastTvBrand);
            ThemeManager.getInstance().updateBrand(DeviceCapabilityManager.getInstance().getTvInfoCapability2());
            PrefsUtils.putInt(this, "tv_brand", ThemeManager.getInstance().isLoewe ? 1 : 0);
            int curTvBrand = PrefsUtils.getInt2(this, "tv_brand", 0);
            Logger.debug("WHICH_BRAND", "curTvBrand:" + curTvBrand);
            if (lastTvBrand != curTvBrand || lastTvBrand != 0) {
                if (lastTvBrand != curTvBrand) {
                    EventBus.getDefault().post(new IntegerCodedValue(1030));
                }
                if (ThemeManager.getInstance().isLoewe) {
                    ThemeManager.getInstance().applyBrandTheme(this);
                    notifyLayout.setBackgroundColor(getResources().getColor(R.color.loewe_black_gray));
                    settingButton.setTextColor(getResources().getColor(R.color.loewe_white));
                    cancelButton.setTextColor(getResources().getColor(R.color.loewe_white));
                    noWifiImage.setImageResource(R.mipmap.no_wifi_connect_loewe);
                    noWifiText1.setTextColor(getResources().getColor(R.color.loewe_white));
                    noWifiText2.setTextColor(getResources().getColor(R.color.loewe_white));
                    goSettingButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_purple_loewe));
                    helpButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_purple_loewe));
                    bgLayout.setBackground(getResources().getDrawable(R.drawable.shape_bg_loewe));
                } else {
                    ThemeManager.getInstance().applyDefaultTheme(this);
                    notifyLayout.setBackgroundColor(getResources().getColor(R.color.comm_title_bg_black));
                    settingButton.setTextColor(getResources().getColor(R.color.custom_color_4A90E2));
                    cancelButton.setTextColor(getResources().getColor(R.color.custom_color_4A90E2));
                    noWifiImage.setImageResource(R.mipmap.no_wifi_connect);
                    noWifiText1.setTextColor(getResources().getColor(R.color.custom_color_F1F1F1));
                    noWifiText2.setTextColor(getResources().getColor(R.color.custom_color_F1F1F1));
                    goSettingButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_purple));
                    helpButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_purple));
                    bgLayout.setBackground(getResources().getDrawable(R.drawable.shape_bg));
                }
                // Both custom views repaint after ThemeManager has been updated above.
                searchView.applyTheme();
                searchTitleView.applyTheme();
            }
        }
    }

    /**
     * Runs only when no device is current and none is waiting. It then reconnects the last saved
     * device, provided discovery knows that device and the screen-on flag is set.
     */
    private void autoConnectDevice() {
        if (DeviceSearchManager.getInstance().getCurrentDevice() == null && SdkManager.getInstance().getWantConnectDevice() == null) {
            DeviceBean bean = LocalDataStore.getInstance().getLastConnectedDevice();
            Logger.debug("null == bean ==" + (bean != null) + ",auto == " + TvStateManager.getInstance().isScreenOn());
            if (bean != null && DeviceSearchManager.getInstance().isKnownDevice(bean) && TvStateManager.getInstance().isScreenOn()) {
                SdkConnectManager.getInstance().connectTv(bean);
            }
        }
    }

    /**
     * Null-safe, so it can be called for views that were never found.
     */
    private void setViewVisible(View view, boolean isVisible) {
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * notifyDismissed overrides the requested state and forces the banner hidden.
     */
    private void setNotifyVisible(boolean isVisible) {
        if (notifyDismissed) {
            notifyLayout.setVisibility(View.GONE);
        } else {
            notifyLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel hides the banner for good. btn_setting also marks it dismissed before opening
            // Wi-Fi settings, while btn_go_setting leaves the banner state alone.
            case R.id.btn_cancel:
                notifyDismissed = true;
                setNotifyVisible(false);
                break;
            case R.id.btn_go_setting:
                ActivityLauncher.openWifiSettings(view.getContext());
                break;
            case R.id.btn_setting:
                notifyDismissed = true;
                ActivityLauncher.openWifiSettings(view.getContext());
                break;
            case R.id.btn_help:
                // The report is sent before the flavor-specific help page opens.
                ReportHelper.sendRemoteReport(view.getContext(), "help");
                if (AppFlavor.current == Flavor.NORMAL) {
                    ActivityLauncher.openNeedHelp(this);
                } else {
                    ActivityLauncher.openSupportScreen(this);
                }
                break;
        }
    }

    /**
     * With no saved devices, help shows only if discovery found devices and is no longer
     * searching, and the banner is hidden. Otherwise the banner shows when no saved device is
     * connected and online and Wi-Fi is on. When Wi-Fi is off the banner is left unchanged.
     */
    private void refreshDeviceList() {
        if (CollectionUtil.isEmptyList(devices)) {
            if (!CollectionUtil.isEmptyList(DeviceSearchManager.getInstance().getAllDevices()) && !DeviceSearchManager.getInstance().isSearching()) {
                setViewVisible(helpButton, true);
            } else {
                setViewVisible(helpButton, false);
            }
            setNotifyVisible(false);
        } else {
            // The field itself is replaced, so later emptiness checks in the event handlers see
            // the manager's list.
            devices = DeviceSearchManager.getInstance().getDeviceList();
            if (!CollectionUtil.isEmptyList(DeviceSearchManager.getInstance().getConnectedAndOnlineList())) {
                setNotifyVisible(false);
            } else {
                if (NetworkInfoHelper.getInstance().isWifiConnected(this)) {
                    setNotifyVisible(true);
                }
            }
            setViewVisible(helpButton, false);
            searchView.updateDeviceList(devices);
        }
    }

    private void requestApiService() {
        // The cached script text is passed in, and a successful result overwrites the cache.
        // Errors are ignored, so the old cache stays.
        String apiSeviceStr = PrefsUtils.getString2(this, "apiservice", "");
        ApiClient.checkJsUpdate(apiSeviceStr, DomainManager.getInstance(this).getApiServiceScriptUrl(), new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                PrefsUtils.putString(MainActivity.this, "apiservice", result);
                Logger.debug("response === " + result);
            }

            @Override
            public void onError(int errorCode) {

            }
        }, true);
    }

    private void initLogReportParams() {
        // Missing values fall back to "-1"; the customer id is turned into a string by
        // concatenation.
        LogReportParam.getInstance().setAlideviceid(PrefsUtils.getString2(this, "aliid", "-1"));
        LogReportParam.getInstance().setCustomerid("" + PrefsUtils.getInt2(this, "customer_id", -1));
        if (PermissionUtils.hasAllPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"})) {
            LogReportParam.getInstance().setMdeviceid(DeviceConfig.getPhoneDeviceId(this));
        }
    }

    /**
     * Start time in epoch seconds, set by event 1006. A value of 0 means no connection is being
     * timed.
     */
    long connectStartTime = 0;
    Runnable updateLogTask = new Runnable() {
        @Override
        public void run() {
            updateLogReportParams();
        }
    };

    /**
     * With no capability yet, only the country code and TV version are refreshed and the device
     * fields keep their earlier values.
     */
    public void updateLogReportParams() {
        TvInfoCapability capability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
        if (capability != null) {
            LogReportParam.getInstance().setDeviceid(capability.getDeviceid());
            LogReportParam.getInstance().setCapabilitycode(capability.getCapability());
            LogReportParam.getInstance().setBrand(capability.getBrand());
        }
        LogReportParam.getInstance().setCountrycode(CloudApi.locale);
        LogReportParam.getInstance().setTvversion(CloudApi.remark);
    }

    private void showFirstLogReport() {
        // The dialog shows once per install, because the flag is cleared right after show.
        if (PrefsUtils.getBoolean2(this, "log_report_is_first", true)) {
            logReportDialog = new LogReportDialog(this);
            logReportDialog.show();
            PrefsUtils.putBoolean(this, "log_report_is_first", false);
        }
    }

    /**
     * OEM builds skip the check. Status 1 means already verified and stored values 0 or -1 trigger
     * a check; a value matching no case also skips.
     */
    private void checkAppCompletion() {
        if (AppFlavor.current == Flavor.OEM) {
            return;
        }
        switch (PrefsUtils.getInt2(this, "app_is_complete", 0)) {
            case -1:
            case 0:
                verifyAppVersion();
                break;
            case 1:
                break;
        }
    }

    private void verifyAppVersion() {
        // Errors are ignored and leave the stored status as it is. On success, the package hash is
        // computed only if the activity is not finishing.
        CloudApi.getUserPictureConfig(this, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (isFinishing()) return;
                computeAppSha1();
                VerifyBean resultBean = JsonUtils.fromJson(result, VerifyBean.class);
                if (resultBean != null && resultBean.getResultCode() == 0) {
                    if (resultBean != null && resultBean.getPageParamsFV() != null) {
                        List<VerifyBean.PageParamsFVBean.AppVersionCheckBean> list = resultBean.getPageParamsFV().getAppVersionCheck();
                        if (!CollectionUtil.isEmptyList(list)) {
                            // The first entry with this fixed version string supplies both
                            // reference values. If no entry matches, both stay as they were (empty
                            // at first), and the status is set to 0 so the next launch checks
                            // again.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getVersion().equals("1.02.004")) {
                                    baseSha = list.get(i).getHisenseMd5();
                                    baseShaGoogle = list.get(i).getGoogleMd5();
                                    break;
                                }
                            }
                            Logger.info("mytest", "baseSHA:" + baseSha + "   baseSHAGoogle:" + baseShaGoogle);
                            // Both reference values are needed before comparing; otherwise the
                            // status is stored as 0.
                            if (!TextUtils.isEmpty(baseSha) && !TextUtils.isEmpty(baseShaGoogle)) {
                                compareAppSha();
                            } else {
                                PrefsUtils.putInt(MainActivity.this, "app_is_complete", 0);
                            }
                        } else {
                            PrefsUtils.putInt(MainActivity.this, "app_is_complete", 0);
                        }
                    } else {
                        PrefsUtils.putInt(MainActivity.this, "app_is_complete", 0);
                    }
                } else {
                    PrefsUtils.putInt(MainActivity.this, "app_is_complete", 0);
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Reference hex strings from the cloud, empty until a matching entry is found.
     */
    String baseSha = "";
    String baseShaGoogle = "";
    String appSha1 = "";

    /**
     * Reads the installed package file at getPackageCodePath in 1024-byte chunks into SHA-1, then
     * renders the digest as an unsigned hex number through BigInteger. On any exception appSha1
     * keeps its earlier value.
     */
    private void computeAppSha1() {
        String appPath = getPackageCodePath();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[1024];
            FileInputStream fis = new FileInputStream(new File(appPath));
            int length;
            while ((length = fis.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, length);
            }
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            appSha1 = bigInt.toString(16);
            fis.close();
            Logger.info("mytest", "appSHA:" + appSha1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void compareAppSha() {
        // A match with either reference stores 1, which stops future checks. A mismatch stores -1
        // and closes the screen, and -1 makes the next launch verify again.
        if (appSha1.equals(baseSha) || appSha1.equals(baseShaGoogle)) {
            PrefsUtils.putInt(MainActivity.this, "app_is_complete", 1);
        } else {
            PrefsUtils.putInt(MainActivity.this, "app_is_complete", -1);
            finish();
        }
    }

    private void initExtras() {
    }

    private void showRateDialog() {
        // The rating flag is set only by the positive button; the negative button just dismisses,
        // so the counter keeps running toward its next prompt.
        AlertDialog.Builder builder = DialogHelper.createTitledBuilder(this, R.string.vidaa_rate_title, R.string.vidaa_rate_info);
        builder.setPositiveButton(R.string.vidaa_rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefsUtils.putBoolean(MainActivity.this, "connect_device_rate", true);
                // Targets the store app's package first and falls back to the web page when no
                // activity resolves the intent.
                Uri uri = Uri.parse("market://details?id=" + VidaaApplication.packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    openGooglePlayRate();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.vidaa_rate_not, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        rateDialog = builder.create();
        rateDialog.show();
    }

    /**
     * Opens the store web page in any app that handles the link, and only logs if none does.
     */
    private void openGooglePlayRate() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                + VidaaApplication.packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Logger.debug("Rate NO BROWSER");
        }
    }

}
