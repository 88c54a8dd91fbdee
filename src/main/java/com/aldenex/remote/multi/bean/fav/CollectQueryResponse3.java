/*
 * Holds a mutable tree of plain values with no behavior of its own. A top-level object carries
 * three strings and a list of tile entries. Each tile may point to nested objects for interface
 * parameters, app data, channel data with schedules, an episode id, a record with playback
 * parameters and a passback payload, display settings and topic data, plus a VodInfoBean from
 * another package. Data goes in through setters or direct field access and comes out through
 * getters. No method reads another field, validates, copies or converts, so whatever is stored is
 * returned unchanged, and nothing requires any order of calls.
 */
package com.aldenex.remote.multi.bean.fav;

import com.ixsavo.baselibrary.bean.structure.VodInfoBean;

import java.util.List;

/**
 * Top-level holder. A newly constructed instance has all four fields null, so callers must
 * null-check the tile list before iterating it.
 */
public class CollectQueryResponse3 {

    private String metaInfo;
    private String recordVersion;
    /**
     * The result code is kept as text, so any success test is a string comparison done by the
     * caller; this class never interprets the value.
     */
    private String resultCode;
    /**
     * Holds the list reference as given. Null and empty are distinct states that this class does
     * not normalize, so a reader may meet either one.
     */
    private List<TilesBean> tiles;

    public String getMetaInfo() {
        return metaInfo;
    }

    public String getRecordVersion() {
        return recordVersion;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's contents.
     */
    public List<TilesBean> getTiles() {
        return tiles;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setRecordVersion(String recordVersion) {
        this.recordVersion = recordVersion;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Stores the caller's list by reference, with no null check; later changes the caller makes to
     * that list are visible through getTiles.
     */
    public void setTiles(List<TilesBean> tiles) {
        this.tiles = tiles;
    }

    /**
     * One entry in the tile list. Each sub-object field may be null independently and none is
     * required, so a tile may carry any mix of sub-objects. Readers must check each one before
     * dereferencing it.
     */
    public static class TilesBean {

        private String adCode;
        private ApiInfoBean apiInfo;
        private AppInfoBean appInfo;
        private ChannelInfoBean channelInfo;
        private String cspAppId;
        private String displaySource;
        private EposideInfoBean eposideInfo;
        private String h5Url;
        private String id;
        /**
         * Kept as a String, so ordering tiles by this value needs parsing first: as text "10"
         * sorts before "9". Integer.parseInt would throw NumberFormatException on null or
         * non-numeric text.
         */
        private String index;
        /**
         * A flag held as text. Any string is accepted, so the caller decides which spellings count
         * as true.
         */
        private String isThumbnail;
        private String original;
        private String productCode;
        private RecordInfoBean recordInfo;
        private ShowInfoBean showInfo;
        private String showType;
        private TopicInfoBean topicInfo;
        private String typeCode;
        private String uniqueId;
        /**
         * Typed with a class from another package; only the reference is held here.
         */
        private VodInfoBean vodInfo;

        public String getAdCode() {
            return adCode;
        }

        public ApiInfoBean getApiInfo() {
            return apiInfo;
        }

        public AppInfoBean getAppInfo() {
            return appInfo;
        }

        public ChannelInfoBean getChannelInfo() {
            return channelInfo;
        }

        public String getCspAppId() {
            return cspAppId;
        }

        public String getDisplaySource() {
            return displaySource;
        }

        /**
         * Returns the wrapper object, which may be null even when RecordInfoBean in the same tile
         * carries its own episode id.
         */
        public EposideInfoBean getEposideInfo() {
            return eposideInfo;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getId() {
            return id;
        }

        public String getIndex() {
            return index;
        }

        public String getIsThumbnail() {
            return isThumbnail;
        }

        public String getOriginal() {
            return original;
        }

        public String getProductCode() {
            return productCode;
        }

        /**
         * May return null. Callers reading progress values must check this before calling any
         * getter on the result.
         */
        public RecordInfoBean getRecordInfo() {
            return recordInfo;
        }

        public ShowInfoBean getShowInfo() {
            return showInfo;
        }

        public String getShowType() {
            return showType;
        }

        public TopicInfoBean getTopicInfo() {
            return topicInfo;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        /**
         * Returns the stored reference; it is not copied, so changes made through it affect this
         * tile.
         */
        public VodInfoBean getVodInfo() {
            return vodInfo;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public void setApiInfo(ApiInfoBean apiInfo) {
            this.apiInfo = apiInfo;
        }

        public void setAppInfo(AppInfoBean appInfo) {
            this.appInfo = appInfo;
        }

        public void setChannelInfo(ChannelInfoBean channelInfo) {
            this.channelInfo = channelInfo;
        }

        public void setCspAppId(String cspAppId) {
            this.cspAppId = cspAppId;
        }

        public void setDisplaySource(String displaySource) {
            this.displaySource = displaySource;
        }

        public void setEposideInfo(EposideInfoBean eposideInfo) {
            this.eposideInfo = eposideInfo;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setIsThumbnail(String isThumbnail) {
            this.isThumbnail = isThumbnail;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setRecordInfo(RecordInfoBean recordInfo) {
            this.recordInfo = recordInfo;
        }

        public void setShowInfo(ShowInfoBean showInfo) {
            this.showInfo = showInfo;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public void setTopicInfo(TopicInfoBean topicInfo) {
            this.topicInfo = topicInfo;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public void setVodInfo(VodInfoBean vodInfo) {
            this.vodInfo = vodInfo;
        }

        /**
         * Groups a category id and URL with two parameter objects. The two objects have the same
         * shape but different classes, so one cannot be stored in the other's field.
         */
        public static class ApiInfoBean {

            private String categoryId;
            private String categoryUrl;
            private StreamingDetailParamBean streamingDetailParam;
            /**
             * A count held as text. Any arithmetic on it requires parsing first, and nothing here
             * guarantees that it is numeric.
             */
            private String thirdSpreadCount;
            private VideoPlayDetailParamBean videoPlayDetailParam;

            public String getCategoryId() {
                return categoryId;
            }

            public String getCategoryUrl() {
                return categoryUrl;
            }

            public StreamingDetailParamBean getStreamingDetailParam() {
                return streamingDetailParam;
            }

            public String getThirdSpreadCount() {
                return thirdSpreadCount;
            }

            public VideoPlayDetailParamBean getVideoPlayDetailParam() {
                return videoPlayDetailParam;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setCategoryUrl(String categoryUrl) {
                this.categoryUrl = categoryUrl;
            }

            public void setStreamingDetailParam(StreamingDetailParamBean streamingDetailParam) {
                this.streamingDetailParam = streamingDetailParam;
            }

            public void setThirdSpreadCount(String thirdSpreadCount) {
                this.thirdSpreadCount = thirdSpreadCount;
            }

            public void setVideoPlayDetailParam(VideoPlayDetailParamBean videoPlayDetailParam) {
                this.videoPlayDetailParam = videoPlayDetailParam;
            }

            /**
             * Wraps one list of mode/type pairs. The field and accessor names keep the underscore;
             * renaming either changes the name seen by any code that maps this class by field or
             * property name.
             */
            public static class StreamingDetailParamBean {
                /**
                 * May be null or empty. Entries come back in stored order, and this class does not
                 * remove duplicate pairs.
                 */
                private List<OpenAppsBean> open_apps;

                /**
                 * Returns the live list, not a copy.
                 */
                public List<OpenAppsBean> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBean> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * A pair of free-text values, both null until set. equals is not overridden, so
                 * two pairs holding the same strings are not equal in list lookups such as
                 * contains or indexOf.
                 */
                public static class OpenAppsBean {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * Same structure as StreamingDetailParamBean, but its element type OpenAppsBeanX is a
             * separate class, so a List<OpenAppsBean> cannot be passed to its setter.
             */
            public static class VideoPlayDetailParamBean {

                private List<OpenAppsBeanX> open_apps;

                public List<OpenAppsBeanX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Field-for-field the same as OpenAppsBean, yet a distinct type; converting
                 * between them means copying mode and type by hand.
                 */
                public static class OpenAppsBeanX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }
        }

        /**
         * App data for a tile. Every value is text except the vendor id list, and none of them is
         * checked or parsed here.
         */
        public static class AppInfoBean {

            /**
             * A flag held as text, like isThumbnail in TilesBean; the spellings that count as true
             * are decided by the reader.
             */
            private String deletable;
            private String hasDetailPage;
            private String icon;
            private String openMode;
            private String packageName;
            /**
             * A list of ids rather than a single one. It may be null, empty or hold repeats, since
             * the setter stores whatever list it is given.
             */
            private List<String> playerVenderId;
            private String type;
            private String unifiedAppName;
            private String url;

            public String getDeletable() {
                return deletable;
            }

            public String getHasDetailPage() {
                return hasDetailPage;
            }

            public String getIcon() {
                return icon;
            }

            public String getOpenMode() {
                return openMode;
            }

            public String getPackageName() {
                return packageName;
            }

            /**
             * Returns the stored list directly, so modifying it changes this object.
             */
            public List<String> getPlayerVenderId() {
                return playerVenderId;
            }

            /**
             * This type field is separate from the type fields of the mode/type pairs and of
             * TopicInfoBean; none is derived from another.
             */
            public String getType() {
                return type;
            }

            public String getUnifiedAppName() {
                return unifiedAppName;
            }

            public String getUrl() {
                return url;
            }

            public void setDeletable(String deletable) {
                this.deletable = deletable;
            }

            public void setHasDetailPage(String hasDetailPage) {
                this.hasDetailPage = hasDetailPage;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setOpenMode(String openMode) {
                this.openMode = openMode;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setPlayerVenderId(List<String> playerVenderId) {
                this.playerVenderId = playerVenderId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUnifiedAppName(String unifiedAppName) {
                this.unifiedAppName = unifiedAppName;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Channel data with per-platform parameter strings, a schedule list and two nested
         * parameter objects. The plain string parameters and the structured detail parameters are
         * independent fields, so setting one does not fill or clear the other.
         */
        public static class ChannelInfoBean {

            /**
             * The Android, iOS and generic variants are separate fields with no fallback between
             * them. A reader that wants a default when one is null must choose it itself.
             */
            private String androidStreamingParam;
            private String androidVideoPlayParam;
            /**
             * A number held as text, so leading zeros survive: "007" and "7" are different values
             * here and compare unequal with equals.
             */
            private String channelNum;
            private String iosStreamingParam;
            private String iosVideoPlayParam;
            /**
             * Entries keep the order in which they were stored. No sorting by start time happens
             * in this class.
             */
            private List<ScheduleListBean> scheduleList;
            private StreamingDetailParamBeanX streamingDetailParam;
            private String streamingParam;
            private VideoPlayDetailParamBeanX videoPlayDetailParam;
            private String videoPlayParam;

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

            /**
             * Returns the live list, which may be null; callers must check before iterating.
             */
            public List<ScheduleListBean> getScheduleList() {
                return scheduleList;
            }

            public StreamingDetailParamBeanX getStreamingDetailParam() {
                return streamingDetailParam;
            }

            public String getStreamingParam() {
                return streamingParam;
            }

            public VideoPlayDetailParamBeanX getVideoPlayDetailParam() {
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

            public void setScheduleList(List<ScheduleListBean> scheduleList) {
                this.scheduleList = scheduleList;
            }

            public void setStreamingDetailParam(StreamingDetailParamBeanX streamingDetailParam) {
                this.streamingDetailParam = streamingDetailParam;
            }

            public void setStreamingParam(String streamingParam) {
                this.streamingParam = streamingParam;
            }

            public void setVideoPlayDetailParam(VideoPlayDetailParamBeanX videoPlayDetailParam) {
                this.videoPlayDetailParam = videoPlayDetailParam;
            }

            public void setVideoPlayParam(String videoPlayParam) {
                this.videoPlayParam = videoPlayParam;
            }

            /**
             * Same shape as the tile-level parameter wrappers, but a distinct class with its own
             * element type, OpenAppsBeanXX.
             */
            public static class StreamingDetailParamBeanX {
                private List<OpenAppsBeanXX> open_apps;

                public List<OpenAppsBeanXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Another mode/type pair with no equals override; it cannot be assigned to a field
                 * typed with any of the other pair classes.
                 */
                public static class OpenAppsBeanXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * Mirrors StreamingDetailParamBeanX but uses OpenAppsBeanXXX as its element type, so
             * its lists are not interchangeable with that class's lists.
             */
            public static class VideoPlayDetailParamBeanX {
                private List<OpenAppsBeanXXX> open_apps;

                public List<OpenAppsBeanXXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * Same two free-text fields as the other pair classes, null until set.
                 */
                public static class OpenAppsBeanXXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * One schedule entry. Times are stored as text with no format check, and nothing here
             * checks that startTime comes before endTime.
             */
            public static class ScheduleListBean {

                /**
                 * The people lists are held as given and may be null. An empty list and a null
                 * list are kept distinct.
                 */
                private List<String> actors;
                /**
                 * Held as a plain string. No link to the enclosing ChannelInfoBean is kept, so
                 * matching a schedule to a channel is done by value.
                 */
                private String channelRefId;
                private List<String> directors;
                private String endTime;
                private String scheduleId;
                private String scheduleName;
                /**
                 * To compare times, the reader must parse both strings in the format the data
                 * uses. Plain string order matches time order only for fixed-width formats: as
                 * text "9:00" sorts after "10:00".
                 */
                private String startTime;
                private String summary;
                /**
                 * Stored by reference; the same tag may appear more than once, since nothing
                 * deduplicates the list.
                 */
                private List<String> tags;
                /**
                 * The vendor id and name are separate strings and are not checked against each
                 * other.
                 */
                private String venderId;
                private String venderName;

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
        }

        /**
         * Wraps a single episode id. RecordInfoBean keeps its own episodeId, and the two are not
         * synchronized, so they can differ within one tile.
         */
        public static class EposideInfoBean {

            private String episodeId;

            public String getEpisodeId() {
                return episodeId;
            }

            public void setEpisodeId(String episodeId) {
                this.episodeId = episodeId;
            }
        }

        /**
         * Record data for a tile: the same platform parameter strings as ChannelInfoBean, progress
         * values, a status, a passback payload and two parameter wrappers of its own types.
         */
        public static class RecordInfoBean {

            private String androidStreamingParam;
            private String androidVideoPlayParam;
            /**
             * A date held as text. Parsing, time zone and format choices are left to the reader.
             */
            private String dateWatched;
            private String episodeId;
            private String iosStreamingParam;
            private String iosVideoPlayParam;
            /**
             * Held as text like the other numbers. Integer.parseInt on it throws
             * NumberFormatException when it is null, empty or not numeric.
             */
            private String lastEpisodeIndex;
            /**
             * Stored without any range check, so values outside 0 to 100, or fractional text such
             * as "12.5", pass through unchanged. Integer.parseInt would reject "12.5", while
             * Double.parseDouble accepts it.
             */
            private String lastPercentage;
            /**
             * Free text. Any structure inside it is not parsed here, so the reader must decode it.
             */
            private String lastPositionInfo;
            private PassbackBean passback;
            /**
             * A status as text. This class accepts any string and attaches no meaning to it.
             */
            private String recordStatus;
            private StreamingDetailParamBeanXX streamingDetailParam;
            private String streamingParam;
            private VideoPlayDetailParamBeanXX videoPlayDetailParam;
            private String videoPlayParam;

            public String getAndroidStreamingParam() {
                return androidStreamingParam;
            }

            public String getAndroidVideoPlayParam() {
                return androidVideoPlayParam;
            }

            public String getDateWatched() {
                return dateWatched;
            }

            public String getEpisodeId() {
                return episodeId;
            }

            public String getIosStreamingParam() {
                return iosStreamingParam;
            }

            public String getIosVideoPlayParam() {
                return iosVideoPlayParam;
            }

            public String getLastEpisodeIndex() {
                return lastEpisodeIndex;
            }

            public String getLastPercentage() {
                return lastPercentage;
            }

            public String getLastPositionInfo() {
                return lastPositionInfo;
            }

            /**
             * May return null, independently of the other record fields.
             */
            public PassbackBean getPassback() {
                return passback;
            }

            public String getRecordStatus() {
                return recordStatus;
            }

            public StreamingDetailParamBeanXX getStreamingDetailParam() {
                return streamingDetailParam;
            }

            public String getStreamingParam() {
                return streamingParam;
            }

            public VideoPlayDetailParamBeanXX getVideoPlayDetailParam() {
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

            public void setDateWatched(String dateWatched) {
                this.dateWatched = dateWatched;
            }

            public void setEpisodeId(String episodeId) {
                this.episodeId = episodeId;
            }

            public void setIosStreamingParam(String iosStreamingParam) {
                this.iosStreamingParam = iosStreamingParam;
            }

            public void setIosVideoPlayParam(String iosVideoPlayParam) {
                this.iosVideoPlayParam = iosVideoPlayParam;
            }

            public void setLastEpisodeIndex(String lastEpisodeIndex) {
                this.lastEpisodeIndex = lastEpisodeIndex;
            }

            public void setLastPercentage(String lastPercentage) {
                this.lastPercentage = lastPercentage;
            }

            public void setLastPositionInfo(String lastPositionInfo) {
                this.lastPositionInfo = lastPositionInfo;
            }

            public void setPassback(PassbackBean passback) {
                this.passback = passback;
            }

            public void setRecordStatus(String recordStatus) {
                this.recordStatus = recordStatus;
            }

            public void setStreamingDetailParam(StreamingDetailParamBeanXX streamingDetailParam) {
                this.streamingDetailParam = streamingDetailParam;
            }

            public void setStreamingParam(String streamingParam) {
                this.streamingParam = streamingParam;
            }

            public void setVideoPlayDetailParam(VideoPlayDetailParamBeanXX videoPlayDetailParam) {
                this.videoPlayDetailParam = videoPlayDetailParam;
            }

            public void setVideoPlayParam(String videoPlayParam) {
                this.videoPlayParam = videoPlayParam;
            }

            /**
             * Unlike its sibling classes, its fields have package access rather than private, so
             * other classes in this package can read and write them directly without the
             * accessors.
             */
            public static class PassbackBean {

                String avatar;
                /**
                 * Like the other lists, stored by reference and possibly null; the order of
                 * entries is whatever the setter received.
                 */
                List<String> covers;
                String downloadUrl;
                List<String> favorites;
                String folderName;
                /**
                 * A primitive int, so an unset height reads as 0 rather than null, and a reader
                 * cannot tell an unset value from an explicit 0. ShowInfoBean stores its height as
                 * a String instead.
                 */
                int height;
                List<String> lables;
                String name;
                /**
                 * Held as text, so ids that differ only in case or surrounding spaces count as
                 * different values under equals.
                 */
                String objectId;
                /**
                 * Also a primitive defaulting to 0. It can be set through setWidth, or read
                 * directly by code in the same package.
                 */
                int width;

                public String getAvatar() {
                    return avatar;
                }

                public List<String> getCovers() {
                    return covers;
                }

                public String getDownloadUrl() {
                    return downloadUrl;
                }

                public List<String> getFavorites() {
                    return favorites;
                }

                public String getFolderName() {
                    return folderName;
                }

                public List<String> getLables() {
                    return lables;
                }

                public String getName() {
                    return name;
                }

                public String getObjectId() {
                    return objectId;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setCovers(List<String> covers) {
                    this.covers = covers;
                }

                public void setDownloadUrl(String downloadUrl) {
                    this.downloadUrl = downloadUrl;
                }

                public void setFavorites(List<String> favorites) {
                    this.favorites = favorites;
                }

                public void setFolderName(String folderName) {
                    this.folderName = folderName;
                }

                /**
                 * Takes any int, including negatives and 0; no range is enforced.
                 */
                public void setHeight(int height) {
                    this.height = height;
                }

                public void setLables(List<String> lables) {
                    this.lables = lables;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setObjectId(String objectId) {
                    this.objectId = objectId;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }

            /**
             * Record-level copy of the streaming wrapper shape, with its own element type
             * OpenAppsBeanXXXX, so lists from the channel or API wrappers cannot be stored here
             * without copying.
             */
            public static class StreamingDetailParamBeanXX {
                private List<OpenAppsBeanXXXX> open_apps;

                public List<OpenAppsBeanXXXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXXXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * A mode/type pair like the others; both fields are null until their setters run.
                 */
                public static class OpenAppsBeanXXXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }

            /**
             * Record-level video parameter wrapper. Its element type OpenAppsBeanXXXXX is distinct
             * from every other pair class in this structure.
             */
            public static class VideoPlayDetailParamBeanXX {
                private List<OpenAppsBeanXXXXX> open_apps;

                public List<OpenAppsBeanXXXXX> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBeanXXXXX> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * The same two free-text fields as the other pairs; identity equality applies, as
                 * equals is not overridden.
                 */
                public static class OpenAppsBeanXXXXX {

                    private String mode;
                    private String type;

                    public String getMode() {
                        return mode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }
        }

        /**
         * Display settings for a tile, all held as text, including the sizes and flags. Nothing
         * here parses, validates or supplies defaults for them.
         */
        public static class ShowInfoBean {

            /**
             * The two colour strings are kept separately. No format is enforced, and either one
             * may be set without the other.
             */
            private String bgColor1;
            private String bgColor2;
            private String categoryUrl;
            private String frontPic;
            /**
             * Text here, while PassbackBean stores height as an int, so code moving values between
             * them must parse or format. For example "720" parses to 720, but null or "720px"
             * makes Integer.parseInt throw.
             */
            private String height;
            /**
             * These is-prefixed flags are free text. A reader must treat null as its own case,
             * because calling equals on a null field throws NullPointerException.
             */
            private String isFloorsData;
            private String isShowPubdate;
            private String isShowUpdateTime;
            private String isSpecialPic;
            /**
             * TopicInfoBean has its own priceVisible. The two are separate fields, and neither is
             * derived from the other.
             */
            private String priceVisible;
            private String provider;
            private String showMark;
            private String subTitle;
            /**
             * The title, subtitle and voice title are independent strings; none falls back to
             * another when null.
             */
            private String title;
            private String topHotVisible;
            private String voiceTitle;
            private String width;

            public String getBgColor1() {
                return bgColor1;
            }

            public String getBgColor2() {
                return bgColor2;
            }

            public String getCategoryUrl() {
                return categoryUrl;
            }

            public String getFrontPic() {
                return frontPic;
            }

            public String getHeight() {
                return height;
            }

            public String getIsFloorsData() {
                return isFloorsData;
            }

            public String getIsShowPubdate() {
                return isShowPubdate;
            }

            public String getIsShowUpdateTime() {
                return isShowUpdateTime;
            }

            public String getIsSpecialPic() {
                return isSpecialPic;
            }

            public String getPriceVisible() {
                return priceVisible;
            }

            public String getProvider() {
                return provider;
            }

            public String getShowMark() {
                return showMark;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public String getTopHotVisible() {
                return topHotVisible;
            }

            public String getVoiceTitle() {
                return voiceTitle;
            }

            public String getWidth() {
                return width;
            }

            public void setBgColor1(String bgColor1) {
                this.bgColor1 = bgColor1;
            }

            public void setBgColor2(String bgColor2) {
                this.bgColor2 = bgColor2;
            }

            public void setCategoryUrl(String categoryUrl) {
                this.categoryUrl = categoryUrl;
            }

            public void setFrontPic(String frontPic) {
                this.frontPic = frontPic;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setIsFloorsData(String isFloorsData) {
                this.isFloorsData = isFloorsData;
            }

            public void setIsShowPubdate(String isShowPubdate) {
                this.isShowPubdate = isShowPubdate;
            }

            public void setIsShowUpdateTime(String isShowUpdateTime) {
                this.isShowUpdateTime = isShowUpdateTime;
            }

            public void setIsSpecialPic(String isSpecialPic) {
                this.isSpecialPic = isSpecialPic;
            }

            public void setPriceVisible(String priceVisible) {
                this.priceVisible = priceVisible;
            }

            public void setProvider(String provider) {
                this.provider = provider;
            }

            public void setShowMark(String showMark) {
                this.showMark = showMark;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTopHotVisible(String topHotVisible) {
                this.topHotVisible = topHotVisible;
            }

            public void setVoiceTitle(String voiceTitle) {
                this.voiceTitle = voiceTitle;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }

        /**
         * Topic data. Price, star and total are text, so numeric use needs parsing, and their
         * visibility flags are separate strings that this class never applies.
         */
        public static class TopicInfoBean {

            private String desc;
            /**
             * Kept as text, which preserves a written form such as "9.90" exactly; converting it
             * to double and back would print 9.9.
             */
            private String price;
            private String priceVisible;
            /**
             * A rating held as text; fractional forms need Double.parseDouble rather than
             * Integer.parseInt.
             */
            private String star;
            /**
             * Text like the other numbers; it is not tied to the length of any list in the tile.
             */
            private String total;
            private String totalVisible;
            private String type;

            public String getDesc() {
                return desc;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceVisible() {
                return priceVisible;
            }

            public String getStar() {
                return star;
            }

            public String getTotal() {
                return total;
            }

            public String getTotalVisible() {
                return totalVisible;
            }

            public String getType() {
                return type;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPriceVisible(String priceVisible) {
                this.priceVisible = priceVisible;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public void setTotalVisible(String totalVisible) {
                this.totalVisible = totalVisible;
            }

            /**
             * Accepts any string, null included; it replaces the previous value with no check.
             */
            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
