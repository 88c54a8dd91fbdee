package com.aldenex.remote.multicomm.sdk.fte.bean.ble.got;

import java.io.Serializable;

/**
 * The "energy" part of a BLE reply: texts of the energy-saving prompt the TV asks the phone to show.
 */
public class FteBleBeanDataEnergyInfo implements Serializable {
    private String title = "";
    private String content = "";
    private String confirm = "";
    private String cancel = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getCancel() {
        return cancel;
    }
}
