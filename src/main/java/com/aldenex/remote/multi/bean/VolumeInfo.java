/*
 * Holds a volume type code and a volume value as two public ints.
 */
package com.aldenex.remote.multi.bean;

public class VolumeInfo {
    public int volume_type = 0;
    public int volume_value = 0;

    public int getVolume_type() {
        return volume_type;
    }

    public int getVolume_value() {
        return volume_value;
    }

    public void setVolume_type(int volume_type) {
        this.volume_type = volume_type;
    }

    public void setVolume_value(int volume_value) {
        this.volume_value = volume_value;
    }

    /**
     * Leaves both fields at 0, for callers that fill them later.
     */
    public VolumeInfo() {
    }

    /**
     * Sets both fields in one step, with the type first and then the value.
     */
    public VolumeInfo(int volume_type, int volume_value) {
        this.volume_type = volume_type;
        this.volume_value = volume_value;

    }
}
