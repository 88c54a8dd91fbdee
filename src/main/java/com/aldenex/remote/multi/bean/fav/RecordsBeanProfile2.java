/*
 * Holds one record's fields and a nested passback object behind plain getters and setters that
 * store whatever they are given, null included. Field initializers supply defaults that the
 * no-argument constructor keeps, while the two-argument constructor replaces some of them.
 */
package com.aldenex.remote.multi.bean.fav;

public class RecordsBeanProfile2 {
    /**
     * Stays null until setPassbackBean is called, because neither constructor sets it.
     */
    private CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean passback;

    private String contentType = "userpicture";

    private String provider = "JAMDEO_CLOUD";

    /**
     * This default survives only the no-argument constructor; the two-argument constructor
     * replaces it.
     */
    private String productCode = "largescreensaver";

    private int wxpushsrc = 0;


    private String program_id = "0";

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean getPassbackBean() {
        return this.passback;
    }

    public void setPassbackBean(CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean passback) {
        this.passback = passback;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProgram_id() {
        return this.program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getProvider() {
        return this.provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getWxpushsrc() {
        return this.wxpushsrc;
    }

    public void setWxpushsrc(int wxpushsrc) {
        this.wxpushsrc = wxpushsrc;
    }

    /**
     * Takes program_id and contentType from the caller, sets provider and wxpushsrc to the same
     * values as their initializers, and sets productCode to a value different from the field
     * default, so the two constructors produce different product codes.
     */
    public RecordsBeanProfile2(String program_id, String contentType) {
        this.program_id = program_id;
        this.contentType = contentType;
        this.provider = "JAMDEO_CLOUD";
        this.productCode = "hwvidaa";
        this.wxpushsrc = 0;
    }

    public RecordsBeanProfile2() {
    }
}
