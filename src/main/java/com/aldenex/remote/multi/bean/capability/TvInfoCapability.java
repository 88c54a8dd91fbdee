/*
 * Holds TV identity and capability values: brand, feature code, device id, version strings and
 * integer support flags. Every field has a default, so an instance built with no input still gives
 * non-null strings and fixed integers. Only some fields have getters, and the mouse navigation
 * flag is the only one with a setter. toString lists every field except that flag.
 */
package com.aldenex.remote.multi.bean.capability;

public class TvInfoCapability {

    private String brand = "";
    private String featurecode = "";
    private String deviceid = "";
    private String capability = "";
    private int tuner_num = 0;
    private int fake_sleep = 0;
    /**
     * Three integers default to 1: this one, audio_capture_version and is_support_mouse. The other
     * integer fields start at 0.
     */
    private int fake_sleep_state = 1;
    private int audio_capture_supported = 0;
    private int screen_capture_supported = 0;
    private int audio_capture_version = 1;
    private int is_support_long_press = 0;
    private int is_support_mouse = 1;
    private String uVersion = "";
    private String chipplatform = "";
    private String osstage = "";
    /**
     * Can be changed only through setNeedGoToMouse, and toString leaves it out.
     */
    private boolean mNeedGoToMouse = false;

    public String getBrand() {
        return brand;
    }

    public String getCapability() {
        return capability;
    }

    public String getChipplatform() {
        return chipplatform;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public int getFake_sleep_state() {
        return fake_sleep_state;
    }

    public String getFeaturecode() {
        return featurecode;
    }

    public int getIs_support_long_press() {
        return is_support_long_press;
    }

    /**
     * Returns 1 on an instance that has no value filled in, because of the field default.
     */
    public int getIs_support_mouse() {
        return is_support_mouse;
    }

    public String getuVersion() {
        return uVersion;
    }

    public boolean isNeedGoToMouse() {
        return mNeedGoToMouse;
    }

    public void setNeedGoToMouse(boolean mNeedGoToMouse) {
        this.mNeedGoToMouse = mNeedGoToMouse;
    }

    @Override
    public String toString() {
        return "TvInfoCapability{" +
                "brand='" + brand + '\'' +
                ", featurecode='" + featurecode + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", capability='" + capability + '\'' +
                ", tuner_num=" + tuner_num +
                ", fake_sleep=" + fake_sleep +
                ", fake_sleep_state=" + fake_sleep_state +
                ", audio_capture_supported=" + audio_capture_supported +
                ", screen_capture_supported=" + screen_capture_supported +
                ", audio_capture_version=" + audio_capture_version +
                ", is_support_long_press=" + is_support_long_press +
                ", is_support_mouse=" + is_support_mouse +
                ", uVersion='" + uVersion + '\'' +
                ", chipplatform='" + chipplatform + '\'' +
                ", osstage='" + osstage + '\'' +
                '}';
    }
}
