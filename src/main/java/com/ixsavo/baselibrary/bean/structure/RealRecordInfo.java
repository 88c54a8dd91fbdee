/*
 * Wraps a single Passback object that bundles the details of one recorded item: ids, title,
 * picture, size, vendor, provider, and play and streaming parameters. RealRecordInfo only gets and
 * sets that object; the data lives in Passback. Passback has getters for most fields but setters
 * for only some. program_id, devMac and type have neither.
 */
package com.ixsavo.baselibrary.bean.structure;

public class RealRecordInfo {

    /**
     * Null until setPassback is called, so getPassback().getTitle() on a fresh instance throws
     * NullPointerException.
     */
    private Passback passback;

    public Passback getPassback() {
        return passback;
    }

    public void setPassback(Passback passback) {
        this.passback = passback;
    }

    /**
     * Because Passback is non-static, each instance holds a hidden reference to the RealRecordInfo
     * that created it. It must be built as record.new Passback(), not new Passback(). Adding
     * static would drop that link and allow plain construction.
     */
    public class Passback {

        private String cspAppId;
        private String folderId;
        private String streamUrl;
        private String typeCode;
        private String title;
        private String frontPic;
        private String videoPlayParam;
        /**
         * width, height, venderId, original and templateId are ints with no initializer, so they
         * read 0 when unset. In TileBean, by contrast, original starts at -1.
         */
        private int width;
        private int venderId;
        private String episodeId;
        private String provider;
        private String productCode;
        private String detailId;
        private int height;
        private int original;
        /**
         * Uses the same RealDetailParamBean type as the play and streaming details in
         * RealChannelInfoBean and RealScheduleBean. Neither this field nor streamingDetailParam
         * has a setter, and nothing in this class assigns them.
         */
        private RealDetailParamBean videoPlayDetailParam;
        private String program_id;
        private int templateId;
        private String uniqueKey;
        private RealDetailParamBean streamingDetailParam;
        private String devMac;
        private String type;

        public String getCspAppId() {
            return cspAppId;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        public String getFolderId() {
            return folderId;
        }

        public String getFrontPic() {
            return frontPic;
        }

        public int getHeight() {
            return height;
        }

        public int getOriginal() {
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

        public RealDetailParamBean getStreamingDetailParam(){
            return streamingDetailParam;
        }

        public String getTitle() {
            return title;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getUniqueKey() {
            return uniqueKey;
        }

        public int getVenderId() {
            return venderId;
        }

        public RealDetailParamBean getVideoPlayDetailParam() {
            return videoPlayDetailParam;
        }

        public String getVideoPlayParam() {
            return videoPlayParam;
        }

        public int getWidth() {
            return width;
        }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public void setFrontPic(String frontPic) {
            this.frontPic = frontPic;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setOriginal(int original) {
            this.original = original;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public void setVenderId(int venderId) {
            this.venderId = venderId;
        }

        public void setVideoPlayParam(String videoPlayParam) {
            this.videoPlayParam = videoPlayParam;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
