package com.ju.lib.datalayer.database.asist;

/**
 * Emptiness check for strings used by the data layer.
 */
public class Checker {
    /** True for a null or empty string. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
