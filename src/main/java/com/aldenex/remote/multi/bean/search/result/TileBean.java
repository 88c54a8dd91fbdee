/*
 * Represents one item in a ColumnBean's tiles list, pairing identifying strings and ints with
 * several optional detail objects: display settings in ShowInfoBean, plus AppInfoBean,
 * VodInfoBean, TopicInfoBean and ApiInfoBean. Each field may be null or 0 on its own; nothing here
 * makes a detail object match typeCode or showType. Its toString joins every field and hands each
 * nested object to that object's own toString.
 */
package com.aldenex.remote.multi.bean.search.result;

import com.ixsavo.baselibrary.bean.structure.ApiInfoBean;
import com.ixsavo.baselibrary.bean.structure.AppInfoBean;
import com.ixsavo.baselibrary.bean.structure.TopicInfoBean;
import com.aldenex.remote.multi.bean.search.VodInfoBean;

public class TileBean {

    private int index;
    /**
     * id is a String while index is an int; uniqueId is another separate String, and none of them
     * is derived from the others.
     */
    private String id;
    private String productCode;
    private String typeCode;
    private String displaySource;
    /**
     * original and showType are unchecked ints that read 0 when unset.
     */
    private int original;
    private int showType;
    /**
     * Each detail reference from here on is independent and may be null; no getter supplies a
     * default, so a caller must null-check the one it reads.
     */
    private ShowInfoBean showInfo;
    private AppInfoBean appInfo;
    private VodInfoBean vodInfo;
    private TopicInfoBean topicInfo;
    private String uniqueId;
    private ApiInfoBean apiInfo;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getDisplaySource() {
        return displaySource;
    }

    public void setDisplaySource(String displaySource) {
        this.displaySource = displaySource;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public ShowInfoBean getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(ShowInfoBean showInfo) {
        this.showInfo = showInfo;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public VodInfoBean getVodInfo() {
        return vodInfo;
    }

    public void setVodInfo(VodInfoBean vodInfo) {
        this.vodInfo = vodInfo;
    }

    public TopicInfoBean getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfoBean topicInfo) {
        this.topicInfo = topicInfo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public ApiInfoBean getApiInfo() {
        return apiInfo;
    }

    public void setApiInfo(ApiInfoBean apiInfo) {
        this.apiInfo = apiInfo;
    }

    /**
     * Prints id without quotes although it is a String, unlike productCode or uniqueId. showInfo
     * comes out in the default Object form because ShowInfoBean has no toString, while vodInfo
     * expands into its full VodInfoBean text.
     */
    @Override
    public String toString() {
        return "TileBean{" +
                "index=" + index +
                ", id=" + id +
                ", productCode='" + productCode + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", displaySource='" + displaySource + '\'' +
                ", original=" + original +
                ", showType=" + showType +
                ", showInfo=" + showInfo +
                ", appInfo=" + appInfo +
                ", vodInfo=" + vodInfo +
                ", topicInfo=" + topicInfo +
                ", uniqueId='" + uniqueId + '\'' +
                ", apiInfo=" + apiInfo +
                '}';
    }
}
