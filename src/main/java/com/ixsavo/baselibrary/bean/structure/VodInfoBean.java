/*
 * Data holder for one video item's metadata, with nested types for season numbers and sports game
 * timing. Each accessor pair reads or writes one field directly, with no checks, defaults or
 * conversions. An int field that was never set reads as 0, and an object field reads as null, so
 * callers must handle null for every String, list and nested bean. toString gathers the fields,
 * nested beans included, into one line for logging.
 */
package com.ixsavo.baselibrary.bean.structure;

import java.util.List;

public class VodInfoBean {
    //Whether there is a detail page
    private int hasDetailPage;
    //Sub column id
    private String subColumnId;
    //Season info
    private SeasonInfo seasonInfo;
    //Release date
    private int issueDate;
    //Age rating
    private String ageRating;
    //Video vendor（视频供应商）
    private int venderId;
    //Streaming info（视频流信息）
    private String streamingParam;
    //ios video streaming（ios视频流）
    private String iosStreamingParam;
    //Android video streaming（Android视频流）
    private String androidStreamingParam;
    //Video PlayPath（视频播放路径）
    private String videoPlayParam;
    //iOS PlayPath
    private String iosVideoPlayParam;
    //ANDROID PlayPath
    private String androidVideoPlayParam;
    //Total video duration
    private int time_length;
    //视频类型
    private String vodType;
    //Logo information
    private String providerIcon;
    /**
     * Null until setEpisodeDetail is called; toString prints it through its own toString, or as
     * episodeDetail=null.
     */
    private EpisodeDetailBean episodeDetail;
    //Director（导演）
    private List<String> directors;
    //Actors
    private List<String> actors;
    //Label（标签）
    private List<String> tag;
    //GameRelLives（体育）
    private GameRelBean gameRel;
    //点播信息
    private RealDetailParamBean videoPlayDetailParam;
    //直播信息
    private RealDetailParamBean streamingDetailParam;


    /**
     * Returns the raw int as stored; 0 may be a 0 sent by the source or a field that was never
     * set, and the class cannot tell them apart.
     */
    public int getHasDetailPage() {
        return hasDetailPage;
    }

    public String getSubColumnId() {
        return subColumnId;
    }

    /**
     * Returns the stored int with no date parsing; an unset value reads as 0.
     */
    public int getIssueDate() {
        return issueDate;
    }

    public String getAgeRating() {
        return ageRating;
    }

    public int getVenderId() {
        return venderId;
    }

    public String getStreamingParam() {
        return streamingParam;
    }

    public String getIosStreamingParam() {
        return iosStreamingParam;
    }

    public String getAndroidStreamingParam() {
        return androidStreamingParam;
    }

    public String getVideoPlayParam() {
        return videoPlayParam;
    }

    public String getIosVideoPlayParam() {
        return iosVideoPlayParam;
    }

    public String getAndroidVideoPlayParam() {
        return androidVideoPlayParam;
    }

    /**
     * Duration as stored, with no unit conversion; 0 is returned when unset.
     */
    public int getTime_length() {
        return time_length;
    }

    public String getProviderIcon() {
        return providerIcon;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this bean; null if
     * never set.
     */
    public List<String> getDirectors() {
        return directors;
    }

    public List<String> getActors() {
        return actors;
    }

    public List<String> getTag() {
        return tag;
    }

    public GameRelBean getGameRel() {
        return gameRel;
    }

    public SeasonInfo getSeasonInfo() {
        return seasonInfo;
    }

    public RealDetailParamBean getVideoPlayDetailParam() {
        return videoPlayDetailParam;
    }

    /**
     * Live-stream detail parameters, kept apart from videoPlayDetailParam for on-demand playback;
     * either may be null on its own.
     */
    public RealDetailParamBean getStreamingDetailParam() {
        return streamingDetailParam;
    }

    public void setHasDetailPage(int hasDetailPage) {
        this.hasDetailPage = hasDetailPage;
    }

    public void setSubColumnId(String subColumnId) {
        this.subColumnId = subColumnId;
    }

    public void setIssueDate(int issueDate) {
        this.issueDate = issueDate;
    }

    /**
     * Any string, null included, is kept as is; no rating format is enforced.
     */
    public void setAgeRating(String ageRating) {
        this.ageRating = ageRating;
    }

    /**
     * Stored without a range check; any int is accepted.
     */
    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public void setStreamingParam(String streamingParam) {
        this.streamingParam = streamingParam;
    }

    public void setIosStreamingParam(String iosStreamingParam) {
        this.iosStreamingParam = iosStreamingParam;
    }

    public void setAndroidStreamingParam(String androidStreamingParam) {
        this.androidStreamingParam = androidStreamingParam;
    }

    public void setVideoPlayParam(String videoPlayParam) {
        this.videoPlayParam = videoPlayParam;
    }

    public void setIosVideoPlayParam(String iosVideoPlayParam) {
        this.iosVideoPlayParam = iosVideoPlayParam;
    }

    public void setAndroidVideoPlayParam(String androidVideoPlayParam) {
        this.androidVideoPlayParam = androidVideoPlayParam;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

    public void setProviderIcon(String providerIcon) {
        this.providerIcon = providerIcon;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up through
     * getDirectors and toString.
     */
    public void setDirectors(List<String> directors) {
        this.directors = directors;
    }

    public void setActors(List<String> actors) {
        this.actors = actors;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setGameRel(GameRelBean gameRel) {
        this.gameRel = gameRel;
    }

    public void setSeasonInfo(SeasonInfo seasonInfo) {
        this.seasonInfo = seasonInfo;
    }

    public EpisodeDetailBean getEpisodeDetail() {
        return episodeDetail;
    }

    public void setEpisodeDetail(EpisodeDetailBean episodeDetail) {
        this.episodeDetail = episodeDetail;
    }
    /**
     * Season position within a series, held as two plain ints.
     */
    public static class SeasonInfo {
        private int seasonNumber;
        private int totalSeason;
    }

    /**
     * Sports game timing and participants; start, end and availability times stay raw strings, so
     * parsing and any start-before-end check are left to callers.
     */
    public static class GameRelBean {
        private String availabilityEnd;
        private String availabilityStart;
        private List<String> contestants;
        private String endTime;
        private String startTime;
        private String tournament;

        public String getAvailabilityEnd() {
            return availabilityEnd;
        }

        public String getAvailabilityStart() {
            return availabilityStart;
        }

        /**
         * Returns the stored contestants list itself; null if setContestants was never called.
         */
        public List<String> getContestants() {
            return contestants;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTournament() {
            return tournament;
        }

        /**
         * Accepted as given, with no format check and no comparison against availabilityStart.
         */
        public void setAvailabilityEnd(String availabilityEnd) {
            this.availabilityEnd = availabilityEnd;
        }

        public void setAvailabilityStart(String availabilityStart) {
            this.availabilityStart = availabilityStart;
        }

        public void setContestants(List<String> contestants) {
            this.contestants = contestants;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTournament(String tournament) {
            this.tournament = tournament;
        }
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null prints as the text null: subColumnId
        // set to 12 gives subColumnId='12', and unset gives subColumnId='null'. Int fields print
        // bare, so an unset issueDate shows as issueDate=0.
        return "VodInfoBean{" +
                "hasDetailPage=" + hasDetailPage +
                ", subColumnId='" + subColumnId + '\'' +
                ", seasonInfo=" + seasonInfo +
                ", issueDate=" + issueDate +
                ", ageRating='" + ageRating + '\'' +
                ", venderId=" + venderId +
                ", streamingParam='" + streamingParam + '\'' +
                ", iosStreamingParam='" + iosStreamingParam + '\'' +
                ", androidStreamingParam='" + androidStreamingParam + '\'' +
                ", videoPlayParam='" + videoPlayParam + '\'' +
                ", iosVideoPlayParam='" + iosVideoPlayParam + '\'' +
                ", androidVideoPlayParam='" + androidVideoPlayParam + '\'' +
                ", time_length=" + time_length +
                ", vodType=" + vodType +
                ", providerIcon='" + providerIcon + '\'' +
                ", episodeDetail=" + episodeDetail +
                ", directors=" + directors +
                ", actors=" + actors +
                ", tag=" + tag +
                ", gameRel=" + gameRel +
                ", videoPlayDetailParam=" + videoPlayDetailParam +
                ", streamingDetailParam=" + streamingDetailParam +
                '}';
    }
}
