/*
 * Hands out service objects that all share one lazily built HttpApi client. Each public getter
 * passes that client to the matching service's getService. The client is built on first use with
 * 10-second connect and read timeouts, and caching is on only when an application Context can be
 * found. That Context comes from setApplication if it was called first, or otherwise through
 * reflection. Calling setApplication before any getter lets the cache use the device id and the
 * app's cache directory.
 */
package com.bradalor.cloud.sdk.factory;

import android.content.Context;
import android.util.Log;

import http.HttpApi;
import net.LogTags;

import com.bradalor.cloud.sdk.service.FKNowService;
import com.bradalor.cloud.sdk.service.HiCloudAccountService;
import com.bradalor.cloud.sdk.service.UniversalService;
import com.bradalor.cloud.sdk.service.UpgradeService;
import com.bradalor.cloud.sdk.service.UpgradeServiceSignMd5;
import com.bradalor.cloud.sdk.utils.DeviceConfig;

public class HiCloudServiceFactory {
    private static final String TAG = "HiCloudServiceFactory";
    /**
     * getIHttpApi reuses this once it is set, so a client first built without a Context stays
     * uncached even if a Context appears later.
     */
    public static HttpApi iHttpApi;
    private static Context sContext;

    // Falls back to the current application obtained through ActivityThread via reflection.
    private static Context getApplication() {
        if (sContext == null) {
            try {
                Class activityThread = Class.forName("android.app.ActivityThread");
                Object thread = activityThread.getMethod("currentActivityThread").invoke(null, new Object[0]);
                sContext = (Context) activityThread.getMethod("getApplication").invoke(thread, new Object[0]);
                Log.i(TAG, "getAppContext : " + sContext + " HiCloudSDK version:182");
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e2) {
                e2.printStackTrace();
            }
        }
        return sContext;
    }

    public static FKNowService getFKNowService() {
        return FKNowService.getService(getIHttpApi());
    }

    public static HiCloudAccountService getHiCloudAccountService() {
        return HiCloudAccountService.getService(getIHttpApi());
    }

    private static HttpApi getIHttpApi() {
        if (iHttpApi == null) {
            Context context = getApplication();
            // With no Context there is no device id or cache directory, so caching is turned off
            // and both are passed as null.
            if (context == null) {
                iHttpApi = LogTags.createHttpApi(LogTags.newBuilder().setConnectTimeout(10000L).setReadTimeout(10000L).setCache(false, null, null).setEnabled(true));
            } else {
                iHttpApi = LogTags.createHttpApi(LogTags.newBuilder().setConnectTimeout(10000L).setReadTimeout(10000L).setCache(true, DeviceConfig.getDeviceId(context), context.getCacheDir()).setEnabled(true));
            }
        }
        return iHttpApi;
    }

    public static UniversalService getUniversalService() {
        return UniversalService.getService(getIHttpApi());
    }

    public static UpgradeService getUpgradeService() {
        return UpgradeService.getService(getIHttpApi());
    }

    public static UpgradeServiceSignMd5 getUpgradeServiceSignMd5() {
        return UpgradeServiceSignMd5.getService(getIHttpApi());
    }

    public static void setApplication(Context context) {
        // The first non-null context is kept and later calls change nothing. Only its application
        // context is stored.
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }
}
