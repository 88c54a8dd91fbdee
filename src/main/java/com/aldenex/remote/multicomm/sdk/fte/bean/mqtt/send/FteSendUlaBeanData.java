/*
 * EULA payload made of three lists. It has setters only, so this class offers no way to read the
 * lists back.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send;

import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.FteAacrBean;

import java.util.ArrayList;

public class FteSendUlaBeanData {

    /**
     * All three lists start null and stay so until their setters run.
     */
    private ArrayList<FteSendUla> eulaList;
    private ArrayList<FteAacrBean> aacrList;
    /**
     * Uses a list of boxed Integer values, so an entry may be null.
     */
    private ArrayList<Integer> acrSettingSwitch;


    public void setAacrList(ArrayList<FteAacrBean> aacrList) {
        this.aacrList = aacrList;
    }

    public void setAcrSettingSwitch(ArrayList<Integer> acrSettingSwitch) {
        this.acrSettingSwitch = acrSettingSwitch;
    }

    public void setEulaList(ArrayList<FteSendUla> eulaList) {
        this.eulaList = eulaList;
    }

}
