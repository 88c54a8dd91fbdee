/*
 * Receives the result of pushing one list item to the TV and posts it to the UI thread as a
 * PushResultTask. It keeps the activity, the item and its index for that task.
 */
package com.aldenex.remote.multi.activity.media;

import com.aldenex.remote.multi.media.MediaLocalInfo;

import app.ble.scan.PushManager;

class PushResultCallback implements PushManager.PushCallback {
    final U6MusicActivity activity;
    final MediaLocalInfo info;
    final int position;

    PushResultCallback(U6MusicActivity activity, MediaLocalInfo info, int position) {
        this.activity = activity;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onResult(boolean result, int code) {
        activity.runOnUiThread(new PushResultTask(this, result));
    }
}
