package com.ixsavo.baselibrary.manager;

import android.app.Activity;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;

import app.common.StatusBarUtils;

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

    /** The connected TV's brand picks the look: a Loewe TV gives the brand theme. */
    public void updateBrand(TvInfoCapability info) {
        isLoewe = info != null && "loewe".equalsIgnoreCase(info.getBrand());
    }

    /** The brand theme's status bar on the screen. */
    public void applyBrandTheme(Activity activity) {
        StatusBarUtils.getInstance().setStatusBarColor(activity, R.color.loewe_black_gray);
    }

    /** The default status bar on the screen. */
    public void applyDefaultTheme(Activity activity) {
        StatusBarUtils.getInstance().setStatusBarDefault(activity);
    }
}
