/*
 * Describes one video to push to the TV, from the parent title and single episode to the stream
 * URL, provider, media id and product codes. Each setter returns the same instance, so a caller
 * can fill it in one chain such as new MoviePushBean().setName(n).setMediaId(id).setStreamUrl(u)
 * and pass the result on.
 */
package com.aldenex.remote.multi.bean;

public class MoviePushBean {
    public String url = "";//下载网址
    public String name = "";//母体名字
    /**
     * Has no initial value, so it stays null for a push with no episode set, while every other
     * String field has a non-null default.
     */
    public String episodeId;//单集时候的id
    /**
     * Starts at -1 until setAppId is called; unlike the String ids it is an int, so it can never
     * be null.
     */
    public int appId = -1;
    public String streamUrl = "";
    public String provider = "";
    public String mediaId = "";
    public String typeCode = "";
    public String productCode = "600";
    public String videoName = "";
    /**
     * Has no accessor and changes only by writing the public field; otherwise it stays 1.
     */
    public int type = 1;
    /**
     * The only private field, reachable just through getOriginal and setOriginal; it holds the
     * String "0" rather than a number.
     */
    private String original = "0";

    public MoviePushBean() {
    }

    public String getUrl() {
        return url;
    }

    public MoviePushBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getName() {
        return name;
    }

    public MoviePushBean setName(String name) {
        this.name = name;
        return this;
    }

    public int getAppId() {
        return appId;
    }

    public MoviePushBean setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public MoviePushBean setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
        return this;
    }

    public String getProvider() {
        return provider;
    }

    public MoviePushBean setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public MoviePushBean setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public MoviePushBean setTypeCode(String typeCode) {
        this.typeCode = typeCode;
        return this;
    }

    public String getProductCode() {
        return productCode;
    }

    public MoviePushBean setProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public String getVideoName() {
        return videoName;
    }

    public MoviePushBean setVideoName(String videoName) {
        this.videoName = videoName;
        return this;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public MoviePushBean setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
        return this;
    }

    public String getOriginal() {
        return original;
    }

    public MoviePushBean setOriginal(String original) {
        this.original = original;
        return this;
    }
}
