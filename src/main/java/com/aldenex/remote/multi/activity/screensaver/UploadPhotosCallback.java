/*
 * Receives the result of one upload request and hands it, with the photo map, to a success or
 * failure runnable on the UI thread.
 */
package com.aldenex.remote.multi.activity.screensaver;

import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import callback.DataCallback;

class UploadPhotosCallback extends DataCallback<Object> {
    final ScreensaverMethodHandler handler;
    final ArrayList photoList;

    UploadPhotosCallback(ScreensaverMethodHandler handler, ArrayList photoList) {
        this.handler = handler;
        this.photoList = photoList;
    }

    @Override
    public void onResult(boolean ok, int errCode, HashMap<String, String> photo) {
        super.onResult(ok, errCode, photo);
        if (ok) {
            Logger.info("ScreensaverActivity", "===> uploadPhotos");
            // Running on the UI thread keeps every update to the activity's shared counters on one
            // thread and in the order the results are posted.
            handler.activity.runOnUiThread(new UploadSuccessRunnable(this, photo));
        } else {
            handler.activity.runOnUiThread(new UploadFailureRunnable(this, photo));
        }
    }

}
