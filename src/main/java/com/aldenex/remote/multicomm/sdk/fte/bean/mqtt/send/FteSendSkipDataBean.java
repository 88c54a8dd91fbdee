/*
 * Skip payload whose flag defaults to 1 and stays 1 unless setSkip changes it.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendSkipDataBean {
    private int skip = 1;

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
}
