package com.zalmevik.multiscreen.dlna;

import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;

/**
 * Receives DLNA device online/offline changes from the stack; returns an int code like the other stack callbacks.
 */
public interface DeviceListener {
	int onStatus(DLNADevice device, DLNADeviceStatus status);
}
