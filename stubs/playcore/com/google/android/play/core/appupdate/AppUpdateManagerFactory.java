package com.google.android.play.core.appupdate;

import android.content.Context;

/** Stand-in for Play Core's AppUpdateManagerFactory: one manager per process, so a test can set an update on it. */
public class AppUpdateManagerFactory {
    private static AppUpdateManager instance;

    public static synchronized AppUpdateManager create(Context context) {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }
}
