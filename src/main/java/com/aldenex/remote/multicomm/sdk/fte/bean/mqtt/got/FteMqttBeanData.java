/*
 * Payload of a received message, combining dialog texts, country and zone selection, several lists
 * of FteMqttBase items, setting switches, backups and status numbers. Getters return the stored
 * lists and objects themselves, so changes made through a returned reference are seen by every
 * holder of this object. Strings mostly start empty and numbers at -1, but many object and list
 * fields start null.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got;

import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBackupBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.FteAacrBean;

import java.util.ArrayList;

public class FteMqttBeanData {

    private String id = "";
    private String zipCode = "";//否	string	邮编
    /**
     * Starts null, unlike id, zipCode and the dialog strings, which start empty.
     */
    private String deviceId;
    private String title = "";
    private String content = "";
    private String confirm = "";
    private String cancel = "";
    /**
     * country and zone each carry their own index and item list; both start null, so results of
     * getCountry and getZone need a null check before use.
     */
    private FteMqttBeanDataCountry country;
    private FteMqttBeanDataZone zone;
    /**
     * These two indexes start at -1 and sit beside, not inside, the country and zone objects.
     */
    private int countryIndex = -1;
    private int zoneIndex = -1;
    private String countryCode;
    /**
     * These four lists start null; only actionList and cspList can be replaced through setters.
     */
    private ArrayList<FteMqttBase> eulaList;
    private ArrayList<FteMqttBase> voiceList;
    private ArrayList<FteMqttBase> actionList;
    private ArrayList<FteMqttBase> cspList;
    /**
     * acrSettingSwitch and aacrList start as empty lists, so their getters return non-null unless
     * a setter passed null.
     */
    private ArrayList<Integer> acrSettingSwitch = new ArrayList<>();
    private ArrayList<FteAacrBean> aacrList = new ArrayList<>();
    private boolean showAcrSetting = false;
    private int loginStatus = -1;
    /**
     * Starts at 1, while every other int field here starts at -1.
     */
    private int skipable = 1;
    private int index = -1;
    private ArrayList<FteMqttBase> nameList;
    //mqtt更新其他信息
    private FteMqttBase unCheckNotice;
    private ArrayList<ImportBackupBean> backup;
    private FteMqttBase skip;
    private FteMqttBase illegal;
    private FteMqttBase notice;
    private int resultCode = -1;
    private String signatureServer = "";
    /**
     * adsDetail and checkAds start null while detail and name start empty, so only the first two
     * need null checks.
     */
    private String adsDetail;
    private String checkAds;
    private String detail = "";
    private String name = "";

    /**
     * Returns the stored list itself, so adding or removing entries changes this object's state.
     */
    public ArrayList<FteAacrBean> getAacrList() {
        return aacrList;
    }

    public ArrayList<Integer> getAcrSettingSwitch() {
        return acrSettingSwitch;
    }

    public ArrayList<FteMqttBase> getActionList() {
        return actionList;
    }

    public String getAdsDetail() {
        return adsDetail;
    }

    public ArrayList<ImportBackupBean> getBackup() {
        return backup;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCheckAds() {
        return checkAds;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getContent() {
        return content;
    }

    public FteMqttBeanDataCountry getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ArrayList<FteMqttBase> getCspList() {
        return cspList;
    }

    public String getDetail() {
        return detail;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ArrayList<FteMqttBase> getEulaList() {
        return eulaList;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FteMqttBase> getNameList() {
        return nameList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getSignatureServer() {
        return signatureServer;
    }

    public FteMqttBase getSkip() {
        return skip;
    }

    public int getSkipable() {
        return skipable;
    }

    public String getTitle() {
        return title;
    }

    public FteMqttBase getUnCheckNotice() {
        return unCheckNotice;
    }

    public ArrayList<FteMqttBase> getVoiceList() {
        return voiceList;
    }

    public String getZipCode() {
        return zipCode;
    }

    public FteMqttBeanDataZone getZone() {
        return zone;
    }

    public boolean isShowAcrSetting() {
        return showAcrSetting;
    }

    /**
     * Stores the given list by reference, so later changes by the caller show up here, and passing
     * null makes getAacrList return null.
     */
    public void setAacrList(ArrayList<FteAacrBean> aacrList) {
        this.aacrList = aacrList;
    }

    public void setAcrSettingSwitch(ArrayList<Integer> acrSettingSwitch) {
        this.acrSettingSwitch = acrSettingSwitch;
    }

    public void setActionList(ArrayList<FteMqttBase> actionList) {
        this.actionList = actionList;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(FteMqttBeanDataCountry country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCspList(ArrayList<FteMqttBase> cspList) {
        this.cspList = cspList;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }

    public void setSkipable(int skipable) {
        this.skipable = skipable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnCheckNotice(FteMqttBase unCheckNotice) {
        this.unCheckNotice = unCheckNotice;
    }
}
