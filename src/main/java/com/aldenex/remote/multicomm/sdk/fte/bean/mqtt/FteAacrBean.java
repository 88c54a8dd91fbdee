/*
 * Describes one setting entry with a localized title and description, a switch key, a type string
 * and an integer value. Localized text is grouped in three inner classes that each hold the same
 * language strings plus a key and a text. Only value has a setter; the other fields are read
 * through getters where they have one.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean.mqtt;

public class FteAacrBean {
    private Description description;
    private String switchKey;
    private Title title;
    private String type;//	string
    private int value;//	number
    private ListKey listKey;
    private String switchApi;
    private String bizSetApi;
    private String bizGetApi;

    public Description getDescription() {
        return description;
    }

    public String getSwitchKey() {
        return switchKey;
    }

    public Title getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Non-static inner class, so an instance can only exist tied to an enclosing FteAacrBean; only
     * text is readable from outside.
     */
    public class Description {
        private String eng = "";
        private String fre = "";
        private String ger = "";
        private String ita = "";
        private String key = "";
        private String spa = "";
        private String text = "";

        public String getText() {
            return text;
        }
    }

    public class Title {
        private String text = "";
        private String eng = "";
        private String fre = "";
        private String ger = "";
        private String ita = "";
        private String key = "";
        private String spa = "";

        public String getText() {
            return text;
        }
    }

    /**
     * Has the same fields as Title and Description but exposes no accessor.
     */
    public class ListKey {
        private String text = "";
        private String eng = "";
        private String fre = "";
        private String ger = "";
        private String ita = "";
        private String key = "";
        private String spa = "";

    }

}
