package com.aldenex.remote.multi.bean.search.app;

/**
 * One screenshot of an app in the store: {"id":"-1","pic":"<picture address>"}.
 */
public class AppRelatedPicsBean {
    private String id;
    private String pic;

    /**
     * The picture address (the "pic" field).
     */
    public String getUrl() {
        return pic;
    }
}
