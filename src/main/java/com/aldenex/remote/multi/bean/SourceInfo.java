/*
 * Describes one input source on a device: its id, names, signal, lock and hotel-mode flags, and an
 * icon URL. The flags are stored as the strings "0" and "1", not as booleans, so callers must
 * compare text to read them.
 */
package com.aldenex.remote.multi.bean;

public class SourceInfo {

    /**
     * mac and has_signal have no initializer and stay null until they are set. Every other field
     * starts as an empty string.
     */
    private String mac;
    /**
     * This field sits next to is_signal, and the two are set and read separately; nothing here
     * keeps them in step.
     */
    private String has_signal ;
    /**
     * 信号源id
     */
    private String sourceid = "";
    /**
     * 信号源名称
     */
    private String sourcename = "";
    /**
     * 信号源轮询名称
     */
    private String displayname = "";
    /**
     * 信号源显示名称
     */
    private String displayname2 = "";
    /**
     * 是否有信号 （0-无信号 1- 有信号）
     */
    private String is_signal = "";
    /**
     * 是否锁 （0-不锁 1- 锁）
     */
    private String is_lock ="";
    /**
     * 是否酒店模式（0-个人模式 1- 酒店模式）
     */
    private String hotel_mode = "";
    /**
     * 信号源动态图标url
     */
    private String httpIcon = "";

    public String getDisplayname() {
        return displayname;
    }

    public String getDisplayname2() {
        return displayname2;
    }

    public String getHas_signal() {
        return has_signal;
    }

    /**
     * Returns the raw string. An unset value is "", which is neither "0" nor "1", so a check
     * against either value fails until the field is filled.
     */
    public String getHotel_mode() {
        return hotel_mode;
    }

    /**
     * Empty until set, so a caller loading the icon should treat "" as meaning there is no URL.
     */
    public String getHttpIcon() {
        return httpIcon;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public String getIs_signal() {
        return is_signal;
    }

    public String getMac() {
        return mac;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setDisplayname2(String displayname2) {
        this.displayname2 = displayname2;
    }

    public void setHas_signal(String has_signal) {
        this.has_signal = has_signal;
    }

    public void setHotel_mode(String hotel_mode) {
        this.hotel_mode = hotel_mode;
    }

    public void setHttpIcon(String httpIcon) {
        this.httpIcon = httpIcon;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_signal(String is_signal) {
        this.is_signal = is_signal;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }
}
