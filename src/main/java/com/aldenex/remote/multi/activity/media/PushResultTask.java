/*
 * Applies a push result on the UI thread. On failure it shows a toast, unchecks the item and
 * refreshes the list. On success it records the index as the activity's pushPosition. Either way
 * it sets the shared video-available flag and the title push state, then scrolls the list to the
 * item.
 */
package com.aldenex.remote.multi.activity.media;

import android.view.Gravity;

import com.aldenex.remote.multi.R;

import app.util.ToastHelper;

import account.MediaLocalManager;

class PushResultTask implements Runnable {
    final PushResultCallback callback;
    final boolean success;

    PushResultTask(PushResultCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    public void run() {
        if (!success) {
            ToastHelper.getInstance().showToastResWithGravity(callback.activity, R.string.com_record_fail, Gravity.BOTTOM);
            callback.info.setChecked(false);
            callback.activity.adapter.notifyDataSetChanged();
        } else {
            callback.activity.pushPosition = callback.position;
        }
        MediaLocalManager.getInstance().setVideoAvailable(success);
        callback.activity.customTitleView.setPush(success);
        callback.activity.recyclerView.smoothScrollToPosition(callback.position);
    }
}
