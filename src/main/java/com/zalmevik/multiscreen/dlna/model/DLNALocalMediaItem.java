package com.zalmevik.multiscreen.dlna.model;

/**
 * A local media file to push to a renderer: its path (UTF-8) and its resolution metadata.
 */
public class DLNALocalMediaItem {
    private String path;
    private String resolution;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getResolution() {
        return resolution;
    }

    @Override
    public String toString() {
        return "DLNALocalMediaItem{path=" + path + ", resolution=" + resolution + "}";
    }
}
