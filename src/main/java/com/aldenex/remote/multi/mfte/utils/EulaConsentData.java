package com.aldenex.remote.multi.mfte.utils;

/**
 * One consent entry of the "eula" detail list that the TV sends; its content is the shown text.
 */
public class EulaConsentData {
    private String content = "";

    public String getContent() {
        return content;
    }
}
