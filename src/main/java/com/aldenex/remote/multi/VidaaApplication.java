/*
 * Initializes app-wide services at process start and keeps process-wide public static state about
 * what is on screen. onCreate runs AppInitializer, copies the package name and version into static
 * fields and LogReportParam, and registers the lifecycle callbacks. The callbacks count
 * started-minus-stopped activities in activityCount: going from 0 to 1 may start a device search
 * and posts event 12007, and dropping back to 0 removes updates and posts 12008. They also set one
 * static flag per setup-flow page on create and start and clear it on destroy, and set
 * setupNavigating according to which setup page was last created or started.
 */
package com.aldenex.remote.multi;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import account.AppInitializer;
import account.StateHolder;
import app.common.AppInfo;
import app.devicesearch.DeviceSearchManager;
import app.fte.FteCallbackController;
import app.util.Logger;
import app.util2.NetworkInfoHelper;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.aldenex.remote.multi.activity.media.U6MusicActivity;
import com.aldenex.remote.multi.activity.media.PhotoPushActivity;
import com.aldenex.remote.multi.activity.media.U6VideoPlayActivity;
import com.aldenex.remote.multi.activity.personal.U6LoginActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet11Activity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet12ImportSettingsActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet12WifiActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet21LocationActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet22UlaActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet23LinkActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet24VoiceActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet25NameActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet262GuideActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet26FinishActivity;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import util.coded.IntegerCodedValue;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用程序主类。
 * <p>
 * 在应用启动时加载应用版本信息，并通过 Activity 生命周期回调统计前台 Activity 数量。
 * 同时监听 MFTE 引导流程中各个 Activity 的生命周期，用于设置导航状态标记。
 */
public class VidaaApplication extends Application {
    /** 应用包名 */
    public static String packageName = "";
    /** 应用版本号（versionCode） */
    public static int versionCode = 0;
    /** 应用版本名称（versionName） */
    public static String versionName = "";
    /** 前台 Activity 数量，大于 0 表示应用在前台，等于 0 表示应用在后台 */
    public static int activityCount;
    /** 标记当前是否处于 MFTE 引导流程导航中（Location/ULA/Link/Voice/Name/Login 页面） */
    public static boolean setupNavigating;
    /** WiFi 配置引导页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean wifiSetupActive;
    /** 导入设置引导页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean importSettingsActive;
    /** 地理位置引导页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean locationSetupActive;
    /** ULA 协议引导页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean ulaSetupActive;
    /** 登录引导页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean loginActive;
    /** 设备链接引导页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean linkSetupActive;
    /** 语音助手引导页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean voiceSetupActive;
    /** 设备命名引导页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean nameSetupActive;
    /** 引导完成页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean finishSetupActive;
    /** 引导指南页是否处于活跃状态（onCreate/onStart~onDestroy 期间为 true） */
    public static boolean guideSetupActive;
    
    /**
     * Set when one of the three media activities stops and cleared when any activity starts and in
     * onCreate; onActivityDestroyed reads it to decide whether to log.
     */
    private boolean mediaActivityStopped = false;
    /**
     * Registered in onCreate, so activityCount and the page flags track every activity the app
     * runs.
     */
    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (activity instanceof U6FTESet11Activity) {
                setupNavigating = false;
                StateHolder.getInstance().setEnabled(true);
                FteCallbackController.Companion.getController().setEnabled(true);
            } else if (activity instanceof U6FTESet12WifiActivity) {
                wifiSetupActive = true;
                setupNavigating = false;
            } else if (activity instanceof U6FTESet12ImportSettingsActivity) {
                importSettingsActive = true;
                setupNavigating = false;
            } else if (activity instanceof U6FTESet21LocationActivity) {
                locationSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet22UlaActivity) {
                ulaSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6LoginActivity) {
                loginActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet23LinkActivity) {
                linkSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet24VoiceActivity) {
                voiceSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet25NameActivity) {
                nameSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet26FinishActivity) {
                finishSetupActive = true;
            } else if (activity instanceof U6FTESet262GuideActivity) {
                guideSetupActive = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Runs before the increment, so it sees activityCount as 0 only for the first activity
            // started while nothing else is started, at launch or on returning from the
            // background.
            startSearchDeviceIfNeeded();
            // Example: with a count of 0 this posts 12007 and the count becomes 1; a second
            // activity starting then sees 1, posts nothing and only logs from the search check.
            if (activityCount == 0) {
                EventBus.getDefault().post(new IntegerCodedValue(12007));
            }
            ++activityCount;
            Logger.info("VidaaApplication", "onActivityStarted: " + activityCount);
            mediaActivityStopped = false;
            // Repeats the created-time table so that setupNavigating follows the setup page that
            // was most recently brought back into view, not only the one most recently created.
            if (activity instanceof U6FTESet11Activity) {
                setupNavigating = false;
                StateHolder.getInstance().setEnabled(true);
                FteCallbackController.Companion.getController().setEnabled(true);
            } else if (activity instanceof U6FTESet12WifiActivity) {
                wifiSetupActive = true;
                setupNavigating = false;
            } else if (activity instanceof U6FTESet12ImportSettingsActivity) {
                importSettingsActive = true;
                setupNavigating = false;
            } else if (activity instanceof U6FTESet21LocationActivity) {
                locationSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet22UlaActivity) {
                ulaSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6LoginActivity) {
                loginActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet23LinkActivity) {
                linkSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet24VoiceActivity) {
                voiceSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet25NameActivity) {
                nameSetupActive = true;
                setupNavigating = true;
            } else if (activity instanceof U6FTESet26FinishActivity) {
                finishSetupActive = true;
            } else if (activity instanceof U6FTESet262GuideActivity) {
                guideSetupActive = true;
            }
        }
        
        @Override
        public void onActivityResumed(Activity activity) {
            
        }

        @Override
        public void onActivityPaused(Activity activity) {
            
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The pre-decrement means the branch runs exactly when the last started activity
            // stops; the count stays accurate only while each start is matched by a stop.
            if (--activityCount == 0) {
                AppInitializer.getInstance().removeUpdates();
                EventBus.getDefault().post(new IntegerCodedValue(12008));
            }
            // Records that media playback or photo push screens stopped; the next activity start
            // clears it again.
            if (activity instanceof U6MusicActivity || activity instanceof PhotoPushActivity || activity instanceof U6VideoPlayActivity) {
                mediaActivityStopped = true;
                Logger.info("VidaaApplication", "MediaActivityStopped ===> " + mediaActivityStopped);
            }
            Logger.info("VidaaApplication", "onActivityStopped: " + activityCount);
        }
        
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            
        }

        // Clears the flag that creation set for the same page; for the first setup page the FTE
        // controller and StateHolder are disabled in the reverse of the order they were enabled.
        // setupNavigating is not touched here, so it keeps its last value.
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof U6FTESet11Activity) {
                FteCallbackController.Companion.getController().setEnabled(false);
                StateHolder.getInstance().setEnabled(false);
            } else if (activity instanceof U6FTESet12WifiActivity) {
                wifiSetupActive = false;
            } else if (activity instanceof U6FTESet12ImportSettingsActivity) {
                importSettingsActive = false;
            } else if (activity instanceof U6FTESet21LocationActivity) {
                locationSetupActive = false;
            } else if (activity instanceof U6FTESet22UlaActivity) {
                ulaSetupActive = false;
            } else if (activity instanceof U6LoginActivity) {
                loginActive = false;
            } else if (activity instanceof U6FTESet23LinkActivity) {
                linkSetupActive = false;
            } else if (activity instanceof U6FTESet24VoiceActivity) {
                voiceSetupActive = false;
            } else if (activity instanceof U6FTESet25NameActivity) {
                nameSetupActive = false;
            } else if (activity instanceof U6FTESet26FinishActivity) {
                finishSetupActive = false;
            } else if (activity instanceof U6FTESet262GuideActivity) {
                guideSetupActive = false;
            }
            if (mediaActivityStopped) {
                Logger.info("VidaaApplication", "MediaActivityDestroy: ==>" + mediaActivityStopped);
            }
            Logger.info("VidaaApplication", "onActivityDestroy: true");
        }
    };

    /**
     * Reads the version from the package manager for this app's own package. If the lookup throws
     * NameNotFoundException, the fields keep their defaults, 0 and "", and those are still passed
     * to LogReportParam. The code is sent as text, so 42 becomes "42".
     */
    private void loadAppVersionInfo() {
        packageName = getPackageName();
        Logger.log("appPackageName == " + packageName);
        try {
            versionCode = getPackageManager().getPackageInfo(packageName, 0).versionCode;
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            Logger.info("VidaaApplication", "appVersion: " + versionCode);
            Logger.info("VidaaApplication", "appVersionName: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("***getVersionCode failed***");
        }
        LogReportParam.getInstance().setAppversioncode(versionCode+"");
        LogReportParam.getInstance().setAppversionname(versionName);
    }

    /**
     * Acts only while activityCount is 0, that is, when the app is coming to the foreground. If a
     * device is already connected it just logs it; otherwise a search starts only when Wi-Fi is
     * connected, checked against the top context from AppInfo.
     */
    private void startSearchDeviceIfNeeded() {
        if (activityCount == 0) {
            DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
            if (connectedDevice != null) {
                Logger.info("VidaaApplication", "startSearchDevice getConnectedDevice:"+connectedDevice.toString());
            } else {
                if (NetworkInfoHelper.getInstance().isWifiConnected(AppInfo.getInstance().getTopContext())) {
                    Logger.info("VidaaApplication", "startSearchDevice real");
                    DeviceSearchManager.getInstance().startSearch();
                } else {
                    Logger.info("VidaaApplication", "startSearchDevice wifi is not connect");
                }
            }
        } else {
            Logger.info("VidaaApplication", "startSearchDevice sActivityCount:"+activityCount);
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the version lookup and before the callbacks are registered, so app services
        // are initialized before any activity is counted.
        AppInitializer.getInstance().init(this);
        loadAppVersionInfo();
        mediaActivityStopped = false;
        // Registered here, before any activity starts, so every start is counted along with its
        // matching stop.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

}
