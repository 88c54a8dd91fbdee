/*
 * Holder for device setup data: country, device and TV names, time zone, voice assistant, Wi-Fi
 * credentials, zip code and a unique id. countryInfo and timeZone are objects of their own bean
 * types, and every other field is a string. No field is initialized, so each getter returns null
 * until its setter is called.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean;

public class ImportFteBean {


    /**
     * countryInfo :
     * deviceName :
     * timeZone :
     * tvName :
     * uniqueId :
     * voiceAssistant :
     * wifiName :
     * wifiPassword :
     * zipCode :
     */

    private ImportFteCountryBean countryInfo;
    private String deviceName;
    /**
     * timeZone is an object even though the comment above lists it like the string fields. Callers
     * need its bean type, not a string.
     */
    private ImportFteTimeZoneBean timeZone;
    private String tvName;
    private String uniqueId;
    private String voiceAssistant;
    private String wifiName;
    /**
     * The Wi-Fi password is kept as a plain string and returned unchanged by its getter.
     */
    private String wifiPassword;
    private String zipCode;

    public ImportFteCountryBean getCountryInfo() {
        return countryInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ImportFteTimeZoneBean getTimeZone() {
        return timeZone;
    }

    public String getTvName() {
        return tvName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getVoiceAssistant() {
        return voiceAssistant;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Setters store the reference as given. A nested bean is not copied, so later changes to it
     * show through this object.
     */
    public void setCountryInfo(ImportFteCountryBean countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setTimeZone(ImportFteTimeZoneBean timeZone) {
        this.timeZone = timeZone;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setVoiceAssistant(String voiceAssistant) {
        this.voiceAssistant = voiceAssistant;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

}
