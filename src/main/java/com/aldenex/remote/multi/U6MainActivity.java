/*
 * Runs the app's main screen: a bottom navigation over three tab fragments, overlays for first
 * start and usage guides, and the flow that finds, connects to and reports on a TV on the network.
 * Most behaviour is driven by integer- and string-coded EventBus events in onTypeEvent and
 * onCodeEvent, which call local helpers, the two fragments and singleton managers. Timed work goes
 * through mainHandler (auto-connect after 1 s, connect failure after 10 s, a deferred rating
 * prompt) and animationHandler (hiding the recommended-app strip). The account sync callbacks form
 * a chain in which most cloud responses trigger the next request, and several end by posting event
 * 3000 to refresh the tabs. Setup happens in initView, and onDestroy undoes the registrations and
 * drops the TV connection.
 */
package com.aldenex.remote.multi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.activity.HotelActivity;
import com.aldenex.remote.multi.bean.DeviceCapability;
import com.aldenex.remote.multi.bean.MessageBean;
import com.aldenex.remote.multi.bean.StateListBean;
import com.aldenex.remote.multi.bean.account.U6SmsBean;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.widget.CustomNavigationView;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceConnectBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;

import account.AccountApi;
import account.ActivityLauncher;
import account.AppIconCache;
import account.BluetoothReceiverManager;
import account.CloudApi;
import account.CloudDataManager;
import account.ConfirmDialogManager;
import account.GpsReceiverManager;
import account.NetReceiverManager;
import account.SmsInfoHolder;
import account.StateHolder;
import account.TvStateManager;

import app.account.AccountFragment;
import app.account.HomePagerFragment;
import app.account.PlaceholderFragment;
import callback.AccountCallback;
import callback.DataCallback;
import app.common.AppInfo;
import app.common.DomainManager;
import app.devicesearch.DeviceSearchManager;
import app.device.remote.DeviceCapabilityManager;
import app.device.remote.MqttCallbackHandler;
import app.device.remote.RemoteKeySender;
import app.dialog.ActionDialog;
import app.dialog.LinkMessageDialog;
import com.aldenex.remote.multi.widget.LogReportDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog.ProgramLinkAltDialog;
import app.dialog.ThreeButtonDialog;
import org.greenrobot.eventbus.EventBus;
import base.BaseFragment;
import app.list.AppAdapter2;
import app.logreport.ReportHelper;
import app.mqtt.client.MainMqttClient;
import app.netutil.ApiClient;
import app.repository.LocalDataStore;
import app.repository.ResultCallback;
import app.session.LoginEachOtherHandler;
import app.session.RuntimeTimer;
import app.session.TargetPageRouter;
import app.device.DeviceState;
import app.store.DeviceConnectStore;
import app.util.AppUtils;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.util.ToastHelper;
import app.util.ViewUtils;
import app.util2.DeviceProfile;
import app.common.JsonUtils;
import app.util2.NetworkInfoHelper;
import app.util2.ThreadPool;

import dialog.BaseDialog;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for actionButton, which initViews registers with this
 * activity.
 */
public class U6MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "U6MainActivity";

    // ===== 底部Tab管理 =====
    private Fragment currentFragment = new Fragment();
    /**
     * Assigned in initFragments; switchTab uses it, so initFragments must run before the first tab
     * switch.
     */
    private FragmentManager fragmentManager;
    /**
     * Keyed by a tab's string resource id. The value is -1 until switchTab adds that tab's
     * fragment, then it holds the position it was added at. switchTab unboxes the value, so every
     * tabId passed to it needs an entry from initFragments.
     */
    private SparseArray<Integer> tabStates = new SparseArray<>();
    /**
     * Same keys as tabStates; maps each tab id to the fragment shown for it.
     */
    private SparseArray<BaseFragment> tabFragments = new SparseArray<>();
    private CustomNavigationView navigationView;
    private HomePagerFragment homeFragment;
    private AccountFragment controlFragment;

    /** 自动连接消息 */
    private static final int INIT_MESSAGE = 1;
    /** 连接失败消息 */
    private static final int CONNECT_FAIL = 2;
    /** 评分弹框消息 */
    private static final int SHOW_RATE_DIALOG = 3;

    /** 设备列表 */
    private ArrayList<DeviceBean> deviceList = new ArrayList<>();

    /**
     * Recomputed in initView and on each connection success from whether the current device's
     * transport protocol passes isModelAtLeast60; passed to navigationView.updateAccountIcon.
     */
    private boolean vidaaSupport = true;

    /** connecting窗口 */
    private LoadingDialog connectingDialog;

    /** 连接失败窗口 */
    private ActionDialog connectFailDialog;

    /** 是否已经显示过连接弹窗 */
    private boolean isShowConnectDialog = false;

    /** 是否已经处理过连接失败 */
    private boolean isHandleConnectFailDevice = false;

    /** 是否在前台 */
    private boolean isFront = true;

    /** 断开连接弹窗 */
    private ProgramLinkAltDialog disconnectDialog;
    /** 上报日志提示窗口 */
    private LinkMessageDialog logReportDialog;
    /** 评分弹窗提示窗口 */
    private MessageDialog ratingDialog;

    /** 账户角色ID */
    private String accountRoleId;
    /**
     * Replaced by a new AppAdapter2 each time appListCallback finds the selected app;
     * updateAppIcon edits its data in place.
     */
    private AppAdapter2 appAdapter;
    /** 登出弹框 */
    private AlertDialog signOutDialog;
    /**
     * Kept so showConfirmDialog can refuse to open a second copy while one is showing.
     */
    private MessageDialog confirmDialog;

    /** 更新提示窗口 */
    private ThreeButtonDialog updateDialog;

    /** 首次启用自动连接 */
    private boolean isFirstAutoConnect = true;

    /** 从设备列表自动连接等待中 */
    private boolean autoConnectPending = false;

    /** app展示的list */
    private RecyclerView appRecyclerView;
    /**
     * Shown by appListCallback and hidden either by a tap or by the animation that
     * animationHandler starts one second later.
     */
    private LinearLayout appListLayout;

    /** 引导操作第1次 */
    private LinearLayout guideLayout1;
    private TextView guideText;
    private TextView guideTitleText;
    private TextView guideSubtitleText;

    /** 引导操作第2次 */
    private FrameLayout guideLayout2;
    private TextView guideTextView2;
    /** 引导操作第3次 */
    private LinearLayout guideLayout3;

    /** 当前选中的tab */
    private int selectedTab = 0;

    /**
     * Its background is one of two drawables, chosen in initViews by
     * LocaleChannels.isDomesticLocale.
     */
    private LinearLayout headerLayout;
    /** 第一次使用app */
    private FrameLayout firstStartLayout;
    private TextView firstStartText;
    private Button actionButton;

    /** 连接时间 */
    private Long connectTimestamp = 0L;
    /** 是否显示断开连接弹窗 */
    private boolean isShowDialog = false;

    /**
     * Wall-clock milliseconds of the latest minute tick; it is only logged.
     */
    private Long lastTimeTick = 0L;
    /**
     * Holds TIME_TICK and TIME_CHANGED; registered with timeReceiver in onCreate and unregistered
     * in onDestroy.
     */
    private IntentFilter timeFilter;
    private TimeChangeReceiver timeReceiver;

    /** 是否停止 */
    private boolean isStop = false;

    /** 是否待显示评分弹窗 */
    private boolean isRatePrepare = false;

    private ArrayList<FavoriteBean> favoriteList = new ArrayList<>();

    /** 选中的appId */
    private String selectedAppId = "";

    /**
     * Index of selectedAppId in the latest app list, or -1 when it was not found; the delayed
     * runnable of event 12013 hands it to the home fragment.
     */
    private int selectedAppPosition = -1;

    /**
     * Re-checks the stored tokens of the connected TV on every system minute tick and on every
     * clock change. Stored token times are in seconds and are compared with
     * currentTimeMillis()/1000. Without a connected device, or without a stored record for its
     * MAC, both branches do nothing.
     */
    private class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_TICK:
                    // Records the tick time for the log line only; nothing else reads it.
                    lastTimeTick = System.currentTimeMillis();
                    Logger.info(TAG, "onReceive ==> " + String.valueOf(lastTimeTick));
                    if (SdkManager.getInstance().getConnectedDevice() != null) {
                        DeviceBean deviceBean4 = SdkManager.getInstance().getConnectedDevice();
                        // findByMac can return several records; only the first is used.
                        List<DeviceConnectBean> deviceConnectBeans4 = DeviceConnectStore.getInstance().findByMac(deviceBean4.getMac());
                        if (!CollectionUtil.isEmptyList(deviceConnectBeans4)) {
                            DeviceConnectBean deviceConnectBean2 = deviceConnectBeans4.get(0);
                            // Refreshes the access token once two thirds of its lifetime have
                            // passed. Example: issued at t seconds with a 30-day duration gives t
                            // + 30/3*2*24*3600 = t + 1,728,000 s, so the refresh is pushed from
                            // day 20 on. Because this runs every minute, the push repeats each
                            // minute until the stored time changes.
                            if (deviceConnectBean2.getAccessToken_Time() + deviceConnectBean2.getAccessToken_duration_day() / 3f * 2f * 24f * 3600f - System.currentTimeMillis() / 1000 <= 0) {
                                Logger.info(TAG, "No again connect auto_refresh_token ===> true");
                                SdkMqttPublishManager.getInstance().pushRefreshToken(deviceConnectBean2.getRefreshToken());
                            }
                        }
                    }
                    break;
                // After a clock change, elapsed-time checks can jump, so the refresh token's
                // expiry is checked before the access token's.
                case Intent.ACTION_TIME_CHANGED:
                    Logger.info(TAG, "No again connect auto_refresh_token_1 ===> true");
                    if (SdkManager.getInstance().getConnectedDevice() != null) {
                        DeviceBean deviceBean3 = SdkManager.getInstance().getConnectedDevice();
                        List<DeviceConnectBean> deviceConnectBeans3 = DeviceConnectStore.getInstance().findByMac(deviceBean3.getMac());
                        if (!CollectionUtil.isEmptyList(deviceConnectBeans3)) {
                            DeviceConnectBean deviceConnectBean22 = deviceConnectBeans3.get(0);
                            // The refresh token has fully expired when its time plus
                            // duration_day*86,400 s is not in the future (7 days gives 604,800 s).
                            // Its record is then deleted instead of refreshed.
                            if (deviceConnectBean22.getRefreshToken_Time() + deviceConnectBean22.getRefreshToken_duration_day() * 24 * 3600 - System.currentTimeMillis() / 1000 <= 0) {
                                DeviceConnectStore.getInstance().delete(deviceConnectBean22);
                                Logger.info(TAG, "Token clear === true");
                            } else {
                                // Same two-thirds rule as the minute tick, applied only while the
                                // refresh token is still valid.
                                if (deviceConnectBean22.getAccessToken_Time() + deviceConnectBean22.getAccessToken_duration_day() / 3f * 2f * 24f * 3600f - System.currentTimeMillis() / 1000 <= 0) {
                                    Logger.info(TAG, "No again connect auto_refresh_token_2 ===> true");
                                    SdkMqttPublishManager.getInstance().pushRefreshToken(deviceConnectBean22.getRefreshToken());
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 账户信息回调 */
    private AccountCallback accountCallback = new AccountCallback() {
        // Results that arrive while the activity is finishing are dropped. On success is_verify is
        // stored as true only for isVerify == 1, and event 3000 refreshes the folders, the account
        // tab and the navigation icon. Error 202010 opens the sign-out dialog, and other failures
        // are ignored.
        @Override
        public void onAccountInfo(boolean result, int errorCode, int isVerify) {
            super.onAccountInfo(result, errorCode, isVerify);
            if (isFinishing()) {
                return;
            }

            if (result) {
                PrefsUtils.putBoolean(context, "is_verify", isVerify == 1);
                EventBus.getDefault().post(new IntegerCodedValue(3000));
            } else if (errorCode == 202010) {
                showSignOutDialog();
            }
        }

        @Override
        public void onSignOutResult(boolean result, int errorCode) {
            super.onSignOutResult(result, errorCode);
            if (isFinishing()) {
                return;
            }

            // Closes the progress message that showConfirmDialog opened before signing out,
            // whatever the result.
            DialogHelper.dismissDialog();

            if (result) {
                EventBus.getDefault().post(new IntegerCodedValue(3000));
            } else {
                // 202010 goes to the blocking sign-out dialog; any other failure only shows an
                // error snackbar.
                if (errorCode == 202010) {
                    showSignOutDialog();
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar(U6MainActivity.this, getString(2131624758));
                }
                Logger.info("sign out failed");
            }
        }
    };

    /** 云端数据同步回调 */
    private DataCallback syncCallback = new DataCallback<Object>() {
        @Override
        public void onRoleIcons(boolean result, int errorCode, JSONArray datas) {
            super.onRoleIcons(result, errorCode, datas);
            if (isFinishing()) {
                return;
            }

            if (result && datas != null && datas.length() > 0) {
                // The new role id is the current time in milliseconds turned into a decimal
                // string.
                String uploadRoleId = System.currentTimeMillis() + "";
                try {
                    JSONObject roleInfo = (JSONObject) datas.get(0);
                    if (roleInfo != null && (roleInfo.optJSONObject("passback") != null)) {
                        try {
                            // optJSONObject returns the stored child object, so this put edits the
                            // same passback that uploadRole sends. If the put throws, the upload
                            // still runs without the name change.
                            roleInfo.optJSONObject("passback").put("name", getAccountName());
                        } catch (JSONException e) {
                            Logger.error("JSONException");
                        }
                        CloudDataManager.getInstance().uploadRole(context, uploadRoleId, roleInfo.optJSONObject("passback"), roleInfo.optString("typeCode"), syncCallback);
                    }
                } catch (JSONException e) {
                    Logger.error("JSONException");
                }
            }
        }

        @Override
        public void onUploadRole(boolean result, int errorCode) {
            super.onUploadRole(result, errorCode);
            if (isFinishing()) {
                return;
            }
            CloudDataManager.getInstance().queryAllDirs(context, null);
        }

        @Override
        public void onAllFavorites(boolean result, int errorCode, int totalCount, ArrayList<FavoriteBean> favoriteList) {
            // The parameter shadows the field of the same name, so the field is written through
            // U6MainActivity.this.
            super.onAllFavorites(result, errorCode, totalCount, favoriteList);
            if (isFinishing()) {
                return;
            }

            if (result && !CollectionUtil.isEmptyList(favoriteList)) {
                if (favoriteList.size() > 50) {
                    // subList is a view of the caller's list, so it is copied into a new ArrayList
                    // before being kept.
                    U6MainActivity.this.favoriteList = new ArrayList<>(favoriteList.subList(0, 50));
                } else {
                    U6MainActivity.this.favoriteList = favoriteList;
                }
            }
            CloudDataManager.getInstance().queryRoleIcons(context, syncCallback);
        }

        @Override
        public void onRoles(boolean result, int errorCode, int totalCount, JSONArray datas) {
            super.onRoles(result, errorCode, totalCount, datas);
            Logger.info("IMPORTANT_HTTP_RESPONSE_TIPS", "U6MainActivity success == " + result + ",errorCode == " + errorCode + isFinishing() + ",dialog == ");
            DialogHelper.dismissDialog();
            if (isFinishing()) {
                return;
            }

            // With roles present, directories are re-queried only when the stored role id differs
            // from the one read just before this query. With no roles, the old-favourites
            // migration starts: queryAllFavoritesOld, onAllFavorites, queryRoleIcons, onRoleIcons,
            // uploadRole, onUploadRole, queryAllDirs.
            if (result) {
                if (datas != null && datas.length() > 0) {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:has profile list");
                    // accountRoleId is assigned in refreshAccountState just before queryAllRoles
                    // is issued with this callback, so it is set whenever this branch runs.
                    if (!accountRoleId.equals(PrefsUtils.getString2(context, "account_role_id", ""))) {
                        CloudDataManager.getInstance().queryAllDirs(context, null);
                    }
                } else {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:no profile list");
                    CloudDataManager.getInstance().queryAllFavoritesOld(context, 0, syncCallback);
                }
            }
        }

        @Override
        public void onUploadDir(boolean result, int errorCode) {
            super.onUploadDir(result, errorCode);
            if (isFinishing()) {
                return;
            }

            if (result && errorCode == 0) {
                if (!CollectionUtil.isEmptyList(favoriteList)) {
                    CloudDataManager.getInstance().uploadFavList(context,
                            PrefsUtils.getString2(context, "account_role_id", ""),
                            PrefsUtils.getString2(context, "account_role_default_folder_id", ""),
                            favoriteList, syncCallback);
                } else {
                    CloudDataManager.getInstance().queryAllDirs(context, null);
                }
            }
        }

        @Override
        public void onUploadFav(boolean result, int errorCode) {
            super.onUploadFav(result, errorCode);
            if (result && errorCode == 0) {
                List<String> iconList = new ArrayList<>();
                List<String> programIdList = new ArrayList<>();
                // Example: 120 cached favourites give indices 0 to 49 in both lists; an empty
                // field leaves both lists empty.
                if (favoriteList != null && favoriteList.size() > 0) {
                    // 最多取50个
                    int maxNum = favoriteList.size();
                    if (maxNum > 50) {
                        maxNum = 50;
                    }
                    for (int i = 0; i < maxNum; i++) {
                        iconList.add(favoriteList.get(i).getFrontPic());
                        programIdList.add(favoriteList.get(i).getProgram_id());
                    }
                }
                // Empty lists are sent as null rather than as empty lists; the folder name comes
                // from a string resource.
                CloudDataManager.getInstance().modifyDir(context, PrefsUtils.getString2(context, "account_role_id", ""),
                        CollectionUtil.isEmptyList(iconList) ? null : iconList,
                        PrefsUtils.getString2(context, "account_role_default_folder_id", ""), context.getResources().getString(2131624378),
                        CollectionUtil.isEmptyList(programIdList) ? null : programIdList,
                        syncCallback);
            }
        }

        @Override
        public void onModifyDir(boolean result, int errorCode) {
            super.onModifyDir(result, errorCode);
            if (isFinishing()) {
                return;
            }
            EventBus.getDefault().post(new IntegerCodedValue(3000));
        }
    };

    /** 消息处理Handler */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_MESSAGE:
                    String jsonString = (String) msg.obj;
                    autoConnectFromMessage(jsonString);
                    break;
                case CONNECT_FAIL:
                    handleConnectFail();
                    break;
                case SHOW_RATE_DIALOG:
                    showRateDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /** app列表隐藏动画 */
    private Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Animation animation = AnimationUtils.loadAnimation(context, 2130771980);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // INVISIBLE rather than GONE, so the strip keeps its layout space while
                        // hidden.
                        appListLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                appListLayout.startAnimation(animation);
            }
        }
    };

    /** app list回调 */
    private ResultCallback<List<AppBean>> appListCallback = new ResultCallback<List<AppBean>>() {
        @Override
        public void onResult(List<AppBean> appList) {
            U6MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtil.isEmptyList(appList)) {
                        Logger.info(TAG, "mCallbackAll 1 appId:" + selectedAppId);

                        // Reset first, so a position left over from an earlier list is never
                        // reused when the app is missing now.
                        selectedAppPosition = -1;
                        for (int i = 0, size = appList.size(); i < size; i++) {
                            AppBean bean = appList.get(i);
                            if (bean != null && bean.getAppId().equals(selectedAppId)) {
                                selectedAppPosition = i;
                                break;
                            }
                        }

                        Logger.info(TAG, "mCallbackAll 2 position:" + selectedAppPosition);

                        if (selectedAppPosition != -1) {
                            DeviceBean deviceBean = SdkManager.getInstance().getConnectedDevice();
                            String mac = deviceBean != null ? deviceBean.getMac() : "";
                            // A fresh adapter is built with the connected device's MAC, or "" when
                            // nothing is connected, and the selected position.
                            appAdapter = new AppAdapter2(context, mac, selectedAppPosition);
                            appAdapter.setItems((ArrayList<AppBean>) appList);
                            appRecyclerView.setAdapter(appAdapter);

                            if (appList.size() > selectedAppPosition) {
                                appRecyclerView.smoothScrollToPosition(selectedAppPosition);
                            }

                            appListLayout.setVisibility(View.VISIBLE);

                            // Schedules the strip to animate out one second after it appears.
                            if (animationHandler != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                animationHandler.sendMessageDelayed(msg, 1000);
                            }
                        }
                    } else {
                        Logger.debug(TAG, "run:  result is empty");
                    }
                }
            });
        }
    };

    /** 设备列表回调 */
    private ResultCallback<List<DeviceBean>> deviceListCallback = new ResultCallback<List<DeviceBean>>() {
        @Override
        public void onResult(List<DeviceBean> devices) {
            U6MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deviceList = (ArrayList<DeviceBean>) devices;

                    DeviceSearchManager.getInstance().setConnectedList(deviceList);

                    refreshHome(true);
                    showConnectingDialog();
                }
            });
        }
    };

    // ===== Fragment操作 =====

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // The fragments are only created here; switchTab adds each to the container the first time
        // its tab is chosen, which is what the -1 states mark.
        fragmentManager = getSupportFragmentManager();
        tabFragments.clear();

        tabStates.put(2131624650, -1);
        tabStates.put(2131624798, -1);
        tabStates.put(2131624692, -1);

        homeFragment = new HomePagerFragment();
        tabFragments.put(2131624650, homeFragment);

        tabFragments.put(2131624798, new PlaceholderFragment());

        controlFragment = new AccountFragment();
        tabFragments.put(2131624692, controlFragment);
    }

    /**
     * 设置导航监听
     */
    private void setupNavigation() {
        if (navigationView != null) {
            // Position 0 resyncs the home input lock before switching, and position 2 refreshes
            // the account with isIconLoad true, which can show a progress message when no role id
            // is stored yet.
            navigationView.setOnClickListener(new CustomNavigationView.OnTabSelectListener() {
                @Override
                public void onTabSelected(int position, int tabId) {
                    selectedTab = position;
                    if (position == 0) {
                        if (homeFragment != null) {
                            homeFragment.syncInputLock();
                        }
                    }
                    switchTab(position, tabId);

                    if (position == 2) {
                        refreshAccountState(true);
                    }
                    Logger.debug("setSelectTabPosition == " + getString(tabId));
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            if (homeFragment != null && homeFragment.isChartActive()) {
                homeFragment.finishEdit(false);
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue value) {
        Logger.debug("type == " + value.getCode());
        switch (value.getCode()) {
            case 1001:
                Logger.info("==================dlnatest wifi is connect ");
                // The search is started through both overloads, the first with the application
                // context.
                DeviceSearchManager.getInstance().startSearch(getApplicationContext());
                DeviceSearchManager.getInstance().startSearch();
                break;

            case 1002:
                Logger.info("==================dlnatest wifi is not connect");
                // Tears down the MQTT link, the connected device and the found-device list, then
                // resyncs the home input lock with that empty state.
                MainMqttClient.getInstance().disconnect2();
                SdkManager.getInstance().clearConnectedDevice();
                DeviceSearchManager.getInstance().clearDevices();
                if (homeFragment != null) {
                    homeFragment.syncInputLock();
                }
                break;

            case 1004:
                refreshHome(false);
                break;

            case 1006: {
                // 连接成功，关闭连接弹窗
                dismissDialog(connectingDialog);
                dismissDialog(connectFailDialog);

                // Cancels the 10 s connect-fail timer armed by showConnectingDialog, so a late
                // failure dialog cannot follow a success. isShowDialog arms the disconnect dialog
                // for a later 1008 event.
                removeMessages(CONNECT_FAIL);
                isShowDialog = true;
                if (disconnectDialog != null && SdkManager.getInstance().getConnectedDevice() != null && disconnectDialog.isShowing()) {
                    disconnectDialog.dismiss();
                }
                // Stored in seconds, the same unit as the token times.
                connectTimestamp = System.currentTimeMillis() / 1000;

                DeviceSearchManager.getInstance().setCurrentDevice(SdkManager.getInstance().getConnectedDevice());

                RemoteKeySender.getInstance().initDeviceMsg();

                refreshHome(false);

                DeviceBean deviceBean = SdkManager.getInstance().getConnectedDevice();
                if (deviceBean != null) {
                    String str = context.getResources().getString(2131624511, deviceBean.getTv_name());

                    SnackbarHelper.getInstance().showNormalSnackbar(U6MainActivity.this, str);

                    List<DeviceConnectBean> deviceConnectBeans = DeviceConnectStore.getInstance().findByMac(deviceBean.getMac());
                    if (!CollectionUtil.isEmptyList(deviceConnectBeans)) {
                        DeviceConnectBean deviceConnectBean = deviceConnectBeans.get(0);

                        // Same two-thirds access-token rule as TimeChangeReceiver, but with a
                        // strict < 0, so it fires one second later than the receiver's <= 0.
                        if ((deviceConnectBean.getAccessToken_Time() + deviceConnectBean.getAccessToken_duration_day() / 3f * 2f * 24f * 3600f - System.currentTimeMillis() / 1000) < 0) {
                            Logger.info(TAG, "auto_refresh_token ===> true");

                            SdkMqttPublishManager.getInstance().pushRefreshToken(deviceConnectBean.getRefreshToken());
                        }
                    }
                }

                setEditMode(false);

                if (homeFragment != null) {
                    homeFragment.initPages();
                }

                // Counts successful connections until connect_device_rate is set. The prompt
                // appears on the 3rd, 10th and 30th connection, and the 30th also sets the flag,
                // so counting stops. Example: a stored 9 becomes 10 and prompts. While stopped,
                // isRatePrepare defers the prompt to onResume.
                if (!PrefsUtils.getBoolean2(this, "connect_device_rate", false)) {
                    int count = PrefsUtils.getInt2(this, "connect_device_num", 0) + 1;
                    Logger.info(TAG, "num ===> " + count);
                    PrefsUtils.putInt(this, "connect_device_num", count);
                    if (count == 3 || count == 10 || count == 30) {
                        if (count == 30) {
                            PrefsUtils.putBoolean(this, "connect_device_rate", true);
                        }
                        if (!isStop) {
                            showRateDialog();
                        } else {
                            isRatePrepare = true;
                        }
                    }
                }
                Logger.info(TAG, "isShowDialog ===> " + isShowDialog);

                Logger.info("TEST_LOG", "main page:DEVICE_CONNECTED_SUCCESS ==>");
                LoginEachOtherHandler.getInstance().requestLoginEachOther(deviceBean);

                SdkMqttPublishManager.getInstance().getVolume();
                DeviceBean bean = DeviceSearchManager.getInstance().refreshCurrentDevice();
                // A device that passes isModelAtLeast60 turns vidaaSupport on; no device, or an
                // older protocol, turns it off.
                if (bean != null && DeviceProfile.getInstance().isModelAtLeast60(bean.getTransport_protocol())) {
                    vidaaSupport = true;
                } else {
                    vidaaSupport = false;
                }
                if (controlFragment != null) {
                    controlFragment.refreshAll();
                }
                if (navigationView != null) {
                    navigationView.updateAccountIcon(vidaaSupport);
                }
                break;
            }

            case 1007:
                LocalDataStore.getInstance().getDevices(deviceListCallback);
                break;

            case 1008:
                // Clears icon URL timestamps. The disconnect dialog appears only after an earlier
                // successful connection, with nothing connected now and the activity not stopped.
                // isShowDialog is then cleared, so each connection produces at most one such
                // dialog.
                AppIconCache.getInstance().setUrlTimestamps(new HashMap<>());
                // 页面显示时才弹断开连接dialog
                if (isShowDialog && SdkManager.getInstance().getConnectedDevice() == null && !isStop) {
                    showDisconnectDialog();
                    isShowDialog = false;
                }
                // While StateHolder is not enabled, a pending device switch is retried with the
                // wanted device, and the device list reload then runs deviceListCallback.
                if (!StateHolder.getInstance().isEnabled()) {
                    if (MqttCallbackHandler.getInstance().isWantConnectDevicePending()) {
                        Logger.info(TAG, "connectTv ===> \u5207\u6362\u8bbe\u5907\u8fde\u63a5\u6216\u8005\u56e0\u4e3a\u5f02\u5e38\u65ad\u5f00\u8fde\u63a5");
                        connectToDevice(SdkManager.getInstance().getWantConnectDevice());
                    }
                    LocalDataStore.getInstance().getDevices(deviceListCallback);
                }
                Logger.info(TAG, "isShowDialog " + isShowDialog);
                break;

            case 1009:
                // Cancels the pending 10 s timer and shows the failure dialog at once;
                // handleConnectFail is one-shot, so repeated failures show it only once.
                removeMessages(CONNECT_FAIL);
                handleConnectFail();
                Logger.info("connect fail");
                SdkManager.getInstance().clearWantDevice();
                break;

            case 1010:
                LocalDataStore.getInstance().getDevices(deviceListCallback);
                break;

            case 1025:
                ActivityLauncher.openSecurity(this);
                break;

            case 1029:
                ToastHelper.getInstance().showToastRes(this, 2131624702);
                break;

            case 1032:
                // Re-runs device id reporting and the whole of initData, which reloads devices,
                // domains, the API script, log parameters and account state.
                reportMdeviceId();
                initData();
                RemoteKeySender.getInstance().initDeviceMsg();
                ReportHelper.sendEventSwitchReport(context, true);
                break;

            case 1036:
                // 1036 and 1037 record Bluetooth on or off in DeviceState; turning it off also
                // drops the BLE link. 1038 and 1039 do the same for GPS.
                DeviceState.getInstance().bleEnabled = true;
                EventBus.getDefault().post(new IntegerCodedValue(1040));
                break;

            case 1037:
                DeviceState.getInstance().bleEnabled = false;
                Logger.error("MFTE_INFO_BLUE", "BLUETOOTH_CLOSE");
                EventBus.getDefault().post(new IntegerCodedValue(1041));
                FteBleManager.getInstance(context).disconnectBle();
                break;

            case 1038:
                DeviceState.getInstance().gpsEnabled = true;
                EventBus.getDefault().post(new IntegerCodedValue(1042));
                break;

            case 1039:
                DeviceState.getInstance().gpsEnabled = false;
                Logger.error("MFTE_INFO_BLUE", "GPS_CLOSE_FOR_DEVICE");
                EventBus.getDefault().post(new IntegerCodedValue(1043));
                FteBleManager.getInstance(context).disconnectBle();
                break;

            case 1054:
                if (homeFragment != null) {
                    homeFragment.refreshFolders();
                }
                if (controlFragment != null) {
                    controlFragment.updateFavoritesCount();
                }
                break;

            case 1055:
            case 1056:
            case 3000:
                if (homeFragment != null) {
                    homeFragment.refreshFolders();
                }
                if (controlFragment != null) {
                    controlFragment.refreshAll();
                }
                if (navigationView != null) {
                    navigationView.updateAccountIcon(vidaaSupport);
                }
                break;

            case 1062:
                // Guide 3 shows only until the user taps it, which stores APP_GUIDE_3 as false.
                if (PrefsUtils.getBoolean2(context, "APP_GUIDE_3", true)) {
                    guideLayout3.setVisibility(View.VISIBLE);
                }
                break;

            case 1069:
                // Posted by fillLogReportParams when the TV version is still empty, so the area
                // code is filled later through getRegistState.
                LogReportParam.getInstance().setAreacode(getRegistState());
                break;

            case 1071:
                if (homeFragment != null) {
                    homeFragment.syncInputLock();
                }
                break;

            case 1072:
                SnackbarHelper.getInstance().showNormalSnackbar(this, getString(2131624334));
                break;

            case 1076:
                // The flag lets autoConnectFromList retry once, after 2 s, when no matching device
                // is online yet.
                autoConnectPending = true;
                if (disconnectDialog != null && disconnectDialog.isShowing()) {
                    disconnectDialog.dismiss();
                }
                Logger.info("autoConnectTV from VIDAA_APP_FTE_FINISH_TOCONNECT");
                autoConnectFromList();
                break;

            case 3002:
                showConfirmDialog();
                break;

            case 3003:
                refreshAccountState(false);
                break;

            case 3004:
                AccountApi.fetchAccountInfo(context, accountCallback);
                break;

            case 12007:
                Logger.debug("APP_RUNTIME_START");
                RuntimeTimer.getInstance().startTimer(this);
                break;

            case 12008:
                Logger.debug("APP_RUNTIME_PAUSE");
                RuntimeTimer.getInstance().pauseTimer(this);
                break;

            case 12009:
                Logger.debug("APP_EDIT_ING");

                // Editing dims the navigation bar to 30% alpha, marks it as editing and locks home
                // input; 12010 and 12011 undo these pieces separately.
                setEditMode(true);
                updateHomeEditable();

                if (homeFragment != null) {
                    Logger.debug("APP_EDIT_ING mHomeMainFragment != null");
                    homeFragment.setInputLocked(true);
                } else {
                    Logger.debug("APP_EDIT_ING mHomeMainFragment == null");
                }
                break;

            case 12010:
                Logger.debug("APP_EDIT_DONE");

                setEditMode(false);
                updateHomeEditable();
                break;

            case 12011:
                Logger.debug("APP_EDIT_DONE");

                if (homeFragment != null) {
                    Logger.debug("APP_EDIT_ING mHomeMainFragment != null");
                    homeFragment.setInputLocked(false);
                } else {
                    Logger.debug("APP_EDIT_ING mHomeMainFragment == null");
                }
                break;

            case 12012:
                Logger.debug("APP_EDIT_OVER");

                // Acts only while the home fragment is in chart mode: it leaves editing, unlocks
                // input and refreshes the home overlay. handleIntentScheme posts this before
                // moving to the account tab.
                if (homeFragment != null && homeFragment.isChartActive()) {
                    setEditMode(false);
                    updateHomeEditable();
                    if (homeFragment != null) {
                        Logger.debug("APP_EDIT_OVER mHomeMainFragment != null");
                        homeFragment.setInputLocked(false);
                    } else {
                        Logger.debug("APP_EDIT_OVER mHomeMainFragment == null");
                    }
                    refreshHome(true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue value) {
        super.onCodeEvent(value);
        switch (value.code) {
            case 1003:
                // Auto-connect on this event runs only while TvStateManager reports the screen on,
                // and showDisconnectDialog turns that off while it is showing.
                if (TvStateManager.getInstance().isScreenOn()) {
                    Logger.debug("autoConnectTV from DEVICE_ONLINE_MSG");
                    autoConnectByDevice(value.getValue());
                }
                break;
            case 1005:
                if (TvStateManager.getInstance().isScreenOn()) {
                    Logger.debug("autoConnectTV from DEVICE_DLNA_ONLINE");
                }
                break;
            case 1011:
                TvStateManager.getInstance().handleStateChange(value.getValue());
                break;
            case 1013:
                TvStateManager.getInstance().parseVolumeInfo(value.getValue());
                break;
            case 1015:
                TvStateManager.getInstance().handleBwsInput(value.getValue());
                break;
            case 1020:
                TvStateManager.getInstance().handleSourceSignal(value.getValue());
                break;
            case 1022:
                // Icon updates are applied only while the recommended-app strip is visible; the
                // payload is parsed as an AppBean.
                if (appListLayout != null && appListLayout.getVisibility() == View.VISIBLE) {
                    updateAppIcon(JsonUtils.fromJson(value.getValue(), AppBean.class));
                }
                break;
            case 1046:
            case 1047:
                if (controlFragment != null) {
                    controlFragment.refreshAll();
                }
                break;
            case 1053:
                navigationView.setSelectPosition(2);
                break;
            case 1058:
                navigationView.setSelectPosition(0);
                // The home page is chosen 200 ms after switching to tab 0, through a newly created
                // Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeFragment != null) {
                            homeFragment.selectPage(1);
                        }
                    }
                }, 200);
                break;
            case 1059:
                // Unread messages (read flag 0) are loaded on the thread pool. The profile dot is
                // updated on the UI thread: it is shown only when unread messages exist, a current
                // device is known and an account token is stored.
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        LocalDataStore.getInstance().getMessagesByRead(0, new ResultCallback<List<MessageBean>>() {
                            @Override
                            public void onResult(List<MessageBean> messages) {
                                U6MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CollectionUtil.isEmptyList(messages)) {
                                            navigationView.setProfilePoint(false);
                                        } else {
                                            navigationView.setProfilePoint(DeviceSearchManager.getInstance().refreshCurrentDevice() != null
                                                    && !TextUtils.isEmpty(PrefsUtils.getString2(context, "account_token", "")));
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            case 1060:
                navigationView.setSelectPosition(1);
                break;
            case 1067:
                openHotel();
                break;
            case 1085:
                Logger.debug("autoConnectTV from DEVICE_AUTO_CONNECT");
                // The empty JSON takes the branch of autoConnectByDevice that schedules an
                // auto-connect without a specific device.
                autoConnectByDevice("");
                break;
            case 12001:
                LoginEachOtherHandler.getInstance().handleLoginEachOther(this, context, value.getValue());
                break;
            case 12003:
            case 12014:
                navigationView.setSelectPosition(0);
                break;
            case 12013: {
                // Stores the chosen app id, loads that device's apps into appListCallback and
                // moves to the home tab. After 200 ms the home fragment gets page 0 and whatever
                // selectedAppPosition holds at that moment.
                selectedAppId = value.getValue();
                DeviceBean deviceBean = SdkManager.getInstance().getConnectedDevice();
                String mac = deviceBean != null ? deviceBean.getMac() : "";
                LocalDataStore.getInstance().getApps(mac, appListCallback);
                navigationView.setSelectPosition(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeFragment != null) {
                            homeFragment.selectPage(0);
                            homeFragment.setChartMode(selectedAppPosition);
                        }
                    }
                }, 200);
                break;
            }
            default:
                break;
        }
    }

    /** 评分弹窗 */
    private void showRateDialog() {
        // Refuses a second copy while one is showing. Opening clears the deferred flag, so
        // onResume does not queue it again.
        if (ratingDialog != null && ratingDialog.isShowing()) {
            return;
        }
        isRatePrepare = false;
        ratingDialog = new MessageDialog(context);
        ratingDialog.setContentNoIconWithSecond(getResources().getString(2131624791),
                getResources().getString(2131624789),
                getResources().getString(2131624788),
                getResources().getString(2131624790));
        // Rating stores connect_device_rate, which also stops the connection counter in event
        // 1006; the second button only dismisses, so the next threshold can prompt again.
        ratingDialog.setFirstListener(view -> {
            PrefsUtils.putBoolean(this, "connect_device_rate", true);

            ActivityLauncher.openAppStoreRate(view.getContext());
            ratingDialog.dismiss();
        });
        ratingDialog.setSecondListener(view -> ratingDialog.dismiss());
        ratingDialog.show();
    }

    /** 登出确认弹窗 */
    private void showConfirmDialog() {
        // Confirming shows a progress message and starts sign-out; onSignOutResult closes that
        // progress and handles the outcome.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new MessageDialog(context);
        confirmDialog.setContentWithIcon(getResources().getString(2131624667),
                getResources().getString(2131624825), -1,
                getResources().getString(2131624667),
                getResources().getString(2131624322));
        confirmDialog.setFirstListener(view -> {
            DialogHelper.showProgressMessage(context, getString(2131624734));
            AccountApi.signOut(context, accountCallback);
            confirmDialog.dismiss();
        });
        confirmDialog.setSecondListener(view -> confirmDialog.dismiss());
        confirmDialog.show();
    }

    /** 首次启动时的日志上报提示 */
    private void showLogReportDialog() {
        // Shown once per installation: the flag is written as false right after the dialog opens.
        if (PrefsUtils.getBoolean2(this, "log_report_is_first", true)) {
            logReportDialog = new LogReportDialog(context);
            logReportDialog.show();
            PrefsUtils.putBoolean(this, "log_report_is_first", false);
        }
    }

    private void registerSessionListeners() {
        // Registers this activity with AppInfo and sets it as the top context.
        AppInfo.getInstance().init(this);
        AppInfo.getInstance().setTopContext(this);
    }

    /**
     * refreshPermissionStatus
     */
    private void updatePermissionStates() {
        // Refreshed on every onResume. From Android 12, Bluetooth scanning needs the runtime
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions, so that flag is checked only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            DeviceState.getInstance().locationEnabled = PermissionUtils.hasAllPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});

            DeviceState.getInstance().gpsEnabled = DeviceState.getInstance().checkGpsEnabled(this);

            DeviceState.getInstance().bleEnabled = DeviceState.getInstance().checkBleEnabled(this);

            DeviceState.getInstance().bleScanEnabled = PermissionUtils.hasAllPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DeviceState.getInstance().locationEnabled = PermissionUtils.hasAllPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});

            DeviceState.getInstance().gpsEnabled = DeviceState.getInstance().checkGpsEnabled(this);

            DeviceState.getInstance().bleEnabled = DeviceState.getInstance().checkBleEnabled(this);

            DeviceState.getInstance().bleScanEnabled = true;
        } else {
            // Before Android 6 there are no runtime permissions, so location and GPS are taken as
            // enabled and only Bluetooth is really checked.
            DeviceState.getInstance().locationEnabled = true;
            DeviceState.getInstance().gpsEnabled = true;
            DeviceState.getInstance().bleEnabled = DeviceState.getInstance().checkBleEnabled(this);
            DeviceState.getInstance().bleScanEnabled = true;
        }
    }

    /** ===== 初始化部分 ===== */

    /**
     * 初始化数据
     */
    private void initData() {
        // syncTvInfo only queues work on the thread pool, so the CloudApi fields it sets may still
        // be unset when fillLogReportParams runs a few steps later.
        syncTvInfo();

        LocalDataStore.getInstance().getDevices(deviceListCallback);

        CloudApi.retrieveDomainDetail(this);

        loadApiService();

        initLogReport();

        fillLogReportParams();

        loadStateList();

        refreshAccountState(false);
    }

    /**
     * syncTvInfo
     */
    private void syncTvInfo() {
        // Copies the current device's country, model, language and TV version into CloudApi's
        // static fields on a pool thread. Empty values keep what was there before. The session is
        // refreshed only when an account token is stored.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = DeviceSearchManager.getInstance().refreshCurrentDevice();

                if (!TextUtils.isEmpty(PrefsUtils.getString2(U6MainActivity.this, "account_token", ""))) {
                    AccountApi.refreshSession(U6MainActivity.this, 0, null, false, "", "", "");
                }

                if (deviceBean != null) {
                    if (!TextUtils.isEmpty(deviceBean.getCountry())) {
                        CloudApi.locale = deviceBean.getCountry();
                    }
                    if (!TextUtils.isEmpty(deviceBean.getModel_name())) {
                        CloudApi.model = deviceBean.getModel_name();
                    }
                    if (!TextUtils.isEmpty(deviceBean.getLanguage())) {
                        CloudApi.defaultLanguage = deviceBean.getLanguage();
                    }
                    if (!TextUtils.isEmpty(deviceBean.getTv_version())) {
                        CloudApi.remark = deviceBean.getTv_version();
                    }
                }
            }
        });
    }

    /**
     * onActivityResult
     *
     * @param requestCode request Code
     * @param resultCode result Code
     * @param data result Data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode picks the handler; the helpers then decide by resultCode and the returned
        // extras.
        super.onActivityResult(requestCode, resultCode, data);

        Logger.info("requestCode === " + requestCode + ",resultCode == " + resultCode);

        switch (requestCode) {
            case 1002:
                handleDeleteAccountResult(resultCode, data);
                break;

            case 1005:
                CloudApi.retrieveDomainDetail(this);
                handleActiveResult(data, resultCode);
                refreshAccountState(false);
                break;

            case 1006:
                CloudApi.retrieveDomainDetail(this);
                handleAccountResult(resultCode, data);
                break;

            case 1007:
                if (controlFragment != null) {
                    controlFragment.updateHeader();
                    controlFragment.updateUserName();
                }
                handleResetPassResult(resultCode, data);
                handleDeleteAccountResult(resultCode, data);
                break;

            case 1008:
                handleResetPassResult(resultCode, data);
                break;

            case 1010:
                if (controlFragment != null) {
                    controlFragment.updateHeader();
                    controlFragment.updateUserName();
                }
                break;

            case 1011:
                if (controlFragment != null) {
                    controlFragment.updateHeader();
                    controlFragment.updateUserName();
                }
                break;

            default:
                break;
        }
    }

    /**
     * handleAccountResult
     * @param resultCode result Code
     * @param data result Data
     */
    private void handleAccountResult(int resultCode, Intent data) {
        // Registration (1006 with account_register), plain sign-in (1005) and password reset (1008
        // with account_reset_pass) each refresh the account; only the reset also shows a toast.
        if (resultCode == 1006 && data != null) {
            boolean isRegister = data.getBooleanExtra("account_register", false);
            if (isRegister) {
                refreshAccountState(false);
            }
        } else if (resultCode == 1005) {
            refreshAccountState(false);
        } else if (resultCode == 1008 && data != null) {
            boolean isResetPass = data.getBooleanExtra("account_reset_pass", false);
            if (isResetPass) {
                refreshAccountState(false);
                ToastHelper.getInstance().showToastResWithGravity(context, 2131624806, Gravity.BOTTOM);
            }
        }
    }

    /**
     * handleResetPassResult
     * @param resultCode result Code
     * @param data result Data
     */
    private void handleResetPassResult(int resultCode, Intent data) {
        // Does nothing without data. A confirmed reset only toasts. A changed password refreshes
        // the account and reopens login with password info. Any other result with data just
        // refreshes the account.
        if (data != null) {
            if (resultCode == 1008 && data.getBooleanExtra("account_reset_pass", false)) {
                ToastHelper.getInstance().showToastResWithGravity(context, 2131624806, Gravity.BOTTOM);
            } else if (resultCode == 1003 && data.getBooleanExtra("change_pass_result", false)) {
                refreshAccountState(false);
                ActivityLauncher.openLoginWithPassInfo(context, true);
            } else {
                refreshAccountState(false);
            }
        }
    }

    /**
     * refreshAccountState
     *
     * @param isIconLoad icon Load
     */
    private void refreshAccountState(boolean isIconLoad) {
        // Without a stored token nothing happens. Otherwise account info and all roles are
        // queried. A progress message appears only when no role id is stored, isIconLoad is true
        // and StateHolder is not enabled; onRoles dismisses it.
        if (!TextUtils.isEmpty(PrefsUtils.getString2(context, "account_token", ""))) {
            AccountApi.fetchAccountInfo(context, accountCallback);
            accountRoleId = PrefsUtils.getString2(context, "account_role_id", "");
            if (TextUtils.isEmpty(accountRoleId)) {
                if (isIconLoad && !StateHolder.getInstance().isEnabled()) {
                    DialogHelper.showProgressMessage(this, getString(2131624734));
                }
            }
            CloudDataManager.getInstance().queryAllRoles(context, syncCallback);
        }
    }

    /**
     * handleDeleteAccountResult
     * @param resultCode result Code
     * @param data result Data
     */
    private void handleDeleteAccountResult(int resultCode, Intent data) {
        // Only result 1002 with delete_account_result true refreshes the account and shows the
        // confirmation snackbar.
        if (resultCode == 1002) {
            if (data != null) {
                boolean isDeleteAccount = data.getBooleanExtra("delete_account_result", false);
                if (isDeleteAccount) {
                    refreshAccountState(false);
                    SnackbarHelper.getInstance().showNormalSnackbar(U6MainActivity.this, getString(2131624680));
                }
            }
        }
    }

    /**
     * handleActiveResult
     * @param data result Data
     * @param resultCode result Code
     */
    private void handleActiveResult(Intent data, int resultCode) {
        // A sign-in success (1005 with account_sign_in) is skipped here because the caller already
        // refreshes the account; a reset or an activation only shows a message.
        if (data != null) {
            if (resultCode != 1005 || !data.getBooleanExtra("account_sign_in", false)) {
                if (resultCode == 1008 && data.getBooleanExtra("account_reset_pass", false)) {
                    ToastHelper.getInstance().showToastResWithGravity(context, 2131624806, Gravity.BOTTOM);
                } else if (resultCode == 1012 && data.getBooleanExtra("account_active", false)) {
                    SnackbarHelper.getInstance().showNormalSnackbar(U6MainActivity.this, getString(2131624679));
                }
            }
        }
    }

    /**
     * 加载州名列表
     */
    private void loadStateList() {
        // On success, each supported SMS state gets its English name and flag URL from the cached
        // state list, matching the codes case-insensitively, so "ca" matches "CA". The merged list
        // is saved as JSON and handed to SmsInfoHolder. Failures change nothing.
        CloudApi.getStateList(this, new AccountCallback() {
            @Override
            public void onSupportedSms(boolean result, int errorCode, List<U6SmsBean.SmsListBean> smsList) {
                if (result) {
                    String string = PrefsUtils.getString2(context, "state_list_string", "");
                    StateListBean allStateList = JsonUtils.fromJson(string, StateListBean.class);
                    if (smsList != null) {
                        for (int i = 0, size = smsList.size(); i < size; i++) {
                            String stateCode = smsList.get(i).getStateCode();
                            if (allStateList != null && allStateList.getPayload() != null) {
                                for (int j = 0, stateSize = allStateList.getPayload().size(); j < stateSize; j++) {
                                    StateListBean.PayloadBean payloadBean = allStateList.getPayload().get(j);
                                    if (stateCode.equalsIgnoreCase(payloadBean.getAreaCode())) {
                                        smsList.get(i).setStateName(payloadBean.getAreaNameEn());
                                        smsList.get(i).setAreaFlagUrl(payloadBean.getAreaFlagUrl());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    PrefsUtils.putString(context, "state_support_list", new Gson().toJson(smsList));
                    SmsInfoHolder.getInstance().setSmsList(smsList);
                }
            }
        });
    }

    /**
     * loadApiService
     */
    private void loadApiService() {
        // Sends the cached script and the script URL. A success overwrites the cache with the
        // response, and errors leave the cached copy in place.
        ApiClient.checkJsUpdate(PrefsUtils.getString2(this, "apiservice", ""),
                DomainManager.getInstance(this).getApiServiceScriptUrl(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        PrefsUtils.putString(U6MainActivity.this, "apiservice", response);
                        Logger.info("response === " + response);
                    }
                }, true);
    }

    /**
     * initLogReport
     */
    private void initLogReport() {
        // A missing customer id is stored as -1, giving the string "-1".
        LogReportParam.getInstance().setCustomerid("" + PrefsUtils.getInt2(this, "customer_id", -1));

        reportMdeviceId();
    }

    /**
     * 更新设备信息参数
     */
    private void fillLogReportParams() {
        // Each missing text field is reported as "-1" and the zone is copied as it is. When a
        // capability object is null, its fields are left as they were.
        TvInfoCapability tvInfoCapability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
        if (tvInfoCapability != null) {
            String deviceid = tvInfoCapability.getDeviceid();
            if (!TextUtils.isEmpty(deviceid)) {
                LogReportParam.getInstance().setDeviceid(deviceid);
            } else {
                LogReportParam.getInstance().setDeviceid("-1");
            }
            String capability = tvInfoCapability.getCapability();
            if (!TextUtils.isEmpty(capability)) {
                LogReportParam.getInstance().setCapabilitycode(capability);
            } else {
                LogReportParam.getInstance().setCapabilitycode("-1");
            }
            String brand = tvInfoCapability.getBrand();
            if (!TextUtils.isEmpty(brand)) {
                LogReportParam.getInstance().setBrand(brand);
            } else {
                LogReportParam.getInstance().setBrand("-1");
            }
            String chipPlatform = tvInfoCapability.getChipplatform();
            if (!TextUtils.isEmpty(chipPlatform)) {
                LogReportParam.getInstance().setChipplatform(chipPlatform);
            } else {
                LogReportParam.getInstance().setChipplatform("-1");
            }
            String osStage = tvInfoCapability.getuVersion();
            if (!TextUtils.isEmpty(osStage)) {
                LogReportParam.getInstance().setOsstage(osStage);
            } else {
                LogReportParam.getInstance().setOsstage("-1");
            }
        }

        UICapability uiCapability = DeviceCapabilityManager.getInstance().getUiCapability2();
        if (uiCapability != null) {
            String deviceMsg = uiCapability.getDevicemsg();
            if (!TextUtils.isEmpty(deviceMsg)) {
                LogReportParam.getInstance().setDevicemsg(deviceMsg);
            } else {
                LogReportParam.getInstance().setDevicemsg("-1");
            }
            int zone = uiCapability.getZone();
            LogReportParam.getInstance().setZone(zone);

            String tvMode = uiCapability.getTvmode();
            if (!TextUtils.isEmpty(tvMode)) {
                LogReportParam.getInstance().setTvmode(tvMode);
            } else {
                LogReportParam.getInstance().setTvmode("-1");
            }
            String resolution = uiCapability.getResolution();
            if (!TextUtils.isEmpty(resolution)) {
                LogReportParam.getInstance().setResolution(resolution);
            } else {
                LogReportParam.getInstance().setResolution("-1");
            }
        }

        // An empty TV version means syncTvInfo has not filled CloudApi yet or the device gave
        // none. Country and version become "-1", and event 1069 asks for the area code separately.
        if (TextUtils.isEmpty(CloudApi.remark)) {
            LogReportParam.getInstance().setCountrycode("-1");
            EventBus.getDefault().post(new IntegerCodedValue(1069));
            LogReportParam.getInstance().setTvversion("-1");
        } else {
            LogReportParam.getInstance().setCountrycode(CloudApi.locale);
            LogReportParam.getInstance().setAreacode(getRegistState());
            LogReportParam.getInstance().setTvversion(CloudApi.remark);
        }
    }

    /**
     * getRegistState
     *
     * @return reg State
     */
    private String getRegistState() {
        // The stored registration state is used only while an account token is also stored;
        // otherwise the locale is refreshed and its ISO3 country code is returned.
        String token = PrefsUtils.getString2(context, "account_token", "");
        String regState = PrefsUtils.getString2(context, "registState", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(regState)) {
            AppUtils.refreshLocale();
            return AppUtils.getIso3Country();
        }
        return regState;
    }

    /**
     * getAccountName
     *
     * @return name
     */
    private String getAccountName() {
        // Prefers the role name. Without it, first and last name are joined with a space, so first
        // A and last B give "A B" and first A alone gives "A". The login name is used only when
        // the first name is empty too.
        String name = PrefsUtils.getString2(context, "account_role_name", "");
        if (TextUtils.isEmpty(name)) {
            // 没有角色名时使用登录名或姓名
            name = PrefsUtils.getString2(context, "loginName", "");
            String firstName = PrefsUtils.getString2(context, "first_name", "");
            String lastName = PrefsUtils.getString2(context, "last_name", "");
            if (!TextUtils.isEmpty(firstName)) {
                name = firstName + (TextUtils.isEmpty(lastName) ? "" : " " + lastName);
            }
        }

        return name;
    }

    /**
     * initConnectionMonitor
     */
    private void initConnectionMonitor() {
        // Requires initViews to have run, because refreshHome finishes the activity when
        // firstStartLayout is null. Without a network, the overlay is updated instead of
        // searching.
        NetReceiverManager.getInstance().registerReceiver4(this);

        if (NetworkInfoHelper.getInstance().isNetworkConnected(this)) {
            DeviceSearchManager.getInstance().startSearch(getApplicationContext());
        } else {
            refreshHome(true);
        }
    }

    /**
     * setupAppGrid
     *
     * @param recyclerView recycler View
     */
    private void setupAppGrid(RecyclerView recyclerView) {
        // Four columns with 4 dp inset on every side of each cell, so neighbouring cells end up 8
        // dp apart.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.set(ViewUtils.dpToPx(context, 4.0F), ViewUtils.dpToPx(context, 4.0F),
                        ViewUtils.dpToPx(context, 4.0F), ViewUtils.dpToPx(context, 4.0F));
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        // Fixed size and no nested scrolling let the grid sit inside the strip without resizing it
        // as items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
    }

    private void initViews() {
        // The layout must be set before any findViewById below.
        setContentView(2131427499);

        appListLayout = findViewById(R.id.appRecommendListLayout);
        appRecyclerView = findViewById(R.id.appRecyclerView);

        setupAppGrid(appRecyclerView);

        appListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appListLayout.setVisibility(View.INVISIBLE);
            }
        });

        // 引导操作第一次展示
        guideLayout1 = findViewById(R.id.guideLayout1);
        guideText = findViewById(R.id.guideText);
        guideTitleText = findViewById(R.id.guideTitle);
        guideSubtitleText = findViewById(R.id.guideSubtitle);

        // Tapping guide 1 stores it as seen and moves straight on to guide 2.
        guideLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.putBoolean(context, "APP_GUIDE_1", false);
                guideLayout1.setVisibility(View.INVISIBLE);
                guideLayout2.setVisibility(View.VISIBLE);

                guideTextView2.setText(getResources().getString(2131624484));
            }
        });

        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setBackgroundResource(LocaleChannels.isDomesticLocale() ? 2131492885 : 2131492884);

        // 引导操作第2次
        guideLayout2 = findViewById(R.id.guideLayout2);
        guideTextView2 = findViewById(R.id.guideText2);

        guideLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.putBoolean(context, "APP_GUIDE_2", false);
                guideLayout2.setVisibility(View.INVISIBLE);
            }
        });

        guideLayout3 = findViewById(R.id.guideLayout3);
        guideLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.putBoolean(context, "APP_GUIDE_3", false);
                guideLayout3.setVisibility(View.INVISIBLE);
            }
        });

        firstStartLayout = findViewById(R.id.firstStartLayout);
        firstStartText = findViewById(R.id.firstStartText);

        firstStartText.setText(getResources().getString(2131624341));
        // 拦截点击，避免穿透到下层
        firstStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        actionButton = findViewById(R.id.actionButton);

        actionButton.setOnClickListener(this);

        navigationView = findViewById(R.id.navigation_view);

        // Runs last, after the views exist; navigationView is wired afterwards in initNavigation.
        initFragments();
    }

    private void initNavigation() {
        // The listener is installed before tab 0 is selected.
        setupNavigation();
        navigationView.setSelectPosition(0);
    }

    /**
     * releaseResources
     */
    private void releaseResources() {
        // When an auto-connect message is pending, it is removed and the handler reference is
        // dropped, which turns later removeMessages and sendDelayedMessage calls into no-ops.
        // Otherwise every message and callback on mainHandler is cleared.
        if (mainHandler != null && mainHandler.hasMessages(INIT_MESSAGE)) {
            mainHandler.removeMessages(INIT_MESSAGE);
            mainHandler = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (animationHandler != null && animationHandler.hasMessages(INIT_MESSAGE)) {
            animationHandler.removeMessages(INIT_MESSAGE);
            animationHandler = null;
        }

        // EventBus is unregistered before the receivers and the connection are torn down, so no
        // events arrive during teardown.
        unregisterEventBus();

        NetReceiverManager.getInstance().unregisterReceiver4(this);
        BluetoothReceiverManager.getInstance().unregisterReceiver2(this);
        GpsReceiverManager.getInstance().unregisterReceiver3(this);

        // Disconnects whatever device is connected, then empties and releases the device search.
        SdkConnectManager.getInstance().disConnect(SdkManager.getInstance().getConnectedDevice());
        DeviceSearchManager.getInstance().clearDevices();
        DeviceSearchManager.getInstance().release();
    }

    /**
     * 刷新首页
     *
     * @param isRefreshData refresh Data
     */
    private void refreshHome(boolean isRefreshData) {
        // The first-start overlay hides only when a current device exists and this is not the
        // first call ever. isFirstStartApp is then written as false, so on the first run the
        // overlay always shows once.
        if (firstStartLayout == null) {
            finish();
        } else {
            if (DeviceSearchManager.getInstance().refreshCurrentDevice() != null && !PrefsUtils.getBoolean2(context, "isFirstStartApp", true)) {
                firstStartLayout.setVisibility(View.GONE);
            } else {
                firstStartLayout.setVisibility(View.VISIBLE);
            }
            PrefsUtils.putBoolean(context, "isFirstStartApp", false);

            if (isRefreshData) {
                if (homeFragment != null) {
                    homeFragment.syncInputLock();
                }
            }

            if (DeviceSearchManager.getInstance().refreshCurrentDevice() != null) {
                // 刷新引导
                updateGuideVisibility();
            }

            // Tab 1 holds only a placeholder fragment, so a refresh while it is selected moves
            // back to home.
            if (selectedTab == 1) {
                navigationView.setSelectPosition(0);
            }
            updateHomeEditable();
        }
    }

    private void updateHomeEditable() {
        // The home search title shows its has-devices state whenever deviceList is not empty.
        if (homeFragment != null) {
            homeFragment.updateSearchTitle(!CollectionUtil.isEmptyList(deviceList));
        }
    }

    private void setEditMode(boolean isEditing) {
        // Editing marks the bar as editing and dims it to 30% alpha; leaving edit mode restores
        // full alpha.
        if (navigationView != null) {
            navigationView.setEditing(isEditing);
            if (isEditing) {
                navigationView.setAlpha(0.3F);
            } else {
                navigationView.setAlpha(1.0F);
            }
        }
    }

    private void updateAppIcon(AppBean appBean) {
        // Only the first item with the same MAC and URL gets the new icon. When nothing matches,
        // the adapter is not notified.
        ArrayList<AppBean> appList = appAdapter.getData();
        if (appBean != null && !CollectionUtil.isEmptyList(appList)) {
            for (int i = 0, size = appList.size(); i < size; i++) {
                AppBean item = appList.get(i);
                if (TextUtils.equals(appBean.getMac(), item.getMac()) && TextUtils.equals(appBean.getUrl(), item.getUrl())) {
                    item.setIcon(appBean.getIcon());
                    appAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * removeMessages
     *
     * @param what what
     */
    private void removeMessages(int what) {
        // Safe to call after releaseResources drops mainHandler, thanks to the null check.
        if (mainHandler != null && mainHandler.hasMessages(what)) {
            mainHandler.removeMessages(what);
        }
    }

    /**
     * sendDelayedMessage
     *
     * @param what what
     * @param time time
     */
    private void sendDelayedMessage(int what, int time) {
        // An already pending message of the same kind is not rescheduled, so the 10 s connect-fail
        // timer is never extended.
        if (mainHandler != null && !mainHandler.hasMessages(what)) {
            mainHandler.sendEmptyMessageDelayed(what, time);
        }
    }

    /** 显示连接中弹窗 */
    private void showConnectingDialog() {
        // Shown at most once per activity instance, because isShowConnectDialog is never reset,
        // and only while in front, with devices known and nothing connected. The failure dialog
        // follows after 10 s unless event 1006 or 1009 cancels it.
        if (!isShowConnectDialog && isFront && !CollectionUtil.isEmptyList(deviceList) && SdkManager.getInstance().getConnectedDevice() == null) {
            isShowConnectDialog = true;
            connectingDialog = new LoadingDialog(this);
            connectingDialog.show();
            sendDelayedMessage(CONNECT_FAIL, 10000);
        }
    }

    /** 连接失败处理 */
    private void handleConnectFail() {
        // One-shot: after the first call, and after any onStop, the failure dialog is never shown
        // again by this instance.
        Logger.info(TAG, "handleConnectFailDevice");
        if (isHandleConnectFailDevice) {
            return;
        }
        dismissDialog(connectingDialog);
        isHandleConnectFailDevice = true;
        connectFailDialog = new ActionDialog(this);
        connectFailDialog.show();
    }

    /**
     * openHotel
     */
    private void openHotel() {
        Intent intent = new Intent(U6MainActivity.this, HotelActivity.class);
        startActivity(intent);
    }

    /**
     * reportMdeviceId
     */
    private void reportMdeviceId() {
        // A stored id other than empty or "-1" is reused. Otherwise a fixed prefix is put before
        // the stored phone device id and the result is saved. Without a phone device id nothing is
        // set.
        String mdeviceid = PrefsUtils.getString2(this, "log_report_mdeviceid", "");
        if (!TextUtils.isEmpty(mdeviceid) && !"-1".equals(mdeviceid)) {
            LogReportParam.getInstance().setMdeviceid(mdeviceid);
        } else {
            if (!TextUtils.isEmpty(PrefsUtils.getString2(context, "phone_device_id", ""))) {
                mdeviceid = "862007009002001000009601" + PrefsUtils.getString2(context, "phone_device_id", "");
            }

            if (!TextUtils.isEmpty(mdeviceid) && !"-1".equals(mdeviceid)) {
                PrefsUtils.putString(this, "log_report_mdeviceid", mdeviceid);
                LogReportParam.getInstance().setMdeviceid(mdeviceid);
            }
        }
    }

    private void handlePhoneStatePermission(String[] permissions, int[] grantResults) {
        // Called for request code 1002; only a granted READ_PHONE_STATE retries the device id
        // report.
        if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.READ_PHONE_STATE)) {
            reportMdeviceId();
        } else {
            Logger.info("you should get permission");
        }
    }

    @Override
    public void onClick(View view) {
        // actionButton on the first-start overlay opens the device screen; other views are
        // ignored.
        switch (view.getId()) {
            case R.id.actionButton:

                ActivityLauncher.openDevice(this);

                break;
            default:
                break;
        }
    }

    /**
     * 切换tab，首次添加fragment，之后通过隐藏/显示切换
     *
     * @param position position
     * @param tabId tab Id
     */
    private synchronized void switchTab(int position, int tabId) {
        // The first time a tab is shown, its fragment is added with its position as the tag; later
        // switches only hide and show. Example: choosing tab 2 first adds it and hides the current
        // one.
        BaseFragment fragment = tabFragments.get(tabId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tabStates.get(tabId).intValue() == -1) {
            tabStates.put(tabId, position);
            transaction.add(R.id.fragmentLayout, fragment, "" + position);
        }
        // On the very first switch, currentFragment is the bare Fragment from the field
        // initializer.
        transaction.hide(currentFragment).show(fragment);

        currentFragment = fragment;
        // commitAllowingStateLoss lets the switch be committed even after the state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 断开连接弹窗
     */
    private void showDisconnectDialog() {
        // The screen flag is turned off while the dialog is up, which blocks auto-connect in
        // onCodeEvent 1003. The dismiss listener always turns it back on.
        TvStateManager.getInstance().setScreenOn(false);

        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            return;
        }
        disconnectDialog = new ProgramLinkAltDialog(context);
        disconnectDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming asks for an auto-connect through event 1085; cancelling opens the
                // device screen instead. Cancelling the dialog itself, for example with back, also
                // triggers the auto-connect.
                switch (v.getId()) {
                    case R.id.connectSwitchSureText:
                        TvStateManager.getInstance().setScreenOn(true);
                        EventBus.getDefault().post(new IntegerCodedValue(1085));
                        disconnectDialog.dismiss();
                        break;

                    case R.id.connectSwitchCancelText:
                        ActivityLauncher.openDevice(context);
                        disconnectDialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
        disconnectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                TvStateManager.getInstance().setScreenOn(true);
                EventBus.getDefault().post(new IntegerCodedValue(1085));
            }
        });
        disconnectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                TvStateManager.getInstance().setScreenOn(true);
            }
        });
        disconnectDialog.show();
        Logger.info(TAG, "showDeviceDisconnectDialog: true");
    }

    /**
     * 登出弹框
     */
    private void showSignOutDialog() {
        // Built once and reused until dismissSignOutDialog drops it. It cannot be cancelled, so
        // the only way out is the positive button, which clears account data and refreshes the
        // account state.
        if (signOutDialog == null) {
            AlertDialog.Builder builder = DialogHelper.createTitledBuilder(context, 2131624686, 2131624687);
            builder.setPositiveButton(2131624768, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AccountApi.clearAccountData(context);
                    dismissSignOutDialog();
                    refreshAccountState(false);
                }
            });

            builder.setCancelable(false);
            signOutDialog = builder.create();
            signOutDialog.setCanceledOnTouchOutside(false);
        }

        signOutDialog.show();
    }

    /**
     * 关闭登出弹框
     */
    private void dismissSignOutDialog() {
        // The reference is dropped, so the next showSignOutDialog builds a fresh dialog.
        if (signOutDialog != null) {
            signOutDialog.dismiss();
            signOutDialog = null;
        }
    }

    /**
     * updateGuideVisibility
     */
    private void updateGuideVisibility() {
        // Shows only the first guide not yet seen. The text of guide 1 depends on the connected
        // device's protocol: isModelAtLeast80 is tested before isModelAtLeast60, so a protocol
        // passing both gets the version without a title or subtitle.
        if (PrefsUtils.getBoolean2(context, "APP_GUIDE_1", true)) {
            DeviceBean deviceBean = SdkManager.getInstance().getConnectedDevice();
            if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getMac())) {
                if (DeviceProfile.getInstance().isModelAtLeast80(deviceBean.getTransport_protocol())) {
                    guideTitleText.setVisibility(View.GONE);
                    guideSubtitleText.setVisibility(View.GONE);
                    guideText.setText(2131624010);
                } else if (DeviceProfile.getInstance().isModelAtLeast60(deviceBean.getTransport_protocol())) {
                    guideTitleText.setVisibility(View.VISIBLE);
                    guideSubtitleText.setVisibility(View.VISIBLE);
                    guideText.setText(2131624482);
                } else {
                    guideTitleText.setVisibility(View.GONE);
                    guideSubtitleText.setVisibility(View.VISIBLE);
                    guideText.setText(2131624482);
                }
            } else {
                guideTitleText.setVisibility(View.GONE);
                guideSubtitleText.setVisibility(View.VISIBLE);
                guideText.setText(2131624482);
            }

            guideLayout1.setVisibility(View.VISIBLE);
            guideLayout2.setVisibility(View.INVISIBLE);
            guideLayout3.setVisibility(View.INVISIBLE);
        } else if (PrefsUtils.getBoolean2(context, "APP_GUIDE_2", true)) {
            guideLayout1.setVisibility(View.INVISIBLE);
            guideLayout2.setVisibility(View.VISIBLE);
            guideTextView2.setText(getResources().getString(2131624484));
            guideLayout3.setVisibility(View.INVISIBLE);
        } else {
            // Guide 3 is left as it is here; event 1062 shows it.
            guideLayout1.setVisibility(View.INVISIBLE);
            guideLayout2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "!!!onCreate");
        // The launching intent's deep link is handled right after super.onCreate. The time
        // receiver is registered here and unregistered in onDestroy.
        super.onCreate(savedInstanceState);
        SdkManager.getInstance().setActivityContext(this);
        handleIntentScheme(getIntent());
        timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeReceiver = new TimeChangeReceiver();
        registerReceiver(timeReceiver, timeFilter);
    }

    @Override
    protected void initView() {
        DeviceCapability deviceCapability = DeviceCapabilityManager.getInstance().getDeviceCapability();
        // When a MAC has been recorded, the stored app version of the device capability is
        // cleared.
        if (!TextUtils.isEmpty(deviceCapability.getMac())) {
            deviceCapability.setAppVersion("");
        }
        // Registration comes before the task-root check, so an instance that finishes at once
        // still unregisters in onDestroy through releaseResources.
        registerEventBus();
        // An instance that is not the root of its task finishes without setting anything up.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        registerSessionListeners();
        DeviceBean bean = DeviceSearchManager.getInstance().refreshCurrentDevice();
        if (bean != null && DeviceProfile.getInstance().isModelAtLeast60(bean.getTransport_protocol())) {
            vidaaSupport = true;
        } else {
            vidaaSupport = false;
        }
        // Views must exist before initConnectionMonitor, because refreshHome finishes the activity
        // when firstStartLayout is null.
        initViews();
        initConnectionMonitor();
        BluetoothReceiverManager.getInstance().registerReceiver2(this);
        GpsReceiverManager.getInstance().registerReceiver3(this);
        initNavigation();
        // Must run before checkAppUpdate, which reads the APP_UPDATE_1 flag this computes.
        updateUpdatePrompt();
        initData();
        showLogReportDialog();
        ReportHelper.sendEventSwitchReport(this, true);
        checkAppUpdate();
        if (SdkManager.getInstance().getConnectedDevice() != null) {
            if (disconnectDialog != null && disconnectDialog.isShowing()) {
                disconnectDialog.dismiss();
                Logger.info(TAG, "showDeviceDisconnectDialog: false");
            }
        }
        // Resets upload_count on every start.
        PrefsUtils.putInt(context, "upload_count", 0);
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // isStop and isFront are cleared here; a rating prompt deferred while stopped opens 200 ms
        // after returning.
        updatePermissionStates();

        isStop = false;
        isFront = true;
        if (isRatePrepare) {
            mainHandler.sendEmptyMessageDelayed(SHOW_RATE_DIALOG, 200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While not in front, showConnectingDialog does not open.
        isFront = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isStop defers the rating and disconnect dialogs. The fail flag also suppresses any later
        // connect-failure dialog from this instance.
        isStop = true;
        isHandleConnectFailDevice = true;
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        Logger.info(TAG, "!!!onDestroy");
        super.onDestroy();
        // releaseResources runs after super.onDestroy and before the time receiver is
        // unregistered.
        releaseResources();
        unregisterReceiver(timeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1002 is handled here, as the phone-state permission request.
        if (requestCode == 1002) {
            handlePhoneStatePermission(permissions, grantResults);
        }
    }

    /** onStart */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /** onNewIntent */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.info(TAG, "!!!onNewIntent");
        // A running instance handles a new deep link the same way onCreate handles the first one.
        super.onNewIntent(intent);

        handleIntentScheme(intent);
    }

    /**
     * autoConnectByDevice
     *
     * @param deviceJson json
     */
    private void autoConnectByDevice(String deviceJson) {
        // Schedules an auto-connect after 1000 ms for a device that has vidaa_support "1" or
        // passes isModelAtLeast60, unless its platform is "2" or "3". An empty JSON also schedules
        // one. An already pending INIT_MESSAGE is kept, so repeated events within a second
        // collapse into one.
        DeviceBean msgBean = JsonUtils.fromJson(deviceJson, DeviceBean.class);

        if (msgBean != null && (TextUtils.equals(msgBean.getVidaa_support(), "1") || DeviceProfile.getInstance().isModelAtLeast60(msgBean.getTransport_protocol()))) {
            String platform = msgBean.getPlatform();
            if (TextUtils.equals(platform, "3") || TextUtils.equals(platform, "2")) {
                Logger.debug("autoConnectTV do nothing not support dev 1");
            } else {
                if (mainHandler != null) {
                    if (mainHandler.hasMessages(INIT_MESSAGE)) {
                        Logger.debug("autoConnectTV do nothing 1");
                    } else {
                        Logger.info("autoConnectTV 1000 1");
                        Message message = new Message();
                        message.what = INIT_MESSAGE;
                        message.obj = deviceJson;
                        mainHandler.sendMessageDelayed(message, 1000);
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(deviceJson)) {
                if (mainHandler != null) {
                    if (mainHandler.hasMessages(INIT_MESSAGE)) {
                        Logger.debug("autoConnectTV do nothing 2");
                    } else {
                        Logger.info("autoConnectTV 1000 2");
                        Message message = new Message();
                        message.what = INIT_MESSAGE;
                        message.obj = deviceJson;
                        mainHandler.sendMessageDelayed(message, 1000);
                    }
                }
            } else {
                Logger.debug("autoConnectTV do nothing not support dev 2");
            }
        }
    }

    /** autoConnectFromList */
    private void autoConnectFromList() {
        // Runs only while nothing is connected. Among online devices it picks the first with the
        // BLE-reported IP and vidaa_support "1", or with protocol "1140", skipping platforms "2"
        // and "3". An empty BLE IP does nothing.
        if (SdkManager.getInstance().getConnectedDevice() == null) {
            ArrayList<DeviceBean> onLineList = DeviceSearchManager.getInstance().getAllDevices();
            if (!CollectionUtil.isEmptyList(onLineList)) {
                String ip = FteBleManager.getInstance(context).getIp2();
                Logger.info("MFTE_INFO_MQTT_CONNECT", "autoConnectTV ip :" + ip);
                if (!TextUtils.isEmpty(ip)) {
                    DeviceBean deviceBean = new DeviceBean();
                    for (int i = 0, size = onLineList.size(); i < size; i++) {
                        DeviceBean device = onLineList.get(i);
                        Logger.info("MFTE_INFO_MQTT_CONNECT", "autoConnectTV onLine ip :" + device.getIp() + " name:" + device.getTv_name() + " supportvidaa:" + device.getVidaa_support() + " protocol:" + device.getTransport_protocol());
                        if ((device.getIp().equals(ip) && TextUtils.equals(device.getVidaa_support(), "1")) || TextUtils.equals(device.getTransport_protocol(), "1140")) {
                            String platform = device.getPlatform();
                            if (TextUtils.equals(platform, "3") || TextUtils.equals(platform, "2")) {
                                continue;
                            }
                            deviceBean = device;
                            break;
                        }
                    }

                    // The placeholder DeviceBean keeps an empty IP when nothing matched. In that
                    // case one retry runs 2 s later, but only when the flag was set, and the flag
                    // is cleared before the retry so it cannot chain.
                    if (!TextUtils.isEmpty(deviceBean.getIp())) {
                        Logger.info("MFTE_INFO_MQTT_CONNECT", "autoConnectTV!!!!!!!!!!");
                        connectToDevice(deviceBean);
                    } else {
                        if (autoConnectPending) {
                            autoConnectPending = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoConnectFromList();
                                }
                            }, 2000);
                        }
                    }
                }
            } else {
                Logger.info("MFTE_INFO_MQTT_CONNECT", "autoConnectTV onLineList is null");
            }
        } else {
            Logger.info("MFTE_INFO_MQTT_CONNECT", "autoConnectTV ConnectedDevice is not null");
        }

        // The flag is cleared on every path, so it blocks autoConnectFromMessage only during this
        // call.
        autoConnectPending = false;
    }

    /** autoConnectFromMessage */
    private void autoConnectFromMessage(String deviceJson) {
        // Needs StateHolder disabled, no pending list connect and a network. With a connected or
        // wanted device it only marks auto-connect as used. With devices online, a known current
        // device is connected; otherwise the first attempt retries after 1 s and the second
        // connects to the first online device.
        if (!StateHolder.getInstance().isEnabled() && !autoConnectPending && NetworkInfoHelper.getInstance().isNetworkConnected(this)) {
            if (SdkManager.getInstance().getConnectedDevice() == null && SdkManager.getInstance().getWantConnectDevice() == null) {
                ArrayList<DeviceBean> onlineList = DeviceSearchManager.getInstance().getOnlineList();
                if (!CollectionUtil.isEmptyList(onlineList)) {
                    PrefsUtils.putBoolean(this, "auto_con_is_first", false);
                    DeviceBean deviceBean = DeviceSearchManager.getInstance().refreshCurrentDevice();
                    if (deviceBean != null && (DeviceSearchManager.getInstance().isKnownDevice(deviceBean))) {
                        isFirstAutoConnect = false;
                        Logger.info(TAG, "autoConnectTV_1 ===> ");
                        connectToDevice(deviceBean);
                    } else {
                        if (isFirstAutoConnect) {
                            Logger.info(TAG, "autoConnectTV ===> do nothing 3");
                            isFirstAutoConnect = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoConnectFromMessage(deviceJson);
                                }
                            }, 1000);
                        } else {
                            DeviceBean lastConnectBean = onlineList.get(0);
                            Logger.info(TAG, "autoConnectTV_2 ===> ");
                            connectToDevice(lastConnectBean);
                        }
                    }
                } else {
                    // With nothing online, the device from the message is tried only on the very
                    // first auto-connect, and only if it has vidaa_support "1" or protocol "1140"
                    // and its platform is neither "2" nor "3".
                    isFirstAutoConnect = false;
                    if (PrefsUtils.getBoolean2(this, "auto_con_is_first", true)) {
                        DeviceBean deviceBean = JsonUtils.fromJson(deviceJson, DeviceBean.class);
                        if (deviceBean != null && (TextUtils.equals(deviceBean.getVidaa_support(), "1") || TextUtils.equals(deviceBean.getTransport_protocol(), "1140"))) {
                            String platform = deviceBean.getPlatform();
                            if (!TextUtils.equals(platform, "3") && !TextUtils.equals(platform, "2")) {
                                PrefsUtils.putBoolean(this, "auto_con_is_first", false);
                                Logger.info(TAG, "autoConnectTV_3===> ");
                                connectToDevice(deviceBean);
                            }
                        }
                    } else {
                        Logger.info(TAG, "autoConnectTV ===> do nothing 4");
                    }
                }
            } else {
                Logger.info(TAG, "autoConnectTV ===> do nothing 2" + (SdkManager.getInstance().getConnectedDevice() == null) + ",want = " + (SdkManager.getInstance().getWantConnectDevice() == null));
                isFirstAutoConnect = false;
                PrefsUtils.putBoolean(this, "auto_con_is_first", false);
            }
            return;
        }
        Logger.info(TAG, "autoConnectTV ===> do nothing 1");
    }

    /**
     * 检查应用商店是否有新版本
     */
    private void checkAppUpdate() {
        // Asks the Play update service for update info. Failures only log. A dialog is considered
        // when updates are not switched off or a new version code appears.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (task.isSuccessful()) {
                    Logger.info(TAG, "onComplete1: " + true);
                    AppUpdateInfo appUpdateInfo = (AppUpdateInfo) task.getResult();
                    Logger.info(TAG, "onComplete2: " + appUpdateInfo.availableVersionCode());
                    if (PrefsUtils.getBoolean2(context, "APP_UPDATE", true) || PrefsUtils.getInt2(context, "APP_UPDATE_4", -1) != appUpdateInfo.availableVersionCode()) {
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                            // 新版本号与上次记录不同时重新打开更新提示
                            if (PrefsUtils.getInt2(context, "APP_UPDATE_4", -1) != appUpdateInfo.availableVersionCode()) {
                                if (!PrefsUtils.getBoolean2(context, "APP_UPDATE", true)) {
                                    PrefsUtils.putBoolean(context, "APP_UPDATE", true);
                                    Logger.info(TAG, "onComplete4: " + true);
                                }
                            }

                            PrefsUtils.putInt(context, "APP_UPDATE_4", appUpdateInfo.availableVersionCode());
                            Logger.info(TAG, "onComplete5: " + true);

                            // The dialog also stays hidden while APP_UPDATE_1 says a remind-later
                            // choice was made within the last 24 hours.
                            if (PrefsUtils.getBoolean2(context, "APP_UPDATE", true) && !PrefsUtils.getBoolean2(context, "APP_UPDATE_1", false)) {
                                showUpdateDialog();
                                Logger.info(TAG, "onComplete6: " + true);
                            } else {
                                Logger.info(TAG, "onComplete7: " + false);
                            }
                        } else {
                            Logger.info(TAG, "onComplete8: " + false);
                        }
                    } else {
                        Logger.info(TAG, "onComplete3: " + false);
                    }
                } else {
                    Logger.info(TAG, "onComplete9: " + false);
                }
            }
        });
    }

    /**
     * showUpdateDialog
     */
    private void showUpdateDialog() {
        updateDialog = new ThreeButtonDialog(this.context);
        updateDialog.setShowMessage(true);
        updateDialog.setMessageRes(2131624638);
        updateDialog.setTitleRes(2131624639);
        updateDialog.setFirstButtonRes(2131624637);
        updateDialog.setSecondButtonRes(2131624636);
        updateDialog.setThirdButtonRes(2131624635);
        updateDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button switches prompts off until a new version code appears. The
                // second records the time for the 24-hour remind-later window. The third opens the
                // store page.
                switch (v.getId()) {
                    case R.id.first_buttton:
                        PrefsUtils.putBoolean(context, "APP_UPDATE", false);
                        Logger.info(TAG, "onClick: " + PrefsUtils.getBoolean2(context, "APP_UPDATE", true));
                        updateDialog.dismiss();
                        break;
                    case R.id.second_button:
                        PrefsUtils.putLong(context, "APP_UPDATE_2", System.currentTimeMillis());
                        Logger.info(TAG, "onClick: " + PrefsUtils.getLong2(context, "APP_UPDATE_2", 0L));
                        updateDialog.dismiss();
                        break;
                    case R.id.third_button:
                        ActivityLauncher.openAppStoreRate(v.getContext());
                        updateDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        updateDialog.show();
    }

    private void dismissDialog(BaseDialog dialog) {
        // Null-tolerant, so it can be called for dialogs that were never created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void connectToDevice(DeviceBean deviceBean) {
        // When ConfirmDialogManager.checkFeature reports true for the device's protocol, no
        // connection is attempted.
        if (ConfirmDialogManager.getInstance().checkFeature(deviceBean.getTransport_protocol())) {
            Logger.info(TAG, "app need update");
            return;
        }

        SdkConnectManager.getInstance().connectTv(deviceBean);
    }

    /**
     * 一天内选择过稍后提醒则不再弹更新提示
     */
    private void updateUpdatePrompt() {
        // The start time is stored and compared with the last remind-later press. Example: pressed
        // 3 hours ago gives 10,800,000 ms, less than 86,400,000, so APP_UPDATE_1 becomes true.
        // Never pressed defaults to 0, which clears it.
        PrefsUtils.putLong(context, "APP_UPDATE_3", System.currentTimeMillis());
        Logger.info(TAG, "countDownTime1: " + PrefsUtils.getLong2(context, "APP_UPDATE_3", System.currentTimeMillis()));
        if (PrefsUtils.getLong2(context, "APP_UPDATE_3", 0L) - PrefsUtils.getLong2(context, "APP_UPDATE_2", 0L) < 24 * 60 * 60 * 1000L) {
            Logger.info(TAG, "countDownTime2: " + (PrefsUtils.getLong2(context, "APP_UPDATE_3", 0L) - PrefsUtils.getLong2(context, "APP_UPDATE_2", 0L)));
            PrefsUtils.putBoolean(context, "APP_UPDATE_1", true);
            Logger.info(TAG, "countDownTime3: " + PrefsUtils.getBoolean2(context, "APP_UPDATE_1", false));
        } else {
            PrefsUtils.putBoolean(context, "APP_UPDATE_1", false);
            Logger.info(TAG, "countDownTime4: " + PrefsUtils.getBoolean2(context, "APP_UPDATE_1", false));
        }
    }

    /**
     * Deep links are routed by scheme. nettovidaa passes the targetPage query and the stored token
     * to TargetPageRouter. nettovidaaorvivid handles only targetPage emailsend: it leaves chart
     * mode, moves to the account tab and, with a token, opens account info.
     */
    private void handleIntentScheme(Intent intent) {
        Uri uri = intent.getData();

        if (uri != null) {
            String scheme = uri.getScheme();
            String responseMsg = uri.getQueryParameter("targetPage");

            if (!TextUtils.isEmpty(scheme)) {
                Logger.info("TEST_LOG", "!!!onU6MainActivity scheme:" + scheme);
                if ("nettovidaa".equals(scheme)) {
                    String token = PrefsUtils.getString2(context, "account_token", "");
                    TargetPageRouter.getInstance().handleTargetPage(context, responseMsg, token);
                } else if ("nettovidaaorvivid".equals(scheme)) {
                    if (!TextUtils.isEmpty(responseMsg) && responseMsg.equals("emailsend")) {
                        Logger.info("TEST_LOG", "!!!onU6MainActivity targetPage:" + responseMsg);
                        // The tab is changed only when the views exist, which also decides whether
                        // 12012 is posted a first time; the token check below posts it again.
                        if (navigationView != null) {
                            EventBus.getDefault().post(new IntegerCodedValue(12012));
                            navigationView.setSelectPosition(2);
                        }

                        if (!TextUtils.isEmpty(PrefsUtils.getString2(context, "account_token", ""))) {
                            EventBus.getDefault().post(new IntegerCodedValue(12012));
                            ActivityLauncher.openAccountInfo(context);
                        } else {
                            Logger.info("TEST_LOG", "token is empty");
                        }
                    }
                }
            }
        } else {
            Logger.error("TEST_LOG", "U6MainActivity data==null");
        }
    }
}
