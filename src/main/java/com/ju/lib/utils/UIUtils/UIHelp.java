/*
 * Animates view scaling for focus feedback and checks whether an Activity can still be used. Each
 * scale helper starts a ViewCompat property animation and does nothing for a null view.
 * setViewSize chooses between growing and resetting from the view's focus.
 */
package com.ju.lib.utils.UIUtils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

public class UIHelp {

    /**
     * Duration in milliseconds for the 1.06 and 1.02 scale-ups and their reset; the button
     * variants use 200 ms instead.
     */
    public static final int DURATION_ANIMA = 250;

    /**
     * Grows the view to 106% of its size; setViewSmall animates it back to 100%.
     */
    public static void setViewBigger(View paramView) {
        if (paramView != null) {
            ViewCompat.animate(paramView).scaleX(1.06F).scaleY(1.06F).setDuration(DURATION_ANIMA).start();
        }
    }

    public static void setBigPosterViewBigger(View paramView) {
        if (paramView != null) {
            ViewCompat.animate(paramView).scaleX(1.02F).scaleY(1.02F).setDuration(DURATION_ANIMA).start();
        }
    }

    public static void setViewSmall(View paramView) {
        if (paramView != null) {
            ViewCompat.animate(paramView).scaleX(1.0F).scaleY(1.0F).setDuration(DURATION_ANIMA).start();
        }
    }

    /**
     * Reads the view's current focus: a focused view grows to 110% via setViewBtnBigger, otherwise
     * it returns to 100% via setViewNormal, both over 200 ms.
     */
    public static void setViewSize(View paramView) {
        if (paramView == null) {
            return;
        }
        if (paramView.hasFocus()) {
            setViewBtnBigger(paramView);
        } else {
            setViewNormal(paramView);
        }
    }

    public static void setViewSize(View paramView, boolean hasFocus) {
        if (paramView == null) {
            return;
        }
        if (hasFocus) {
            setViewBtnBigger(paramView);
        } else {
            setViewNormal(paramView);
        }
    }

    public static void setViewBtnBigger(View paramView) {
        if (paramView == null) {
            return;
        }
        ViewCompat.animate(paramView)
                .scaleX(1.1F)
                .scaleY(1.1F)
                .setDuration(200L)
                .start();
    }

    public static void setViewNormal(View paramView) {
        if (paramView == null) {
            return;
        }
        ViewCompat.animate(paramView).scaleX(1.0F).scaleY(1.0F).setDuration(200L).start();
    }

    /**
     * Treats a null or finishing Activity as destroyed; on API 17 and later, Activity.isDestroyed
     * also counts.
     */
    public static boolean isActivityDestroyed(Activity paramActivity) {
        if (paramActivity == null || paramActivity.isFinishing()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            if (paramActivity.isDestroyed() || paramActivity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
