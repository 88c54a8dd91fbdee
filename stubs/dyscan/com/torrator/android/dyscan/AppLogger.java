// Stand-in for the card-scanner SDK's logger (the SDK's core is not served): it writes to Android's log.
package com.torrator.android.dyscan;

import android.util.Log;

/**
 * Stand-in: the scanner's log, over android.util.Log. The calls without arguments carry nothing to
 * write and do nothing.
 */
final class AppLogger {
    private static final String TAG = "DyScan";

    static void init() {
    }

    static void logDebug() {
    }

    static void ignoreError() {
    }

    static void logFailure() {
        Log.w(TAG, "failed");
    }

    static void logInfo(String message) {
        Log.i(TAG, message);
    }

    static void logWarningIfDebug(String message) {
        Log.w(TAG, message);
    }

    static void logErrorMessage(String message) {
        Log.e(TAG, message);
    }

    static void logWarning(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
