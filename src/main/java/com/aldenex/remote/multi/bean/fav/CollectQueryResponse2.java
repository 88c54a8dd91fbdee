/*
 * Holds the result of a query as a tree of mutable beans. The root carries three text fields and a
 * list of tiles. Each tile groups optional sub-objects for API, app, channel, episode, record,
 * show, topic and VOD data. Every method in the file reads or writes exactly one field: nothing
 * validates, converts, copies or links values, and a field never set stays null. A caller fills
 * the tree with setters and walks it with getters, for example
 * getTiles().get(0).getRecordInfo().getPassback().getName(), null-checking at each level because
 * any link in that chain may be unset. No class keeps shared state or requires calls in any
 * particular order.
 */
package com.aldenex.remote.multi.bean.fav;

import com.ixsavo.baselibrary.bean.structure.VodInfoBean;

import java.util.List;

/**
 * Root of the tree. No constructor is declared, so Java supplies a no-arg one and all four fields
 * start as null. The nested classes are static, so a TilesBean or any deeper bean can be built on
 * its own without a response instance.
 */
public class CollectQueryResponse2 {

    /**
     * metaInfo, recordVersion and resultCode are kept exactly as text, with no parsing. A reader
     * that needs a number or a status must convert the value itself and handle null or unexpected
     * text. Calling Integer.parseInt on a null resultCode throws NumberFormatException.
     */
    private String metaInfo;
    private String recordVersion;
    private String resultCode;
    /**
     * Null until setTiles is called. An empty list and a null list are two different states, and
     * this class does not treat them as the same, so readers must check for both.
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
     * Returns the stored list object itself rather than a copy. Adding or removing tiles through
     * the returned list changes this response directly.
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
     * Stores the caller's reference as is. If the caller later changes that list, the change is
     * visible through getTiles. Passing null clears the tiles without any check.
     */
    public void setTiles(List<TilesBean> tiles) {
        this.tiles = tiles;
    }

    /**
     * One entry of the result. It holds plain text fields, seven sub-object types nested in this
     * file and one imported VodInfoBean. None of them is required, so a tile may carry any subset.
     * Nothing here decides which sub-objects go with a given typeCode or showType; a reader must
     * branch on those values and still null-check the sub-object it expects.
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
        /**
         * id and uniqueId are two separate fields, and no relation between them is enforced.
         * Setting one leaves the other untouched.
         */
        private String id;
        /**
         * The position is kept as text. Sorting tiles by this string rather than by its parsed
         * number misorders them: "10" sorts before "9" because '1' is less than '9'.
         */
        private String index;
        /**
         * A flag stored as a String rather than a boolean. Readers must decide how to treat null
         * or any value they do not recognise, since this class accepts whatever text is set.
         */
        private String isThumbnail;
        private String original;
        private String productCode;
        /**
         * May be null on tiles that carry no record. Its nested PassbackBean may also be null even
         * when this is set.
         */
        private RecordInfoBean recordInfo;
        private ShowInfoBean showInfo;
        private String showType;
        private TopicInfoBean topicInfo;
        private String typeCode;
        private String uniqueId;
        /**
         * This is the one tile part whose type is imported from com.ixsavo.baselibrary rather than
         * nested in this file, so its fields are defined there.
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
         * Returns null when no VodInfoBean was set. Callers reaching into it need their own null
         * check, just as with the nested sub-objects.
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
         * Groups category fields with two structured launch-parameter objects. thirdSpreadCount is
         * text, so arithmetic on it needs parsing first, and a null or non-numeric value makes
         * Integer.parseInt throw. The two detail-param fields are independent: setting one does
         * not create or change the other.
         */
        public static class ApiInfoBean {

            private String categoryId;
            private String categoryUrl;
            private StreamingDetailParamBean streamingDetailParam;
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
             * Wraps only a list of OpenAppsBean. A StreamingDetailParamBean that exists but was
             * never given a list still returns null from getOpen_apps, so callers must check both
             * the wrapper and the list.
             */
            public static class StreamingDetailParamBean {
                /**
                 * The field keeps the underscore spelling, and so do its accessors, getOpen_apps
                 * and setOpen_apps. This is true of all six detail-param classes in the file.
                 */
                private List<OpenAppsBean> open_apps;

                public List<OpenAppsBean> getOpen_apps() {
                    return open_apps;
                }

                public void setOpen_apps(List<OpenAppsBean> open_apps) {
                    this.open_apps = open_apps;
                }

                /**
                 * A pair of text fields, mode and type. Five more classes in this file,
                 * OpenAppsBeanX through OpenAppsBeanXXXXX, declare exactly the same two String
                 * fields. Java still treats them as unrelated types, so a List<OpenAppsBean>
                 * cannot be passed to VideoPlayDetailParamBean.setOpen_apps or to any other
                 * holder. Values must be copied field by field into the matching class.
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
             * Same shape as StreamingDetailParamBean but typed on OpenAppsBeanX. Lists from the
             * two wrappers cannot be swapped without copying each element.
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
                 * Element type for VideoPlayDetailParamBean only. Its mode and type are kept as
                 * text, with no set of allowed values checked here.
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
         * App description for a tile. deletable and hasDetailPage are flags held as text rather
         * than booleans. playerVenderId is a list, so one app can name several ids; the list is
         * stored and returned by reference.
         */
        public static class AppInfoBean {

            private String deletable;
            private String hasDetailPage;
            private String icon;
            private String openMode;
            private String packageName;
            /**
             * Getter and setter pass this list through untouched, so a caller that edits the list
             * it passed in also edits this bean's copy, since there is only one.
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

            public List<String> getPlayerVenderId() {
                return playerVenderId;
            }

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
         * Carries launch parameters in two forms: six plain strings, namely streamingParam,
         * videoPlayParam and their android and ios variants, plus two structured detail-param
         * objects. All eight are independent fields, so setting one never fills or clears another.
         * RecordInfoBean declares the same eight names, but its two structured fields use
         * different nested types.
         */
        public static class ChannelInfoBean {

            private String androidStreamingParam;
            private String androidVideoPlayParam;
            /**
             * Kept as text, so a value such as "007" keeps its leading zeros. Those zeros would be
             * lost if it were parsed to an int and printed again.
             */
            private String channelNum;
            private String iosStreamingParam;
            private String iosVideoPlayParam;
            /**
             * Null until set. Each element is a ScheduleListBean, and the list order is whatever
             * the setter received; nothing here sorts by start time.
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
             * This channel's streaming wrapper is typed on OpenAppsBeanXX. It is a separate class
             * from ApiInfoBean's StreamingDetailParamBean even though both hold only an open_apps
             * list.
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
                 * Holds the same mode and type pair as OpenAppsBean, but as a distinct type used
                 * only under ChannelInfoBean streaming parameters.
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
             * Video-play wrapper for a channel, typed on OpenAppsBeanXXX. It is unrelated to the
             * channel's streaming wrapper, so each must be set separately.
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
                 * The mode and type pair for channel video-play entries. These values are not
                 * checked against the channel's streaming entries.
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
             * One scheduled entry. startTime and endTime are text, and no check ensures the start
             * comes before the end. Comparing them as strings orders them correctly only if both
             * use the same fixed-width format: "9:00" compares greater than "10:00" because '9' is
             * greater than '1'.
             */
            public static class ScheduleListBean {
                /**
                 * actors, directors and tags are separate lists of strings. Each may be null,
                 * empty or hold duplicates, since the setters store whatever list they receive.
                 */
                private List<String> actors;
                /**
                 * channelRefId is not checked against the enclosing ChannelInfoBean's channelNum
                 * or against any other field. A schedule entry may name a value that differs from
                 * its holder's.
                 */
                private String channelRefId;
                private List<String> directors;
                private String endTime;
                private String scheduleId;
                private String scheduleName;
                private String startTime;
                private String summary;
                private List<String> tags;
                /**
                 * venderId and venderName are independent text fields. Updating one does not
                 * update the other, so keeping them consistent falls to the caller.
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
         * Holds a single text field, episodeId. RecordInfoBean has its own episodeId, and a tile
         * may carry both; nothing keeps the two equal.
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
         * Progress-style fields such as dateWatched, lastEpisodeIndex, lastPercentage and
         * lastPositionInfo are all text, so any calculation needs parsing by the reader. It
         * repeats ChannelInfoBean's eight launch-parameter fields, but uses its own
         * StreamingDetailParamBeanXX and VideoPlayDetailParamBeanXX types.
         */
        public static class RecordInfoBean {

            private String androidStreamingParam;
            private String androidVideoPlayParam;
            private String dateWatched;
            private String episodeId;
            private String iosStreamingParam;
            private String iosVideoPlayParam;
            /**
             * Text, not an int. Using it as a list index requires parsing first, and a null value
             * throws NumberFormatException in Integer.parseInt.
             */
            private String lastEpisodeIndex;
            /**
             * Kept as the text received. A value such as "37.5" parses with Double.parseDouble but
             * makes Integer.parseInt throw NumberFormatException, so readers must choose a parser
             * that matches the format.
             */
            private String lastPercentage;
            private String lastPositionInfo;
            /**
             * Optional nested object, null unless set. Its fields can also be reached directly
             * from classes in the same package, as noted on them.
             */
            private PassbackBean passback;
            /**
             * Status held as text, with no fixed set of values checked here. Readers must handle
             * values they do not expect.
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
             * Groups a name, an avatar, a folder name and two lists. covers and favorites are
             * stored and returned by reference, so the list a getter hands out is the same object
             * other code in the package may touch through the field.
             */
            public static class PassbackBean {

                /**
                 * These fields have no access modifier, unlike the private fields elsewhere in
                 * this file. Any class in com.aldenex.remote.multi.bean.fav can therefore read
                 * or write them directly, bypassing the getters and setters. A change made that
                 * way is not routed through setName or the other setters.
                 */
                String avatar;
                /**
                 * covers and favorites may each be null or empty. No setter here copies the lists
                 * or checks them for duplicates.
                 */
                List<String> covers;
                List<String> favorites;
                String folderName;
                String name;

                public String getAvatar() {
                    return avatar;
                }

                public List<String> getCovers() {
                    return covers;
                }

                public List<String> getFavorites() {
                    return favorites;
                }

                public String getFolderName() {
                    return folderName;
                }

                public String getName() {
                    return name;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setCovers(List<String> covers) {
                    this.covers = covers;
                }

                public void setFavorites(List<String> favorites) {
                    this.favorites = favorites;
                }

                public void setFolderName(String folderName) {
                    this.folderName = folderName;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Streaming wrapper for a record, typed on OpenAppsBeanXXXX. It is not interchangeable
             * with the channel or API wrappers of the same shape.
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
                 * Same two text fields as the other OpenApps classes. Values copied in from a
                 * ChannelInfoBean must be moved field by field into new instances of this type.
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
             * Video-play wrapper for a record, typed on OpenAppsBeanXXXXX. It is independent of
             * this record's videoPlayParam string, and setting one does not change the other.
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
                 * The last of the six mode-and-type classes. Each enclosing wrapper accepts only
                 * its own element type in setOpen_apps.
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
         * Display values for a tile, all kept as text. height and width must both be parsed before
         * any size or ratio arithmetic, and a null in either makes the parse fail. bgColor1 and
         * bgColor2 are two separate strings with no format enforced. The is- and -Visible fields
         * are text flags, not booleans.
         */
        public static class ShowInfoBean {

            private String bgColor1;
            private String bgColor2;
            /**
             * ApiInfoBean also has a categoryUrl. The two are separate fields on separate objects,
             * and nothing keeps them in agreement.
             */
            private String categoryUrl;
            private String frontPic;
            private String height;
            private String isFloorsData;
            private String isShowPubdate;
            private String isShowUpdateTime;
            private String isSpecialPic;
            /**
             * TopicInfoBean has its own priceVisible. A tile may carry both with different values,
             * and this class does not reconcile them.
             */
            private String priceVisible;
            private String provider;
            private String showMark;
            private String subTitle;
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
         * Price, star and total are text. A price such as "9.90" keeps its two decimals as given,
         * whereas converting it to a double and printing it gives "9.9". total and totalVisible
         * are separate fields, so hiding the total does not clear it.
         */
        public static class TopicInfoBean {

            private String desc;
            private String price;
            private String priceVisible;
            private String star;
            private String total;
            private String totalVisible;
            /**
             * This type is distinct from AppInfoBean.type and from the type inside each OpenApps
             * class. Each lives on its own object and is set independently.
             */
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

            /**
             * Stores the text as given, with no range or number check. Readers that add totals
             * across tiles must parse each value and deal with null first.
             */
            public void setTotal(String total) {
                this.total = total;
            }

            public void setTotalVisible(String totalVisible) {
                this.totalVisible = totalVisible;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
