/*
 * Pool task that only posts an ApplyFolder to the activity's UI thread, carrying the sync flag
 * along.
 */
package com.aldenex.remote.multi.activity;

class LoadFolder implements Runnable {
    final FavoriteActivity activity;
    final boolean success;

    LoadFolder(FavoriteActivity activity, boolean isSuccess) {
        this.activity = activity;
        success = isSuccess;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ApplyFolder(this));
    }
}
