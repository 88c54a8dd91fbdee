/*
 * Generic item used for list entries and single notices: a code, name, number, value, id,
 * selection index, dialog texts, picture, short description, link and switch key. Every String
 * field except url starts empty and number, value and select start at -1, so reading an unset
 * field yields a default rather than null.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got;

public class FteMqttBase {

    private String code = "";
    private String name = "";
    /**
     * number, value and select all start at -1 and change only through their setters.
     */
    private int number = -1;
    private int value = -1;
    private String id = "";
    private int select = -1;
    private String title = "";
    private String content = "";
    private String confirm = "";
    private String cancel = "";
    private String frontPic = "";
    private String shortDesc = "";
    /**
     * Has no initializer, so getUrl returns null until setUrl is called, unlike every other String
     * field here.
     */
    private String url;
    /**
     * Starts at 0 rather than -1 and has a getter but no setter in this class.
     */
    private int isDefaultPic = 0;
    private boolean isSelected = false;
    private String switchKey = "";

    public String getCancel() {
        return cancel;
    }

    public String getCode() {
        return code;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getContent() {
        return content;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public String getId() {
        return id;
    }

    public int getIsDefaultPic() {
        return isDefaultPic;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getSelect() {
        return select;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getSwitchKey() {
        return switchKey;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getValue() {
        return value;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setSwitchKey(String switchKey) {
        this.switchKey = switchKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
