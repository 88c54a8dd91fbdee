/*
 * Holds three plain values, a category id, a category URL and an int count, with a getter and a
 * setter for each and no logic of its own.
 */
package com.ixsavo.baselibrary.bean.structure;

public class ApiInfoBean {

    private String categoryId;
    private String categoryUrl;
    /**
     * Has no initializer, so it reads 0 until set.
     */
    private int thirdSpreadCount;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public int getThirdSpreadCount() {
        return thirdSpreadCount;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public void setThirdSpreadCount(int thirdSpreadCount) {
        this.thirdSpreadCount = thirdSpreadCount;
    }
}
