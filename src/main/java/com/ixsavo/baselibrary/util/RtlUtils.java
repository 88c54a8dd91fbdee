package com.ixsavo.baselibrary.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Right-to-left layout check for the current locale.
 */
public class RtlUtils {
    /** True when the default locale is written right to left (e.g. Arabic, Hebrew). */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
