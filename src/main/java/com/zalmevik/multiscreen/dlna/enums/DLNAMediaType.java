package com.zalmevik.multiscreen.dlna.enums;

/**
 * Kind of media pushed to a renderer.
 */
public enum DLNAMediaType {
    MEDIA_TYPE_MUSIC, MEDIA_TYPE_VIEDO;
}
