/*
 * Holds two text values, a description and a star value, each with a getter and a setter; both are
 * null until set.
 */
package com.ixsavo.baselibrary.bean.structure;

public class TopicInfoBean {

    private String desc;
    private String star;

    public String getDesc() {
        return desc;
    }

    public String getStar() {
        return star;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
