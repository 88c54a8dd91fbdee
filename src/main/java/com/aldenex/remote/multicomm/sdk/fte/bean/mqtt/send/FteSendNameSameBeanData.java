package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

/**
 * Data of the TvName/same message: force 1 keeps a name that another TV already uses.
 */
public class FteSendNameSameBeanData {
    private int force;

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
