package com.bradalor.cloud.sdk.parser;

/**
 * Converts the text of an XML element for the HiCloud parsers. Surrounding whitespace is dropped;
 * text that is not a number makes getInt and getLong throw NumberFormatException.
 */
public class ParserCommons {

    public static int getInt(String text) {
        return Integer.parseInt(text.trim());
    }

    public static long getLong(String text) {
        return Long.parseLong(text.trim());
    }

    public static String getString(String text) {
        return text == null ? null : text.trim();
    }
}
