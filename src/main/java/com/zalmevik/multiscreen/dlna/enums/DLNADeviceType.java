package com.zalmevik.multiscreen.dlna.enums;

/**
 * Device kinds (native 0 = none, 1 = renderer, 2 = server, 3 = all); ALL is only a filter for getDeviceList.
 */
public enum DLNADeviceType {
    DLNA_DEV_TYPE_NONE, DLNA_DEV_TYPE_RENDER, DLNA_DEV_TYPE_SERVER, DLNA_DEV_TYPE_ALL;
}
