/*
 * Carries a virtual-keyboard status code and a text payload in public fields. They are preset to 0
 * and an empty string, so an object that was never filled still reads as blank rather than null.
 */
package com.aldenex.remote.multi.bean;

public class BwsInputData {
    public int vkbstatus = 0;
    public String  inputdata = "";

    public String getInputdata() {
        return inputdata;
    }

    public int getVkbstatus() {
        return vkbstatus;
    }

    public void setInputdata(String inputdata) {
        this.inputdata = inputdata;
    }

    public void setVkbstatus(int vkbstatus) {
        this.vkbstatus = vkbstatus;
    }
}
