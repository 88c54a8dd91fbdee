/*
 * Carries one playback request as a mutable value object made up of identifiers, URLs and names
 * plus two optional detail objects. Every setter returns this, so a request can be built in one
 * chained expression. String fields start as empty strings rather than null, except productCode
 * and original, which start as "600" and "0". The two RealDetailParamBean references stay null
 * until they are set. toString prints every field and delegates to the nested objects' own
 * toString.
 */
package com.ixsavo.baselibrary.bean;

import com.ixsavo.baselibrary.bean.structure.RealDetailParamBean;

/**
 * 推送给大屏的影片参数
 */

public class MoviePushBean {

    /**
     * Because of the empty-string defaults, getters return "" rather than null for anything not
     * set, so callers can concatenate or compare without null checks; passing null to a setter
     * removes that guarantee for that field.
     */
    private String url = "";
    private String name = "";
    private String appId = "";
    private String streamUrl = "";
    private String provider = "";
    private String mediaId = "";
    private String typeCode = "";
    /**
     * This default and the one for original are non-empty, so a bean that never calls
     * setProductCode or setOriginal still carries these values.
     */
    private String productCode = "600";
    private String videoName = "";
    private String episodeId = "";
    private String original = "0";
    /**
     * Has no getter or setter, so it stays 1 and appears only in toString.
     */
    private int type = 1;
    private String cspAppId = "";

    /**
     * Both detail references start null and are stored exactly as passed; toString renders a null
     * one as the text null.
     */
    private RealDetailParamBean videoPlayDetailParam;
    private RealDetailParamBean streamingDetailParam;

    public String getAppId() {
        return appId;
    }

    public String getCspAppId() {
        return cspAppId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getName() {
        return name;
    }

    public String getOriginal() {
        return original;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProvider() {
        return provider;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public RealDetailParamBean getStreamingDetailParam() {
        return streamingDetailParam;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoName() {
        return videoName;
    }

    public RealDetailParamBean getVideoPlayDetailParam() {
        return videoPlayDetailParam;
    }

    /**
     * Returning this lets calls chain, for example new
     * MoviePushBean().setAppId(a).setMediaId(m).setName(n); the other setters follow the same
     * pattern and do no validation.
     */
    public MoviePushBean setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public MoviePushBean setCspAppId(String cspAppId) {
        this.cspAppId = cspAppId;
        return this;
    }

    public MoviePushBean setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
        return this;
    }

    public MoviePushBean setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public MoviePushBean setName(String name) {
        this.name = name;
        return this;
    }

    public MoviePushBean setOriginal(String original) {
        this.original = original;
        return this;
    }

    public MoviePushBean setProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public MoviePushBean setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public MoviePushBean setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
        return this;
    }

    public MoviePushBean setStreamingDetailParam(RealDetailParamBean streamingDetailParam) {
        this.streamingDetailParam = streamingDetailParam;
        return this;
    }

    public MoviePushBean setTypeCode(String typeCode) {
        this.typeCode = typeCode;
        return this;
    }

    public MoviePushBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public MoviePushBean setVideoName(String videoName) {
        this.videoName = videoName;
        return this;
    }

    public MoviePushBean setVideoPlayDetailParam(RealDetailParamBean videoPlayDetailParam) {
        this.videoPlayDetailParam = videoPlayDetailParam;
        return this;
    }

    @Override
    public String toString() {
        return "MoviePushBean{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", appId='" + appId + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", provider='" + provider + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", productCode='" + productCode + '\'' +
                ", videoName='" + videoName + '\'' +
                ", episodeId='" + episodeId + '\'' +
                ", original='" + original + '\'' +
                ", type=" + type +
                ", cspAppId='" + cspAppId + '\'' +
                ", videoPlayDetailParam=" + videoPlayDetailParam +
                ", streamingDetailParam=" + streamingDetailParam +
                '}';
    }
}
