/*
 * Reports the outcome of the photo-deletion request back to Flutter as one boolean, true when the
 * callback's ok flag is set and false otherwise.
 */
package com.aldenex.remote.multi.activity.screensaver;

import io.flutter.plugin.common.MethodChannel;

import callback.DataCallback;

class DeletePhotosCallback extends DataCallback {
    final ScreensaverMethodHandler handler;
    final MethodChannel.Result result;

    DeletePhotosCallback(ScreensaverMethodHandler handler, MethodChannel.Result result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onComplete(boolean ok, int errCode) {
        super.onComplete(ok, errCode);
        // The error code is not passed on to Flutter.
        if (ok) {
            result.success(true);
        } else {
            result.success(false);
        }
    }
}
