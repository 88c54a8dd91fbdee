package com.zalmevik.multiscreen.dlna.enums;

/**
 * Renderer event kinds, mapped in DLNAJNI from the native event names ("Mute", "Volume", "TransportState",
 * "AVTransportURIListIndex"); anything else is UNKNOWN.
 */
public enum DLNARenderEventType {
    DLNA_RENDER_UNKNOWN_EVENT, DLNA_RENDER_MUTE_EVENT, DLNA_RENDER_VOLUME_EVENT, DLNA_RENDER_TRANSPORTSTATE_EVENT,
    DLNA_RENDER_PLAYLIST_NOT_PLAYING_EVENT, DLNA_RENDER_PLAYLIST_INDEX_CHANGE_EVENT;
}
