/*
 * Represents one tile of a column. It links a ShowInfoBean and optional channel, app, API, VOD,
 * record and topic beans, and carries ids, type codes and positions. Text fields start as "", int
 * fields as -1 and nested beans as null, so callers must null-check a nested bean before reading
 * it. An AppBean and a third-API flag can be attached afterwards through setAppBean and
 * setFromThirdApi.
 */
package com.ixsavo.baselibrary.bean.structure;

import com.ixsavo.baselibrary.bean.AppBean;

import java.util.List;

public class TileBean {

    private int original = -1;
    private ShowInfoBean showInfo;
    private RealChannelInfoBean channelInfo;
    private AppInfoBean appInfo;
    private int index = -1;
    private int isThumbnail = -1;
    private ApiInfoBean apiInfo;
    private String typeCode = "";
    private String h5Url = "";
    private int packTargetPosition = -1;
    private String productCode = "";
    private String cspAppId = "";
    private VodInfoBean vodInfo;
    private RealRecordInfo recordInfo;
    private int showType = -1;
    private String id = "";
    /**
     * directPlayInfo, eposideInfo and dtvInfo are typed Object and adInfo is a List<Object>. Their
     * contents have no fixed shape here and must be type-checked before use.
     */
    private Object directPlayInfo;
    private List<Object> adInfo;
    private TopicInfoBean topicInfo;
    private String displaySource = "";
    private Object eposideInfo;
    private String adCode = "";
    private Object dtvInfo;
    private String uniqueId = "";
    /**
     * Unlike the other fields, this one carries an m prefix and is reached through getAppBean and
     * setAppBean. It stays null until setAppBean is called.
     */
    private AppBean mAppBean;
    /**
     * False until setFromThirdApi(true) is called. The accessor pair is isFromThirdApi and
     * setFromThirdApi, so the setter name drops the "is".
     */
    private boolean isFromThirdApi = false;

    public AppBean getAppBean() {
        return mAppBean;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public RealChannelInfoBean getChannelInfo() {
        return channelInfo;
    }

    public String getCspAppId() {
        return cspAppId;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getOriginal() {
        return original;
    }

    public String getProductCode() {
        return productCode;
    }

    public RealRecordInfo getRecordInfo() {
        return recordInfo;
    }

    public ShowInfoBean getShowInfo() {
        return showInfo;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public VodInfoBean getVodInfo() {
        return vodInfo;
    }

    public boolean isFromThirdApi() {
        return isFromThirdApi;
    }

    public void setAppBean(AppBean appBean) {
        mAppBean = appBean;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public void setFromThirdApi(boolean fromThirdApi) {
        isFromThirdApi = fromThirdApi;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Nested beans print through their own toString. showInfo and appInfo print their field lists.
     * channelInfo, recordInfo, apiInfo and topicInfo do not override toString and print as class
     * name and hash code. Any nested bean that is unset prints null.
     */
    @Override
    public String toString() {
        return "TileBean{" +
                "original=" + original +
                ", showInfo=" + showInfo +
                ", channelInfo=" + channelInfo +
                ", appInfo=" + appInfo +
                ", index=" + index +
                ", isThumbnail=" + isThumbnail +
                ", apiInfo=" + apiInfo +
                ", typeCode='" + typeCode + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", packTargetPosition=" + packTargetPosition +
                ", productCode='" + productCode + '\'' +
                ", cspAppId='" + cspAppId + '\'' +
                ", vodInfo=" + vodInfo +
                ", recordInfo=" + recordInfo +
                ", showType=" + showType +
                ", id='" + id + '\'' +
                ", directPlayInfo=" + directPlayInfo +
                ", adInfo=" + adInfo +
                ", topicInfo=" + topicInfo +
                ", displaySource='" + displaySource + '\'' +
                ", eposideInfo=" + eposideInfo +
                ", adCode='" + adCode + '\'' +
                ", dtvInfo=" + dtvInfo +
                ", uniqueId='" + uniqueId + '\'' +
                ", mAppBean=" + mAppBean +
                ", isFromThirdApi=" + isFromThirdApi +
                '}';
    }
}
