/*
 * Import request whose page and action are public fixed defaults; data starts null, so callers
 * must supply it through setData.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

public class FteSendImport {

    public String page = "Bluetooth";
    public String action = "import";
    public FteSendImportData data;

    public FteSendImportData getData() {
        return data;
    }

    public void setData(FteSendImportData data) {
        this.data = data;
    }
}
