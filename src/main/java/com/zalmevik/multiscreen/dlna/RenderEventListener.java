package com.zalmevik.multiscreen.dlna;

import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;

/**
 * Receives renderer events (mute, volume, transport state, playlist index) for the device with the given UDN.
 */
public interface RenderEventListener {
	int onEvent(String deviceUdn, DLNARenderEventType type, String value);
}
