/*
 * Pairs a product string with a word name to describe one search term; neither field has a
 * default, so both getters return null until set.
 */
package com.aldenex.remote.multi.bean.search;

public class ResultListBean {
    /**
     * product : app
     * wordName : netflix
     */
    private String product;
    private String wordName;

    public String getProduct() {
        return product;
    }

    public String getWordName() {
        return wordName;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }
}
