/*
 * Records one failed upload on the UI thread: it persists the handled index, sends a progress
 * message with the unchanged success count and the failed photo, then advances the handled index
 * and clears the stored count once every result is in.
 */
package com.aldenex.remote.multi.activity.screensaver;

import android.os.Bundle;
import android.os.Message;

import app.util.Logger;
import app.util.PrefsUtils;

import java.util.HashMap;

class UploadFailureRunnable implements Runnable {
    final UploadPhotosCallback callback;
    final HashMap photo;


    UploadFailureRunnable(UploadPhotosCallback callback, HashMap photo) {
        this.callback = callback;
        this.photo = photo;
    }

    @Override
    public void run() {
        // The index is stored before it is advanced, so it names the result being reported.
        PrefsUtils.putInt(callback.handler.activity.context, "upload_index", callback.handler.activity.uploadIndex);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("index", callback.handler.activity.uploadIndex);
        hashMap.put("progress", callback.handler.activity.uploadProgress);
        hashMap.put("count", callback.photoList.size());
        hashMap.put("photo", photo);

        Message msg = Message.obtain();
        msg.what = 100;
        Bundle bundle = new Bundle();
        bundle.putSerializable("hashMap", hashMap);
        msg.setData(bundle);
        ScreensaverActivity.progressHandler.sendMessage(msg);
        callback.handler.activity.uploadIndex++;
        Logger.info("ScreensaverActivity", "count ---> >" + callback.handler.activity.uploadIndex);
        // For example, with two ids, a success followed by this failure reports index 1, progress
        // 1, count 2, then reaches index 2 and sets the stored count to 0.
        if (callback.handler.activity.uploadIndex == callback.photoList.size()) {
            PrefsUtils.putInt(callback.handler.activity.context, "upload_count", 0);
            Logger.info("ScreensaverActivity", "===> uploadPhotos_finish_1 " + callback.handler.activity.uploadIndex);
        }
    }
}
