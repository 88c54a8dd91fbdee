/*
 * Carries the display settings of one tile: titles, size, background colours, a picture reference,
 * several int flags, a provider code and a category URL. Each field is a plain mutable value with
 * a getter and setter and no validation. Unlike ColumnBean, TileBean and VodInfoBean it defines no
 * toString, so inside a TileBean's text this object shows only as its class name followed by @ and
 * a hexadecimal hash code.
 */
package com.aldenex.remote.multi.bean.search.result;

public class ShowInfoBean {

    private String subTitle;
    private String title;
    /**
     * Width and height are strings, not numbers; nothing here parses them, so a caller needing a
     * size must convert them and cope with null or unparseable text.
     */
    private String width;
    private String height;
    /**
     * Stored as an int that accepts any value; like the other int flags here, it reads 0 when
     * unset.
     */
    private int priceVisible;
    /**
     * Two colour values kept separately as strings, with no format check.
     */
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
     * provider is an unchecked int code, while categoryUrl is free text.
     */
    private int provider;
    private String categoryUrl;
    /**
     * The explicit 0 matches Java's default for an int field, so an instance reports 0 until the
     * setter is called, just like the uninitialised int fields above.
     */
    private int isFloorsData = 0;

    public int getIsFloorsData() {
        return isFloorsData;
    }

    public void setIsFloorsData(int isFloorsData) {
        this.isFloorsData = isFloorsData;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getPriceVisible() {
        return priceVisible;
    }

    public void setPriceVisible(int priceVisible) {
        this.priceVisible = priceVisible;
    }

    public String getBgColor1() {
        return bgColor1;
    }

    public void setBgColor1(String bgColor1) {
        this.bgColor1 = bgColor1;
    }

    public String getBgColor2() {
        return bgColor2;
    }

    public void setBgColor2(String bgColor2) {
        this.bgColor2 = bgColor2;
    }

    public String getVoiceTitle() {
        return voiceTitle;
    }

    public void setVoiceTitle(String voiceTitle) {
        this.voiceTitle = voiceTitle;
    }

    public int getShowMark() {
        return showMark;
    }

    public void setShowMark(int showMark) {
        this.showMark = showMark;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public int getTopHotVisible() {
        return topHotVisible;
    }

    public void setTopHotVisible(int topHotVisible) {
        this.topHotVisible = topHotVisible;
    }

    public int getIsSpecialPic() {
        return isSpecialPic;
    }

    public void setIsSpecialPic(int isSpecialPic) {
        this.isSpecialPic = isSpecialPic;
    }

    public int getIsShowPubdate() {
        return isShowPubdate;
    }

    public void setIsShowPubdate(int isShowPubdate) {
        this.isShowPubdate = isShowPubdate;
    }

    public int getIsShowUpdateTime() {
        return isShowUpdateTime;
    }

    public void setIsShowUpdateTime(int isShowUpdateTime) {
        this.isShowUpdateTime = isShowUpdateTime;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }
}
