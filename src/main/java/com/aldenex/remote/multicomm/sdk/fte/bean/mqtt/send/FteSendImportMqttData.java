/*
 * Import payload holding voice and zip code strings plus country and zone numbers.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

public class FteSendImportMqttData {
    /**
     * Both strings start empty rather than null.
     */
    private String voice = "";
    private String zipCode = "";

    /**
     * Stored as long, unlike the int indexes in the Country payloads. Both default to 0, not -1,
     * so an unset value reads as 0.
     */
    private long country;
    private long zone;

    public long getCountry() {
        return country;
    }

    public String getVoice() {
        return voice;
    }

    public String getZipCode() {
        return zipCode;
    }

    public long getZone() {
        return zone;
    }

    public void setCountry(long country) {
        this.country = country;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZone(long zone) {
        this.zone = zone;
    }
}
