/*
 * Describes one profile record. The program id and content type come from the caller, and the only
 * constructor fixes the provider, the product code and wxpushsrc at 0. A passback of type
 * CollectQueryResponse2.TilesBean.RecordInfoBean.PassbackBean is attached later through
 * setPassbackBean and stays null until then.
 */
package com.aldenex.remote.multi.bean.fav;

public class RecordsBeanProfile {

    private String productCode;
    private String program_id;
    private String provider;
    private int wxpushsrc;
    private CollectQueryResponse2.TilesBean.RecordInfoBean.PassbackBean passback;
    private String contentType;

    /**
     * The provider and product code are fixed here, but their setters can change them afterwards.
     */
    public RecordsBeanProfile(String program_id, String contentType) {
        this.program_id = program_id;
        this.contentType = contentType;
        this.provider = "JAMDEO_CLOUD";
        this.productCode = "hwvidaa";
        this.wxpushsrc = 0 ;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Returns null until setPassbackBean has been called.
     */
    public CollectQueryResponse2.TilesBean.RecordInfoBean.PassbackBean getPassbackBean(){
        return this.passback;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProgram_id() {
        return program_id;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * The constructor sets this to 0, and setWxpushsrc can change it later.
     */
    public int getWxpushsrc(){
        return this.wxpushsrc;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPassbackBean(CollectQueryResponse2.TilesBean.RecordInfoBean.PassbackBean passback){
        this.passback = passback;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setWxpushsrc(int wxpushsrc){
        this.wxpushsrc = wxpushsrc;
    }
}
