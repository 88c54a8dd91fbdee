/*
 * Value object for one online media item: the constructor sets all four fields, and afterwards
 * they are only read through the getters.
 */
package com.zalmevik.multiscreen.dlna.model;

import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;

/**
 * An online media item to push to a renderer: title, URI, metadata info and media type.
 */
public class DLNAOnlineMediaItem {
    private String title;
    private String uri;
    private String info;
    private DLNAMediaType type;

    /**
     * Takes each value as given, with no null or format checks, so a null URI or type reaches
     * callers unchanged.
     */
    public DLNAOnlineMediaItem(String title, String uri, String info, DLNAMediaType type) {
        this.title = title;
        this.uri = uri;
        this.info = info;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getInfo() {
        return info;
    }

    public DLNAMediaType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DLNAOnlineMediaItem{title=" + title + ", uri=" + uri + ", info=" + info + ", type=" + type + "}";
    }
}
