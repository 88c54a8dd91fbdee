/*
 * Holds the metadata of one playable item: general, iOS and Android streaming and play parameters,
 * an age rating, venderId, vodType, people and tag lists, an episode detail, season data and an
 * optional game relation. Every method only stores or returns a field; nothing validates, copies
 * or derives values, so each getter hands back exactly what its setter last received. Unset int
 * fields read as 0 and unset references read as null. TileBean holds one of these, and TileBean's
 * toString prints it through the toString defined here.
 */
package com.aldenex.remote.multi.bean.search;

import com.ixsavo.baselibrary.bean.structure.EpisodeDetailBean;

import java.util.List;

public class VodInfoBean {

    /**
     * Kept as an int rather than a boolean, and this class attaches no meaning to its values; it
     * reads 0 when the setter has never been called.
     */
    private int hasDetailPage;
    /**
     * A plain int with no date conversion anywhere in this class, so any reading of the number is
     * left to the caller.
     */
    private int issueDate;
    private String ageRating;
    private int venderId;
    /**
     * A general parameter plus iOS and Android variants in separate fields; no method here picks
     * one or falls back between them, so a caller choosing a platform variant must handle a null
     * one itself.
     */
    private String streamingParam;
    private String iosStreamingParam;
    private String androidStreamingParam;
    /**
     * The same three-way split as the streaming parameters, with no link kept between the two
     * groups.
     */
    private String videoPlayParam;
    private String iosVideoPlayParam;
    private String androidVideoPlayParam;
    /**
     * The accessors keep the underscore too, as getTime_length and setTime_length, so renaming the
     * field alone leaves those method names unchanged.
     */
    private int time_length;
    private int vodType;
    private String providerIcon;
    private EpisodeDetailBean episodeDetail;
    /**
     * The lists are stored by reference: a setter keeps the caller's list and the getter returns
     * that same list, so a change made through either side shows up in this bean, and each list is
     * null until set.
     */
    private List<String> directors;
    private List<String> actors;
    private List<String> tag;
    private String subColumnId;
    private SeasonInfo seasonInfo;
    private GameRelBean gameRel;

    public String getSubColumnId() {
        return subColumnId;
    }

    public void setSubColumnId(String subColumnId) {
        this.subColumnId = subColumnId;
    }

    public SeasonInfo getSeasonInfo() {
        return seasonInfo;
    }

    public void setSeasonInfo(SeasonInfo seasonInfo) {
        this.seasonInfo = seasonInfo;
    }

    public int getHasDetailPage() {
        return hasDetailPage;
    }

    public void setHasDetailPage(int hasDetailPage) {
        this.hasDetailPage = hasDetailPage;
    }

    public int getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(int issueDate) {
        this.issueDate = issueDate;
    }

    public String getAgeRating() {
        return ageRating;
    }

    public void setAgeRating(String ageRating) {
        this.ageRating = ageRating;
    }

    public int getVenderId() {
        return venderId;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public String getStreamingParam() {
        return streamingParam;
    }

    public void setStreamingParam(String streamingParam) {
        this.streamingParam = streamingParam;
    }

    public String getIosStreamingParam() {
        return iosStreamingParam;
    }

    public void setIosStreamingParam(String iosStreamingParam) {
        this.iosStreamingParam = iosStreamingParam;
    }

    public String getAndroidStreamingParam() {
        return androidStreamingParam;
    }

    public void setAndroidStreamingParam(String androidStreamingParam) {
        this.androidStreamingParam = androidStreamingParam;
    }

    public String getVideoPlayParam() {
        return videoPlayParam;
    }

    public void setVideoPlayParam(String videoPlayParam) {
        this.videoPlayParam = videoPlayParam;
    }

    public String getIosVideoPlayParam() {
        return iosVideoPlayParam;
    }

    public void setIosVideoPlayParam(String iosVideoPlayParam) {
        this.iosVideoPlayParam = iosVideoPlayParam;
    }

    public String getAndroidVideoPlayParam() {
        return androidVideoPlayParam;
    }

    public void setAndroidVideoPlayParam(String androidVideoPlayParam) {
        this.androidVideoPlayParam = androidVideoPlayParam;
    }

    public int getTime_length() {
        return time_length;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

    public int getVodType() {
        return vodType;
    }

    public void setVodType(int vodType) {
        this.vodType = vodType;
    }

    public String getProviderIcon() {
        return providerIcon;
    }

    public void setProviderIcon(String providerIcon) {
        this.providerIcon = providerIcon;
    }

    public EpisodeDetailBean getEpisodeDetail() {
        return episodeDetail;
    }

    public void setEpisodeDetail(EpisodeDetailBean episodeDetail) {
        this.episodeDetail = episodeDetail;
    }

    public List<String> getDirectors() {
        return directors;
    }

    public void setDirectors(List<String> directors) {
        this.directors = directors;
    }

    public List<String> getActors() {
        return actors;
    }

    public void setActors(List<String> actors) {
        this.actors = actors;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public GameRelBean getGameRel() {
        return gameRel;
    }

    public void setGameRel(GameRelBean gameRel) {
        this.gameRel = gameRel;
    }

    /**
     * Builds its text from every field except subColumnId, seasonInfo and gameRel, so those three
     * never appear in the output. Strings are wrapped in single quotes and nested beans and lists
     * use their own toString; a null ageRating, for example, prints as ageRating='null'.
     */
    @Override
    public String toString() {
        return "VodInfoBean{" +
                "hasDetailPage=" + hasDetailPage +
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
                '}';
    }

    public static class SeasonInfo {
        private int seasonNumber;
        private int totalSeason;
    }


    /**
     * Static nested class, so it can be created without a VodInfoBean instance; its fields follow
     * the same store-and-return pattern.
     */
    public static class GameRelBean{

        private String tournament;
        /**
         * All four time values are strings that nothing here parses, so ordering or comparing them
         * is up to the caller.
         */
        private String startTime;
        private String endTime;
        private String availabilityStart;
        private String availabilityEnd;
        private List<String> contestants;

        public String getTournament() {
            return tournament;
        }

        public void setTournament(String tournament) {
            this.tournament = tournament;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAvailabilityStart() {
            return availabilityStart;
        }

        public void setAvailabilityStart(String availabilityStart) {
            this.availabilityStart = availabilityStart;
        }

        public String getAvailabilityEnd() {
            return availabilityEnd;
        }

        public void setAvailabilityEnd(String availabilityEnd) {
            this.availabilityEnd = availabilityEnd;
        }

        public List<String> getContestants() {
            return contestants;
        }

        public void setContestants(List<String> contestants) {
            this.contestants = contestants;
        }
    }

}
