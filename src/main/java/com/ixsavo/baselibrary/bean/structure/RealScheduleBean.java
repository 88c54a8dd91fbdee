/*
 * Describes one schedule entry of a channel: start and end times and ids as strings, vendor name,
 * picture, summary, people lists, tags, and play and streaming parameters. Accessors cover the
 * times, ids, names, summary and the three string lists. The picture fields, play and streaming
 * params, parental rating and detail params have no accessors here.
 */
package com.ixsavo.baselibrary.bean.structure;

import java.util.List;

public class RealScheduleBean {

    /**
     * startTime and endTime are kept as raw strings with no parsing or ordering check here. Any
     * comparison has to be done by the caller in whatever format the values arrive in.
     */
    private String startTime;
    private String endTime;
    private String scheduleName;
    private String channelRefId;
    private String venderId;
    private String venderName;
    private String recommendPic;
    private String recommendPicRatio;
    private String scheduleId;
    private String summary;
    private String videoPlayParam;
    private String streamingParam;
    /**
     * The three string lists start null, and their setters keep the caller's list, not a copy.
     */
    private List<String> directors;
    private List<String> actors;
    private List<String> tags;
    private int parentControlRating;
    private RealDetailParamBean videoPlayDetailParam;
    private RealDetailParamBean streamingDetailParam;

    public List<String> getActors() {
        return actors;
    }

    public String getChannelRefId() {
        return channelRefId;
    }

    public List<String> getDirectors() {
        return directors;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getVenderId() {
        return venderId;
    }

    public String getVenderName() {
        return venderName;
    }

    public void setActors(List<String> actors) {
        this.actors = actors;
    }

    public void setChannelRefId(String channelRefId) {
        this.channelRefId = channelRefId;
    }

    public void setDirectors(List<String> directors) {
        this.directors = directors;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setVenderId(String venderId) {
        this.venderId = venderId;
    }

    public void setVenderName(String venderName) {
        this.venderName = venderName;
    }
}
