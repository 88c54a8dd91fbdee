/*
 * Describes a content query: a product code, a list of content types, an optional target customer
 * id and an optional filter that carries a passback value. Each constructor sets the product code.
 * The no-argument constructor uses its own product code with one fixed content type, and the
 * others all share a single code. Lists passed in are kept by reference.
 */
package com.aldenex.remote.multi.bean.fav;

import java.util.ArrayList;
import java.util.List;

public class ContentsBeanProfile {

    private String productCode;
    private List<String> contentType;
    private String targetCustomerId;
    private MyFilter filterBy;

    /**
     * Wraps the single content type in a new one-element list.
     */
    public ContentsBeanProfile(String contentType) {
        productCode = "hwvidaa";
        this.contentType = new ArrayList<>();
        this.contentType.add(contentType);
    }

    /**
     * Keeps the caller's list itself, so a null argument leaves contentType null, and later
     * changes to that list show up here.
     */
    public ContentsBeanProfile(List<String> contentTypes) {
        productCode = "hwvidaa";
        this.contentType = new ArrayList<>();
        this.contentType = contentTypes;
    }

    /**
     * The only constructor that uses a different product code, and it fixes the content type list
     * to one entry.
     */
    public ContentsBeanProfile() {
        productCode = "largescreensaver";
        this.contentType = new ArrayList<>();
        this.contentType.add("userpicture");
    }

    public ContentsBeanProfile(String targetCustomerId, String contentType) {
        this.targetCustomerId = targetCustomerId;
        productCode = "hwvidaa";
        this.contentType = new ArrayList<>();
        this.contentType.add(contentType);
    }

    /**
     * Only this constructor sets filterBy; with the others it stays null until setFilterBy is
     * called.
     */
    public ContentsBeanProfile(String targetCustomerId, String passback, List<String> contentTypes) {
        this.targetCustomerId = targetCustomerId;
        productCode = "hwvidaa";
        this.contentType = new ArrayList<>();
        this.contentType = contentTypes;
        this.filterBy = new ContentsBeanProfile.MyFilter(passback);
    }

    public List<String> getContentType() {
        return contentType;
    }

    public MyFilter getFilterBy() {
        return filterBy;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setContentType(List<String> contentType) {
        this.contentType = contentType;
    }

    public void setFilterBy(MyFilter filterBy) {
        this.filterBy = filterBy;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Holds only a passback string. Its constructor is package-private, so code outside this
     * package cannot create one directly.
     */
    public static class MyFilter {

        public String passbackSpecial;

        MyFilter(String passbackSpecial) {
            this.passbackSpecial = passbackSpecial;
        }
    }
}
