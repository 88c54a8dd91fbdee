/*
 * Backup payload that wraps a single ImportBackupSendBean item, which is null until setItem is
 * called.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBackupSendBean;

public class FteSendImportBackData {
    private ImportBackupSendBean item;

    public ImportBackupSendBean getItem() {
        return item;
    }

    public void setItem(ImportBackupSendBean item) {
        this.item = item;
    }
}
