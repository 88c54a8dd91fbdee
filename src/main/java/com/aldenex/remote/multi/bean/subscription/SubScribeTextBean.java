/*
 * Carries an addon name and an h5Url in public fields, which callers may read directly or through
 * accessors whose names differ from the fields.
 */
package com.aldenex.remote.multi.bean.subscription;

public class SubScribeTextBean {
    private final String TAG = SubScribeTextBean.class.getSimpleName();
    public String addon_name;
    public String h5Url;

    public String getAddon_Name() {
        return this.addon_name;
    }

    public String getBanner_h5Url() {
        return this.h5Url;
    }

    public void setAddon_Name(String addonName) {
        this.addon_name = addonName;
    }

    public void setBanner_h5Url(String h5url) {
        this.h5Url = h5url;
    }

    /**
     * With only addon_name set to "x", this returns "BannerList [h5Url=null, addon_name=x]",
     * because string concatenation prints an unset field as null.
     */
    public String toString() {
        return "BannerList [h5Url=" + this.h5Url + ", addon_name=" + this.addon_name + "]";
    }
}
