package com.aldenex.remote.multi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.devicesearch.DeviceSearchManager;

/**
 * Runs while the older launcher is shown: keeps the search for TVs on the Wi-Fi going
 * (DeviceSearchManager) and stops the periodic renderer search when it ends.
 */
public class NetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DeviceSearchManager.getInstance().startSearch(getApplicationContext());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DeviceSearchManager.getInstance().stopDlnaSearch();
        super.onDestroy();
    }
}
