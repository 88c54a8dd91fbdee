/*
 * Delivers the photo list asked for by a downloadPhotos call to the Flutter result the activity is
 * holding, sending the list on success and null on failure.
 */
package com.aldenex.remote.multi.activity.screensaver;

import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import callback.DataCallback;

class ListPhotosCallback extends DataCallback<Object> {
    final ScreensaverMethodHandler handler;

    ListPhotosCallback(ScreensaverMethodHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onListResult(boolean ok, int errCode, ArrayList<HashMap<String, String>> list) {
        super.onListResult(ok, errCode, list);
        if (ok) {
            Logger.info("ScreensaverActivity", "list is not null : ");
            // The pending result may already have been answered with null by onBackPressed; it is
            // cleared after each reply so the same result is not answered twice.
            if (handler.activity.pendingResult != null) {
                Logger.info("ScreensaverActivity", "list is not null ...: ");
                handler.activity.pendingResult.success(list);
                handler.activity.pendingResult = null;
            }
        } else {
            Logger.info("ScreensaverActivity", "list is null_A: ");
            if (handler.activity.pendingResult != null) {
                Logger.info("ScreensaverActivity", "list is null ...: ");
                handler.activity.pendingResult.success(null);
                handler.activity.pendingResult = null;
            }
        }
    }
}
