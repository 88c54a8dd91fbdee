package com.zalmevik.multiscreen.dlna.enums;

/**
 * Play states a renderer can be set to. PREVIOUS and NEXT have native codes but no mapping in
 * DLNAJNI.setRenderPlayStatus, which returns -1 for them.
 */
public enum DLNAPlayState {
    DLNA_PLAY_STATE_PLAY, DLNA_PLAY_STATE_PAUSE, DLNA_PLAY_STATE_STOP, DLNA_PLAY_STATE_PREVIOUS, DLNA_PLAY_STATE_NEXT;
}
