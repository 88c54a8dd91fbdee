package com.zalmevik.multiscreen.dlna.enums;

/**
 * Device presence reported by the stack (native 0 = offline, 1 = online).
 */
public enum DLNADeviceStatus {
    DLNA_DEV_STATUS_OFFLINE, DLNA_DEV_STATUS_ONLINE;
}
