package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

/**
 * Data of the Voice/select message: index of the chosen voice assistant.
 */
public class FteSendVoiceBeanData {
    private int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
