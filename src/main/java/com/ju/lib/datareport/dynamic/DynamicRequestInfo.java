/*
 * Holds eleven device and account strings and moves them through a Parcel. Every field starts as
 * "", so getters return empty strings rather than null until set. Setters accept any value,
 * including null, and a parcelled null comes back as null. toString prints all eleven fields, and
 * DynamicConfigure uses that text to decide whether two configurations are the same.
 */
package com.ju.lib.datareport.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicRequestInfo implements Parcelable {
    /**
     * The "" defaults make an unset field print as '' in toString rather than null.
     */
    private String accessToken = "";
    private String deviceId = "";
    private String deviceMsg = "";
    private String tvVersion = "";
    private String brand = "";
    private String os = "";
    private String capabilityCode = "";
    private String chipPlatform = "";
    private String zone = "";
    private String areaCode = "";
    private String md5 = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBrand() {
        return brand;
    }

    public String getCapabilityCode() {
        return capabilityCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChipPlatform() {
        return chipPlatform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceMsg() {
        return deviceMsg;
    }

    public String getMd5() {
        return md5;
    }

    public String getOs() {
        return os;
    }

    public String getTvVersion() {
        return tvVersion;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Stores the argument as given, null included. Parcel's writeString/readString keep that null
     * across a round trip.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCapabilityCode(String capabilityCode) {
        this.capabilityCode = capabilityCode;
    }

    public void setChipPlatform(String chipPlatform) {
        this.chipPlatform = chipPlatform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMsg(String deviceMsg) {
        this.deviceMsg = deviceMsg;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setTvVersion(String tvVersion) {
        this.tvVersion = tvVersion;
    }

    public DynamicRequestInfo() {
    }

    @Override
    public String toString() {
        // The keys are lower-cased (deviceid, tvversion, ...) while the fields are camelCase.
        // DynamicConfigure.isSameConfigure compares this exact text, so changing the format or the
        // listed fields changes which configurations count as equal.
        return "DynamicRequestInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", deviceid='" + deviceId + '\'' +
                ", devicemsg='" + deviceMsg + '\'' +
                ", tvversion='" + tvVersion + '\'' +
                ", brand='" + brand + '\'' +
                ", os='" + os + '\'' +
                ", capabilitycode='" + capabilityCode + '\'' +
                ", chipplatform='" + chipPlatform + '\'' +
                ", zone='" + zone + '\'' +
                ", areacode='" + areaCode + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence fixes the parcel layout, and the Parcel constructor must read the
        // same eleven strings in the same order. If only one side swapped zone and areaCode, a
        // zone value would come back as areaCode and the reverse.
        dest.writeString(this.accessToken);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceMsg);
        dest.writeString(this.tvVersion);
        dest.writeString(this.brand);
        dest.writeString(this.os);
        dest.writeString(this.capabilityCode);
        dest.writeString(this.chipPlatform);
        dest.writeString(this.zone);
        dest.writeString(this.areaCode);
        dest.writeString(this.md5);
    }

    protected DynamicRequestInfo(Parcel in) {
        // Reads strings back in exactly the order writeToParcel writes them.
        this.accessToken = in.readString();
        this.deviceId = in.readString();
        this.deviceMsg = in.readString();
        this.tvVersion = in.readString();
        this.brand = in.readString();
        this.os = in.readString();
        this.capabilityCode = in.readString();
        this.chipPlatform = in.readString();
        this.zone = in.readString();
        this.areaCode = in.readString();
        this.md5 = in.readString();
    }

    /**
     * Android looks up this public static CREATOR by name. createFromParcel delegates to the
     * Parcel constructor, and newArray allocates a typed array of the requested size.
     */
    public static final Creator<DynamicRequestInfo> CREATOR = new Creator<DynamicRequestInfo>() {
        @Override
        public DynamicRequestInfo createFromParcel(Parcel source) {
            return new DynamicRequestInfo(source);
        }

        @Override
        public DynamicRequestInfo[] newArray(int size) {
            return new DynamicRequestInfo[size];
        }
    };
}
