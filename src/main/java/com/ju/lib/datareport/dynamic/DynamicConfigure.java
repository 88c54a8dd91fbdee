/*
 * Pairs a DynamicRequestInfo with an integer platformInfo so both can travel together as a
 * Parcelable. Two configurations are judged the same by comparing their toString output.
 */
package com.ju.lib.datareport.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicConfigure implements Parcelable {
    DynamicRequestInfo dynamicRequestInfo;
    private  int platformInfo = 0;

    public DynamicConfigure() {
    }

    public DynamicRequestInfo getDynamicRequestInfo() {
        return dynamicRequestInfo;
    }

    public int getPlatformInfo() {
        return platformInfo;
    }

    public boolean hasDynamicRequestInfo() {
        // True only when request info is attached; the no-argument constructor leaves it null.
        return dynamicRequestInfo != null ? true : false;
    }

    public boolean isSameConfigure(DynamicConfigure dynamicConfigure) {
        // Compares string forms, which contain platformInfo and every field printed by
        // DynamicRequestInfo.toString. A null argument gives false. Two configurations that both
        // lack request info and share platformInfo match, since each prints
        // "dynamicRequestInfo=null".
        if(dynamicConfigure != null && dynamicConfigure.toString() != null)
            return  dynamicConfigure.toString().equals(toString());

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "OverSeaReporterInfo{" +
                "dynamicRequestInfo=" + dynamicRequestInfo +
                ", platformInfo=" + platformInfo +
                '}';
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // The write order must mirror the Parcel constructor: request info first, then
            // platformInfo. A null request info is written as null and read back as null.
            dest.writeParcelable(this.dynamicRequestInfo, flags);
            dest.writeInt(this.platformInfo);
    }
    public DynamicConfigure(DynamicRequestInfo dynamicRequestInfo, int platformInfo) {
        this.dynamicRequestInfo = dynamicRequestInfo;
        this.platformInfo = platformInfo;
    }
    protected DynamicConfigure(Parcel in) {
        // DynamicRequestInfo's class loader is passed so the nested Parcelable's CREATOR can be
        // found while unparcelling.
        this.dynamicRequestInfo = in.readParcelable(DynamicRequestInfo.class.getClassLoader());
        this.platformInfo = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<DynamicConfigure> CREATOR = new Creator<DynamicConfigure>() {
     @Override
     public DynamicConfigure createFromParcel(Parcel source) {
            return new DynamicConfigure(source);
      }

     @Override
        public DynamicConfigure[] newArray(int size) {
            return new DynamicConfigure[size];
       }
    };
}
