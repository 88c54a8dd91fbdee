/*
 * Describes the media currently playing, with the fields of the playback-state object shown in the
 * sample JSON. Every field is public and also has a getter and setter, so it can be read or
 * written either way. The defaults are empty strings and zeros, so an unset field never reads as
 * null.
 */
package com.aldenex.remote.multi.bean;

public class MediaInfo {

//    :{"statetype":"2","mediatype":"movie","name":"HDR 4K HDR HEVC 60fps Test Stream TOS998.mkv","starttime":1588905329,"curtime":61140,"totaltime":734561,"playstate":"pause"}}

    public String statetype = "";
    /**
     * The fields follow the sample's keys exactly, statetype through playstate, so the JSON keys
     * and these names match without any renaming.
     */
    public String mediatype= "";
    public String name = "";
    /**
     * The time values are longs. The sample's starttime already uses 10 digits, and the code does
     * not convert or check the units of any of the three.
     */
    public long starttime = 0;
    public long curtime = 0;
    public long totaltime = 0;
    /**
     * playstate holds the raw text from the message, such as the sample's "pause"; it is not
     * mapped to an enum, so callers must compare strings.
     */
    public String playstate = "";

    public long getCurtime() {
        return curtime;
    }

    public String getMediatype() {
        return mediatype;
    }

    public String getName() {
        return name;
    }

    public String getPlaystate() {
        return playstate;
    }

    public long getStarttime() {
        return starttime;
    }

    public String getStatetype() {
        return statetype;
    }

    public long getTotaltime() {
        return totaltime;
    }

    public void setCurtime(long curtime) {
        this.curtime = curtime;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaystate(String playstate) {
        this.playstate = playstate;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setStatetype(String statetype) {
        this.statetype = statetype;
    }

    public void setTotaltime(long totaltime) {
        this.totaltime = totaltime;
    }

    /**
     * String fields are quoted and the three long fields are not, which makes a still-unset time
     * show as a bare 0.
     */
    @Override
    public String toString() {
        return "MediaInfo{" +
                "statetype='" + statetype + '\'' +
                ", mediatype='" + mediatype + '\'' +
                ", name='" + name + '\'' +
                ", starttime=" + starttime +
                ", curtime=" + curtime +
                ", totaltime=" + totaltime +
                ", playstate='" + playstate + '\'' +
                '}';
    }
}
