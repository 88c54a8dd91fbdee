/*
 * Records one successful upload on the UI thread: it counts the success, reports index, progress,
 * count and photo to Dart through the progress handler, persists both counters, then advances the
 * handled index.
 */
package com.aldenex.remote.multi.activity.screensaver;

import android.os.Bundle;
import android.os.Message;

import app.util.Logger;
import app.util.PrefsUtils;

import java.util.HashMap;

class UploadSuccessRunnable implements Runnable {
    final UploadPhotosCallback callback;
    final HashMap photo;


    UploadSuccessRunnable(UploadPhotosCallback callback, HashMap photo) {
        this.callback = callback;
        this.photo = photo;
    }

    @Override
    public void run() {
        // Incremented before the message is built, so the report already includes this upload.
        callback.handler.activity.uploadProgress++;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("index", callback.handler.activity.uploadIndex);
        hashMap.put("progress", callback.handler.activity.uploadProgress);
        hashMap.put("count", callback.photoList.size());
        hashMap.put("photo", photo);
        PrefsUtils.putInt(callback.handler.activity.context, "upload_index", callback.handler.activity.uploadIndex);
        Message msg = Message.obtain();
        msg.what = 100;
        Bundle bundle = new Bundle();
        bundle.putSerializable("hashMap", hashMap);
        msg.setData(bundle);
        ScreensaverActivity.progressHandler.sendMessage(msg);

        // The stored progress includes this upload while the stored index is the one before
        // advancing, matching what the message just sent.
        PrefsUtils.putInt(callback.handler.activity.context, "upload_progress", callback.handler.activity.uploadProgress);
        callback.handler.activity.uploadIndex++;
        Logger.info("ScreensaverActivity", "===> notifyProgress");
        Logger.info("ScreensaverActivity", "count ---> " + callback.handler.activity.uploadIndex);
        Logger.info("ScreensaverActivity", "upload_sucess_count ---> " + callback.handler.activity.uploadProgress);
        // With three ids all succeeding, the third run sends index 2, progress 3, count 3, then
        // reaches index 3 and sets the stored count to 0, so the next onStart sends no saved
        // state.
        if (callback.handler.activity.uploadIndex == callback.photoList.size()) {
            PrefsUtils.putInt(callback.handler.activity.context, "upload_count", 0);
            Logger.info("ScreensaverActivity", "===> uploadPhotos_finish " + callback.handler.activity.uploadIndex);
        }
    }
}
