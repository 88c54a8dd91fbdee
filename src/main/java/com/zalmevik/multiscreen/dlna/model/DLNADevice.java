package com.zalmevik.multiscreen.dlna.model;

import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;

/**
 * One DLNA device as the stack reports it: friendly name, UDN, description URI, type, and the model description
 * text that the stack reads under three spellings of its tag (lower case, upper case, capitalized).
 */
public class DLNADevice {
    private String friendlyName;
    private String udn;
    private String uri;
    private DLNADeviceType type;
    private String lowerCaseDescription;
    private String upperCaseDescription;
    private String capitalizeDescription;

    public DLNADevice(String friendlyName, String udn, String uri, DLNADeviceType type, String lowerCaseDescription,
                      String upperCaseDescription, String capitalizeDescription) {
        this.friendlyName = friendlyName;
        this.udn = udn;
        this.uri = uri;
        this.type = type;
        this.lowerCaseDescription = lowerCaseDescription;
        this.upperCaseDescription = upperCaseDescription;
        this.capitalizeDescription = capitalizeDescription;
    }

    public DLNADevice copy() {
        return new DLNADevice(friendlyName, udn, uri, type, lowerCaseDescription, upperCaseDescription,
                capitalizeDescription);
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getUdn() {
        return udn;
    }

    public String getUri() {
        return uri;
    }

    public DLNADeviceType getType() {
        return type;
    }

    /**
     * The first non-empty of the three spellings the stack found, or null when none was found.
     */
    public String getModelDescription() {
        for (String description : new String[]{lowerCaseDescription, upperCaseDescription, capitalizeDescription}) {
            if (description != null && !description.isEmpty()) {
                return description;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "DLNADevice{friendlyName=" + friendlyName + ", udn=" + udn + ", uri=" + uri + ", type=" + type + "}";
    }
}
