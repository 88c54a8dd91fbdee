package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

/**
 * One entry of the EULA/select eulaList: the agreement's id, name and the user's value.
 */
public class FteSendUla {
    private String id = "";
    private String name = "";
    private int value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
