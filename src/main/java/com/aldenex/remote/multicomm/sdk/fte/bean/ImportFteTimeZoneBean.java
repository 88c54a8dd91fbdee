package com.aldenex.remote.multicomm.sdk.fte.bean;

/**
 * Time zone of a backed-up TV set-up (timeZone of ImportFteBean): shown name and the TV's zone value.
 */
public class ImportFteTimeZoneBean {
    private String name;
    private long value;

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }
}
