/*
 * Holds one app-install entry as mutable state, with a getter and setter per field and no
 * validation or derived values. Every String field starts as the empty string, so its getter
 * returns "" rather than null until a setter runs. Setters store whatever is passed, null
 * included. The URL field is read and written through getUrl and setUrl.
 */
package com.aldenex.remote.multi.bean.search.result;

public class UiEventAppInstallBean {
    private String Id = "";
    private String Image = "";
    private String URL = "";
    private String Title = "";
    private String configUrl = "";
    private String mediaId = "";
    private String StoreType = "";
    /**
     * configUrlDownload reads 0 until setConfigUrlDownload is called.
     */
    private int configUrlDownload;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getImage() {
        return Image;
    }

    public String getUrl() {
        return URL;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public int getConfigUrlDownload() {
        return configUrlDownload;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getStoreType() {
        return StoreType;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public void setConfigUrlDownload(int download) {
        this.configUrlDownload = download;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setStoreType(String storeType) {
        StoreType = storeType;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * The parameter shadows the field URL, so this.URL is required here; a bare URL = URL would
     * assign the parameter to itself and leave the field unchanged.
     */
    public void setUrl(String URL) {
        this.URL = URL;
    }
}
