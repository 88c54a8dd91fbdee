/*
 * Gathers the playback data of one channel: a channel number, a parental rating, and play and
 * streaming parameter strings in general, Android and iOS variants. It also holds a detail-param
 * object for each of play and streaming, and a current schedule entry next to a list of entries.
 * Every field has a getter and a setter and no initializer. Strings, lists and nested beans
 * therefore read null, and the rating reads 0, until set.
 */
package com.ixsavo.baselibrary.bean.structure;

import java.util.List;

/**
 * Does not override toString, so printing it, including from TileBean.toString, shows only the
 * class name and hash code.
 */
public class RealChannelInfoBean {

    private String channelNum;
    private String iosVideoPlayParam;
    private int parentControlRating;
    private String androidVideoPlayParam;
    private String videoPlayParam;
    private String androidStreamingParam;
    /**
     * A RealDetailParamBean carrying an open_apps list. videoPlayDetailParam has the same type for
     * the play path.
     */
    private RealDetailParamBean streamingDetailParam;
    private String iosStreamingParam;
    private String streamingParam;
    private RealDetailParamBean videoPlayDetailParam;
    /**
     * Held separately from scheduleList. Nothing here checks that it is one of that list's
     * entries, so the two can disagree if they are set independently.
     */
    private RealScheduleBean liveSchedule;
    private List<RealScheduleBean> scheduleList;

    public String getAndroidStreamingParam() {
        return androidStreamingParam;
    }

    public String getAndroidVideoPlayParam() {
        return androidVideoPlayParam;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public String getIosStreamingParam() {
        return iosStreamingParam;
    }

    public String getIosVideoPlayParam() {
        return iosVideoPlayParam;
    }

    public RealScheduleBean getLiveSchedule() {
        return liveSchedule;
    }

    public int getParentControlRating() {
        return parentControlRating;
    }

    public List<RealScheduleBean> getScheduleList() {
        return scheduleList;
    }

    public RealDetailParamBean getStreamingDetailParam() {
        return streamingDetailParam;
    }

    public String getStreamingParam() {
        return streamingParam;
    }

    public RealDetailParamBean getVideoPlayDetailParam() {
        return videoPlayDetailParam;
    }

    public String getVideoPlayParam() {
        return videoPlayParam;
    }

    public void setAndroidStreamingParam(String androidStreamingParam) {
        this.androidStreamingParam = androidStreamingParam;
    }

    public void setAndroidVideoPlayParam(String androidVideoPlayParam) {
        this.androidVideoPlayParam = androidVideoPlayParam;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public void setIosStreamingParam(String iosStreamingParam) {
        this.iosStreamingParam = iosStreamingParam;
    }

    public void setIosVideoPlayParam(String iosVideoPlayParam) {
        this.iosVideoPlayParam = iosVideoPlayParam;
    }

    public void setLiveSchedule(RealScheduleBean liveSchedule) {
        this.liveSchedule = liveSchedule;
    }

    public void setParentControlRating(int parentControlRating) {
        this.parentControlRating = parentControlRating;
    }

    /**
     * Stores the caller's list reference, not a copy, so changes the caller makes afterwards show
     * through getScheduleList.
     */
    public void setScheduleList(List<RealScheduleBean> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public void setStreamingDetailParam(RealDetailParamBean streamingDetailParam) {
        this.streamingDetailParam = streamingDetailParam;
    }

    public void setStreamingParam(String streamingParam) {
        this.streamingParam = streamingParam;
    }

    public void setVideoPlayDetailParam(RealDetailParamBean videoPlayDetailParam) {
        this.videoPlayDetailParam = videoPlayDetailParam;
    }

    public void setVideoPlayParam(String videoPlayParam) {
        this.videoPlayParam = videoPlayParam;
    }
}
