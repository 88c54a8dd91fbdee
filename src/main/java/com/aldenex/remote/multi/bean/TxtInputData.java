/*
 * Carries a virtual-keyboard status and an input string, using field names with underscores. Both
 * fields are public and preset to 0 and an empty string.
 */
package com.aldenex.remote.multi.bean;

public class TxtInputData {
    public int vkb_status = 0;
    public String  input_data = "";

    public String getInput_data() {
        return input_data;
    }

    public int getVkb_status() {
        return vkb_status;
    }

    public void setInput_data(String input_data) {
        this.input_data = input_data;
    }

    public void setVkb_status(int vkb_status) {
        this.vkb_status = vkb_status;
    }
}
