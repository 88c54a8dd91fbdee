/*
 * Carries a single confirm number for the energy request, which starts at -1 until setConfirm
 * replaces it.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.ble.send;

public class FteSendEnergyData {

    private int confirm = -1;

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }
}
