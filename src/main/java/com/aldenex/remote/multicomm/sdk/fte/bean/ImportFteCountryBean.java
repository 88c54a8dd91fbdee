package com.aldenex.remote.multicomm.sdk.fte.bean;

/**
 * Country of a backed-up TV set-up (countryInfo of ImportFteBean): shown name, country code and the TV's country number.
 */
public class ImportFteCountryBean {
    private String name;
    private String code;
    private long number;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public long getNumber() {
        return number;
    }
}
