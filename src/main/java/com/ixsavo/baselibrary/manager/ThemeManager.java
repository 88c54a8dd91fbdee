package com.ixsavo.baselibrary.manager;

/**
 * Holds which look the legacy screens use: isLoewe is true when they show the Loewe brand theme
 * instead of the default one.
 */
public class ThemeManager {
    private static ThemeManager instance;

    public boolean isLoewe;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }
}
