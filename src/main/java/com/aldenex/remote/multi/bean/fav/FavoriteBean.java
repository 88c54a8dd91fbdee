/*
 * Holds one favourite program as a mutable bean with no logic of its own. Each setter stores the
 * value it is given as is. Each getter returns the stored value, so a RealDetailParamBean obtained
 * from a getter is the same object the bean holds. Unset String and object fields read null, and
 * unset int fields read 0. The bean does not check that related fields agree, so callers that
 * change one field of a related pair must keep the other in step.
 */
package com.aldenex.remote.multi.bean.fav;

import com.ixsavo.baselibrary.bean.structure.RealDetailParamBean;

/**
 * One favourite program as stored in the cloud and sent back in a record's passback: the program
 * identity (detail id, program id, type and product code, vendor), its poster and title, the play
 * parameters, the folder it sits in and the MAC of the TV it was added from.
 */
public class FavoriteBean {
    private String cspAppId;
    private String folderId;
    /**
     * streamUrl and videoPlayParam are plain strings kept next to the structured
     * streamingDetailParam and videoPlayDetailParam. Nothing here keeps each pair consistent, so a
     * caller that sets one must set the other.
     */
    private String streamUrl;
    private String typeCode;
    private String title;
    private String frontPic;
    private String videoPlayParam;
    /**
     * As an int, an unset vendor id reads 0, which cannot be told apart from a stored zero.
     */
    private int venderId;
    private String episodeId;
    private String provider;
    private String productCode;
    private String detailId;
    private int original;
    private RealDetailParamBean videoPlayDetailParam;
    private RealDetailParamBean streamingDetailParam;
    /**
     * The underscore is part of both the field name and the accessor names, so renaming the field
     * changes the getProgram_id and setProgram_id signatures that callers use.
     */
    private String program_id;
    /**
     * Only stored here: the bean does not compute it from the other identity fields, so the caller
     * sets it.
     */
    private String uniqueKey;
    private String devMac;
    private String actor;
    private String director;
    private String issueDate;

    public String getCspAppId() {
        return cspAppId;
    }

    public void setCspAppId(String cspAppId) {
        this.cspAppId = cspAppId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public String getVideoPlayParam() {
        return videoPlayParam;
    }

    public void setVideoPlayParam(String videoPlayParam) {
        this.videoPlayParam = videoPlayParam;
    }

    public int getVenderId() {
        return venderId;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    /**
     * Returns the held object itself rather than a copy, so changes made through it show up in
     * this bean.
     */
    public RealDetailParamBean getVideoPlayDetailParam() {
        return videoPlayDetailParam;
    }

    public void setVideoPlayDetailParam(RealDetailParamBean videoPlayDetailParam) {
        this.videoPlayDetailParam = videoPlayDetailParam;
    }

    public RealDetailParamBean getStreamingDetailParam() {
        return streamingDetailParam;
    }

    public void setStreamingDetailParam(RealDetailParamBean streamingDetailParam) {
        this.streamingDetailParam = streamingDetailParam;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    /**
     * Only stored here: the bean does not check or normalise the format of the MAC.
     */
    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }
}
