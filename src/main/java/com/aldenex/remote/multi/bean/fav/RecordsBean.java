/*
 * Describes one record to upload: product code, program id, provider, content type, detail URL, an
 * optional passback and an integer wxpushsrc. Three constructors cover a program with full
 * details, a folder by id and a picture by id, and each one sets wxpushsrc to 0.
 */
package com.aldenex.remote.multi.bean.fav;

public class RecordsBean {

    private String productCode;
    private String program_id;
    private String provider;
    private String contentType;
    private String detail_url;
    private FavoriteBean passback;

    /**
     * Every constructor sets this to 0, and no setter changes it.
     */
    private int wxpushsrc;

    /**
     * Fills every field except passback, which stays null until setPassback is called.
     */
    public RecordsBean(String program_id, String provider, String detail_url, String productCode, String contentType) {

        this.program_id = program_id;
        this.provider = provider;
        this.detail_url = detail_url;
        this.productCode = productCode;
        this.contentType = contentType;
        this.wxpushsrc = 0 ;
    }

    public FavoriteBean getPassback(){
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

    public void setPassback(FavoriteBean passback) {
        this.passback = passback;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        return "RecordsBean{" +
                "program_id='" + program_id + '\'' +
                ", provider='" + provider + '\'' +
                ", contentType='" + contentType + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", productCode='" + productCode + '\'' +
                ", wxpushsrc=" + wxpushsrc +
                ", passback=" + passback +
                '}';
    }

    /**
     * Stores the folder id as program_id, with a fixed product code and content type. provider and
     * detail_url stay null.
     */
    public RecordsBean(String folderId) {

        this.program_id = folderId;
        this.productCode = "hwvidaa";
        this.contentType = "folder";
        this.wxpushsrc = 0 ;
    }

    /**
     * The second argument is not stored. It only gives this constructor a signature distinct from
     * the single-String folder constructor, since two constructors taking one String each could
     * not both exist.
     */
    public RecordsBean(String picID, String gaga){
        this.program_id = picID;
        this.productCode = "largescreensaver";
        this.contentType = "userpicture";
        this.wxpushsrc = 0 ;
    }
}
