package com.zalmevik.multiscreen.dlna.util;

import com.zalmevik.multiscreen.dlna.config.DLNAConfig;

/**
 * The DLNA SDK's log: android.util.Log, with debug and info output only while DLNAConfig's debug mode is on.
 */
public class Log {

    public static void d(String tag, String msg) {
        if (DLNAConfig.isDebugMode()) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DLNAConfig.isDebugMode()) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
