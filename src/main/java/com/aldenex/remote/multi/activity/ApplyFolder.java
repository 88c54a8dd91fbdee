/*
 * UI-thread step queued by LoadFolder. It re-syncs FavoriteActivity's folder through syncFolder,
 * passing LoadFolder's flag, and when a folder comes back it shows that folder's name as the
 * title.
 */
package com.aldenex.remote.multi.activity;

import com.aldenex.remote.multi.bean.fav.FolderBean;

class ApplyFolder implements Runnable {
    ApplyFolder(LoadFolder loadFolder) {
        this.loadFolder = loadFolder;
    }

    LoadFolder loadFolder;

    @Override
    public void run() {

        loadFolder.activity.selectedFolder = new FolderBean();
        loadFolder.activity.selectedFolder = loadFolder.activity.syncFolder(loadFolder.success);
        if (loadFolder.activity.selectedFolder != null) {
            loadFolder.activity.titleView.setText(loadFolder.activity.selectedFolder.getFolderName());
        }
    }
}
