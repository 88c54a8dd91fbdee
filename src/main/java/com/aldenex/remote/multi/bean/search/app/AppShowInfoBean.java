/*
 * Carries the display half of a tile detail: a title, a category name and id, a front picture
 * reference, a width and height, and a free-form multiTitle object. Every field except multiTitle
 * starts as an empty string, so those getters return "" rather than null until a setter changes
 * them.
 */
package com.aldenex.remote.multi.bean.search.app;

/**
 * SHOW信息
 */
public class AppShowInfoBean {

    /**
     * multiTitle : {}
     * width :
     * title :
     * category :
     * frontPic :
     * categoryId :
     * height :
     */

    private Object multiTitle;
    /**
     * width and height are kept as text, not numbers, so layout code must parse them, and handle
     * the empty default, before using them as sizes.
     */
    private String width= "";
    private String title= "";
    private String category= "";
    private String frontPic= "";
    private String categoryId= "";
    private String height= "";

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public String getHeight() {
        return height;
    }

    public Object getMultiTitle() {
        return multiTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getWidth() {
        return width;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * multiTitle is an Object with no default, so it may be null or any type; check it with
     * instanceof before casting.
     */
    public void setMultiTitle(Object multiTitle) {
        this.multiTitle = multiTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Prints each field; string fields appear in single quotes, and multiTitle appears unquoted
     * through its own toString or as null.
     */
    @Override
    public String toString() {
        return "AppShowInfoBean{" +
                "multiTitle=" + multiTitle +
                ", width='" + width + '\'' +
                ", title='" + title + '\'' +
                ", category='" + category + '\'' +
                ", frontPic='" + frontPic + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
