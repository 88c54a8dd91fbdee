/*
 * Holds the display values of one tile: titles, a voice title, a picture, two background colors, a
 * size, a category URL, and int switches for price, mark, hot badge, special picture, dates and
 * floors data. Every field has exactly one getter and one setter with no other logic, and toString
 * prints them all.
 */
package com.ixsavo.baselibrary.bean.structure;

public class ShowInfoBean {

    private String subTitle;
    private String title;
    /**
     * width and height are Strings, not ints. Callers must parse them before using them as sizes
     * and handle null or non-numeric values there; for example, Integer.parseInt on "abc" throws
     * NumberFormatException.
     */
    private String width;
    private String height;
    /**
     * The int switches have no initializer, so they read 0 when unset. Nothing here limits them to
     * 0 and 1.
     */
    private int priceVisible;
    private String bgColor1;
    private String bgColor2;
    private String voiceTitle;
    private int showMark;
    private String frontPic;
    private int topHotVisible;
    private int isSpecialPic;
    private int isShowPubdate;
    private int isShowUpdateTime;
    /**
     * provider is an int here, while RealRecordInfo.Passback keeps its provider as a String. The
     * two cannot be copied across without conversion.
     */
    private int provider;
    private String categoryUrl;
    /**
     * Initialized to 0, which equals Java's default for an int, so the explicit value changes
     * nothing at construction.
     */
    private int isFloorsData =0;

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

    public int getIsFloorsData() {
        return isFloorsData;
    }

    public int getIsShowPubdate() {
        return isShowPubdate;
    }

    public int getIsShowUpdateTime() {
        return isShowUpdateTime;
    }

    public int getIsSpecialPic() {
        return isSpecialPic;
    }

    public int getPriceVisible() {
        return priceVisible;
    }

    public int getProvider() {
        return provider;
    }

    public int getShowMark() {
        return showMark;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTopHotVisible() {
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

    public void setIsFloorsData(int isFloorsData) {
        this.isFloorsData = isFloorsData;
    }

    public void setIsShowPubdate(int isShowPubdate) {
        this.isShowPubdate = isShowPubdate;
    }

    public void setIsShowUpdateTime(int isShowUpdateTime) {
        this.isShowUpdateTime = isShowUpdateTime;
    }

    public void setIsSpecialPic(int isSpecialPic) {
        this.isSpecialPic = isSpecialPic;
    }

    public void setPriceVisible(int priceVisible) {
        this.priceVisible = priceVisible;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setShowMark(int showMark) {
        this.showMark = showMark;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopHotVisible(int topHotVisible) {
        this.topHotVisible = topHotVisible;
    }

    public void setVoiceTitle(String voiceTitle) {
        this.voiceTitle = voiceTitle;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Text fields are wrapped in single quotes and ints are not. An unset title prints as
     * title='null', while an unset provider prints as provider=0.
     */
    @Override
    public String toString() {
        return "ShowInfoBean{" +
                "subTitle='" + subTitle + '\'' +
                ", title='" + title + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", priceVisible=" + priceVisible +
                ", bgColor1='" + bgColor1 + '\'' +
                ", bgColor2='" + bgColor2 + '\'' +
                ", voiceTitle='" + voiceTitle + '\'' +
                ", showMark=" + showMark +
                ", frontPic='" + frontPic + '\'' +
                ", topHotVisible=" + topHotVisible +
                ", isSpecialPic=" + isSpecialPic +
                ", isShowPubdate=" + isShowPubdate +
                ", isShowUpdateTime=" + isShowUpdateTime +
                ", provider=" + provider +
                ", categoryUrl='" + categoryUrl + '\'' +
                ", isFloorsData=" + isFloorsData +
                '}';
    }
}
